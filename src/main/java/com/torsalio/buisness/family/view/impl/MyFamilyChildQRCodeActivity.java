/*
 * Shows a child's name, school, avatar and QR code taken from the intent, and lets the user save
 * the QR code image to the device through a popup menu. onCreate builds the image options, then
 * reads the intent, then binds the views, then builds the popup, because bindData needs the
 * options and childInfo and showPopup needs popupWindow to exist. Saving looks for the image first
 * in the image loader's memory cache, then in its disk cache, and treats a value that does not
 * start with http as a local file path to copy.
 */
package com.torsalio.buisness.family.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.BitmapUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.common.utils.FileUtils;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * 孩子二维码
 */
public class MyFamilyChildQRCodeActivity extends BaseActivity {

    private Context context;
    /**
     * Static, so it is read from the application instance once when the class loads; saveQrCode
     * joins the file name straight onto this value, so any path separator has to be part of it.
     */
    private static final String imageSaveDir = MyApplication.getInstance().getAppSaveImageDir();
    /**
     * Stays null when the intent has no "child_info" extra; bindData and saveQrCode then do
     * nothing.
     */
    private UserChildInfo childInfo = null;

    private TextView childNameView;
    private TextView schoolNameView;
    private ImageView childIconView;
    private ImageView qrCodeView;

    private DisplayImageOptions headDisplayOptions;
    private DisplayImageOptions qrCodeDisplayOptions;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_family_child_qr_code);
        context = this;
        // Built before initViews because bindData passes both option sets to the image loader.
        headDisplayOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
        qrCodeDisplayOptions = DisplayOptionsFactory.createOptions(com.renvovan.image.R.drawable.default_image_show_square);
        getIntentData();
        initViews();
        // The right header button set up in initViews calls showPopup, which uses popupWindow, so
        // the popup is built here before any click can arrive.
        initPopup();
    }

    private void getIntentData() {
        // A missing extra gives null, which leaves the screen empty rather than failing.
        childInfo = (UserChildInfo) getIntent().getSerializableExtra("child_info");
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText(getString(R.string.activity_family_child_qrcode_title));
        // Turns the right header button into an icon-only menu button: the text is cleared and the
        // drawable is placed on its left side.
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText("");
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_menu_point_h, 0, 0, 0);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        childNameView = (TextView) findViewById(R.id.textViewChildName);
        schoolNameView = (TextView) findViewById(R.id.textViewSchoolName);
        childIconView = (ImageView) findViewById(R.id.imageViewChildIcon);
        qrCodeView = (ImageView) findViewById(R.id.imageViewQRCode);

        bindData();
    }

    private void bindData() {
        if (childInfo != null) {
            childNameView.setText(childInfo.getChildName());
            schoolNameView.setText(childInfo.getChildSchoolName());
            // Without an avatar URL, the placeholder is chosen by comparing the sex string,
            // ignoring case, with the localized "female" string; an empty or any other value gets
            // the boy image.
            if (!TextUtils.isEmpty(childInfo.getChildIcon())) {
                baseImageLoader.displayImage(childInfo.getChildIcon(), childIconView, headDisplayOptions);
            } else {
                if (!TextUtils.isEmpty(childInfo.getChildSex()) && childInfo.getChildSex().equalsIgnoreCase(getString(com.renvovan.image.R.string.female))){
                    childIconView.setImageResource(R.drawable.default_image_head_girl);
                } else {
                    childIconView.setImageResource(R.drawable.default_image_head_boy);
                }
            }

            // The QR code goes through the loader even when empty; the URL is later the key
            // saveQrCode uses to look the image up in the ImageLoader caches.
            baseImageLoader.displayImage(childInfo.getQrCode(), qrCodeView, qrCodeDisplayOptions);
        }
    }

    private void initPopup() {
        // The content view is inflated on every call, but the PopupWindow itself is only created
        // when the field is still null.
        View contentView = View.inflate(context, R.layout.popup_save, null);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        }
        // A background drawable together with outside-touchable lets a touch outside the content
        // dismiss the popup; the true passed to the constructor makes it focusable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_photo_animation);

        // Both the dim area and the cancel button close the popup without saving.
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
                // Dismissed first so the menu is gone before saveQrCode writes the file
                // synchronously on the UI thread.
                popupWindow.dismiss();
                saveQrCode();
            }
        });
    }

    private void showPopup(){
        // The guard avoids a second showAtLocation while the popup is visible; it is centred on
        // mainLayout and fills the window.
        if(!popupWindow.isShowing()) {
            popupWindow.showAtLocation(findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
            popupWindow.update();
        }
    }

    /**
     * Does nothing when childInfo is null or the QR code is empty; only a missing SD card produces
     * a toast without saving.
     */
    private void saveQrCode() {
        if (childInfo != null) {
            String qrCodeUrl = childInfo.getQrCode();
            if(!TextUtils.isEmpty(qrCodeUrl)) {
                if (FileUtils.isSDExist()) {
                    // Timestamped so repeated saves never overwrite each other, e.g. imageSaveDir
                    // + "child_qrcode_<millis>.jpg".
                    String filePath = imageSaveDir + "child_qrcode_" + System.currentTimeMillis() + ".jpg";
                    FileUtils.createDir(imageSaveDir);
                    if (qrCodeUrl.toLowerCase(Locale.getDefault()).startsWith("http")){
                        Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(qrCodeUrl);
                        // A recycled bitmap cannot be written out, so that case falls back to the
                        // disk cache as well.
                        if (bitmap != null && !bitmap.isRecycled()){
                            BitmapUtils.saveBitmap(bitmap, filePath, 100);
                            ToastUtils.showToast(context, getString(R.string.toast_picture_save_pre) + new File(filePath).getPath());
                            FileUtils.scanFile(this, filePath);
                        } else {
                            File file = ImageLoader.getInstance().getDiskCache().get(qrCodeUrl);
                            // If neither cache holds the image, nothing is written and no toast is
                            // shown.
                            if (file != null && file.exists()){
                                FileUtils.copyFile(file.getPath(), filePath);
                                ToastUtils.showToast(context, getString(R.string.toast_picture_save_pre) + new File(filePath).getPath());
                                FileUtils.scanFile(this, filePath);
                            }
                        }
                    } else {
                        FileUtils.copyFile(qrCodeUrl, filePath);
                        ToastUtils.showToast(context, getString(R.string.toast_picture_save_pre) + new File(filePath).getPath());
                        FileUtils.scanFile(this, filePath);
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.toast_no_sd_card));
                }
            }
        }
    }
}
