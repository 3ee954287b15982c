/*
 * Shows a class's name, school, icon and QR code from the ClassInfo passed as the "class_info"
 * extra. A popup opened from the right header button lets the user save the QR code image.
 * onCreate builds both image option sets before initViews, since bindClassInfo loads both images
 * with them. It then builds the popup once, so showPopup only has to show it. Saving reuses the
 * image loader's copy of a remote code, or copies a local file.
 */
package com.torsalio.buisness.classinfo.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.BitmapUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.common.util.FileUtils;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ToastUtils;

import java.io.File;
import java.util.Locale;

public class MyClassInfoQRCodeActivity extends BaseActivity {

    /**
     * Read once when the class loads. File names are appended to this string directly.
     */
    private static final String saveImageDir = MyApplication.getInstance().getAppSaveImageDir();
    private Context context;
    private TextView classNameView;
    private TextView schoolNameView;
    private ImageView classIconView;
    private ImageView qrCodeView;
    private ClassInfo classInfo = null;
    private DisplayImageOptions classIconOptions;
    private DisplayImageOptions qrCodeOptions;
    private PopupWindow popupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_class_info_qr_code);
        context = this;
        classIconOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_class);
        qrCodeOptions = DisplayOptionsFactory.createOptions(com.renvovan.image.R.drawable.default_image_show_square);
        getIntentData();
        initViews();
        initPopup();
    }

    private void getIntentData() {
        // May be null; bindClassInfo and saveQrCodeImage both check for that.
        classInfo = (ClassInfo) getIntent().getSerializableExtra("class_info");
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText(getString(R.string.activity_classinfo_qrcode_title));

        // The right button shows only an icon: its text is cleared and a menu drawable is set on
        // its left.
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText("");
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_menu_point_h, 0, 0, 0);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });

        classNameView = (TextView) findViewById(R.id.textViewClassName);
        schoolNameView = (TextView) findViewById(R.id.textViewSchoolName);
        classIconView = (ImageView) findViewById(R.id.imageViewClassIcon);
        qrCodeView = (ImageView) findViewById(R.id.imageViewQRCode);

        bindClassInfo();

        // QR code is shown square at three quarters of the screen width
        int deviceWidth = AppSharedPreferences.getInstance().getDeviceWidth();
        // Integer math: a device 1080 px wide gives an 810 by 810 px image, centered horizontally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidth * 3 / 4, deviceWidth * 3 / 4);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        qrCodeView.setLayoutParams(params);

    }

    private void bindClassInfo() {
        // With no class info the views keep their layout defaults and no image is loaded.
        if (classInfo != null) {
            classNameView.setText(classInfo.getClassName());
            schoolNameView.setText(classInfo.getSchoolName());
            // Name and school rows are hidden when empty, so no blank line is left.
            if (!TextUtils.isEmpty(classInfo.getSchoolName())) {
                schoolNameView.setVisibility(View.VISIBLE);
            } else {
                schoolNameView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(classInfo.getClassName())) {
                classNameView.setVisibility(View.VISIBLE);
            } else {
                classNameView.setVisibility(View.GONE);
            }
            // Both images go through the inherited loader. saveQrCodeImage later looks the same QR
            // URL up in that loader's memory and disk caches.
            baseImageLoader.displayImage(classInfo.getClassIcon(), classIconView, classIconOptions);
            baseImageLoader.displayImage(classInfo.getQrCode(), qrCodeView, qrCodeOptions);
        }
    }

    private void initPopup() {
        View contentView = View.inflate(context, R.layout.popup_save, null);
        if (popupWindow == null) {
            // Full-screen and focusable. It is built once, and the null check keeps a second call
            // from replacing it.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        }

        // An empty background drawable is set together with outside touch so that taps outside can
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.popup_photo_animation);

        contentView.findViewById(R.id.viewCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(com.renvovan.image.R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before saving, so the popup is gone by the time the file is written
                // and the toast appears.
                popupWindow.dismiss();
                saveQrCodeImage();
            }
        });
    }

    private void showPopup() {
        // Ignores taps while the popup is already open.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);

            popupWindow.update();
        }
    }

    // Saves the QR code from the image cache (remote) or by copying the local file
    private void saveQrCodeImage() {
        // With no class info or an empty QR code value, nothing happens and no toast is shown.
        String qrCodeUrl = classInfo == null ? null : classInfo.getQrCode();
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            if (FileUtils.isSDExist()) {
                // A millisecond timestamp in the name keeps repeated saves from overwriting each
                // other.
                String savePath = saveImageDir + "class_qrcode_" + System.currentTimeMillis() + ".jpg";
                FileUtils.createDir(saveImageDir);
                // Values starting with http, in any case, are treated as remote. Anything else is
                // taken as a local file path.
                if (qrCodeUrl.toLowerCase(Locale.getDefault()).startsWith("http")) {
                    Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(qrCodeUrl);
                    File cache;
                    // The memory cache is tried first, skipping a recycled bitmap, and the image
                    // is saved at quality 100. If neither cache holds the image, the method ends
                    // without a toast.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        BitmapUtils.saveBitmap(bitmap, savePath, 100);
                        ToastUtils.showToast(context, getString(R.string.toast_picture_save_pre) + new File(savePath).getPath());
                        FileUtils.scanFile(this, savePath);
                    } else if ((cache = ImageLoader.getInstance().getDiskCache().get(qrCodeUrl)) != null && cache.exists()) {
                        FileUtils.copyFile(cache.getPath(), savePath);
                        ToastUtils.showToast(context, getString(R.string.toast_picture_save_pre) + new File(savePath).getPath());
                        FileUtils.scanFile(this, savePath);
                    }
                } else {
                    // A local path is copied as is to the new file.
                    FileUtils.copyFile(qrCodeUrl, savePath);
                    ToastUtils.showToast(context, getString(R.string.toast_picture_save_pre) + new File(savePath).getPath());
                    FileUtils.scanFile(this, savePath);
                }
            } else {
                ToastUtils.showToast(context, getString(R.string.toast_no_sd_card));
            }
        }
    }
}
