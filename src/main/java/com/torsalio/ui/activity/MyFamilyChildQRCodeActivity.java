/*
 * Shows a child's name, school, avatar and QR code from the serialized UserChildInfo passed as
 * child_info, and lets the user save the QR image. The header's right button opens a full-screen
 * popup built once in onCreate; its save button closes the popup and calls saveQRCodeImage. The
 * save path takes the image from the image loader's memory cache, then from its disk cache, or
 * copies it as a local file when the value is not an http URL. Each saved file gets a timestamped
 * name under the app image directory.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.FileUtil;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ImageUtils;
import com.torsalio.utils.ToastUtils;

import java.io.File;

public class MyFamilyChildQRCodeActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private TextView textViewChildName,textViewSchoolName;
    private ImageView imageViewChildIcon,imageViewQRCode;
    /**
     * Stays null when the intent has no child_info extra; loadViewData and saveQRCodeImage then do
     * nothing.
     */
    private UserChildInfo userChildInfo=null;
    private DisplayImageOptions mOptionsHeader,mOptionsQRCode;
    /**
     * Resolved once, when the class is initialised, from the application singleton; file names are
     * appended to it directly, so it is used as a directory prefix.
     */
    private static final String SAVE_PATH = MyApplication.getInstance().getAppSaveImageDir();
    private PopupWindow operationPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_family_child_qr_code);
        mContext=this;
        mOptionsHeader=DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
        mOptionsQRCode=DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
        getIntentData();
        initViews();
        // showPopView relies on operationPopupWindow being built here.
        initPopView();
    }
    private void getIntentData(){
        userChildInfo=(UserChildInfo) getIntent().getSerializableExtra("child_info");
    }
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText(getString(R.string.activity_family_child_qrcode_title));
        // Passing false keeps the right header button visible; its text is cleared so it shows
        // only the more-icon drawable.
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText("");
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_classmember_more, 0, 0, 0);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopView();
            }
        });
        textViewChildName=(TextView) findViewById(R.id.textViewChildName);
        textViewSchoolName=(TextView) findViewById(R.id.textViewSchoolName);
        imageViewChildIcon=(ImageView) findViewById(R.id.imageViewChildIcon);
        imageViewQRCode=(ImageView) findViewById(R.id.imageViewQRCode);
        loadViewData();
        //调整二维码的尺寸
        int QRCOdeWidth = AppSharedPreferences.getInstance().getDeviceWidth();
        // The QR view is a square three quarters of the device width; integer math multiplies
        // first, so 1080 gives 3240 / 4 = 810 px and 1001 gives 3003 / 4 = 750.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(QRCOdeWidth * 3 / 4, QRCOdeWidth * 3 / 4);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        imageViewQRCode.setLayoutParams(params);
    }

    private void loadViewData(){
        if(userChildInfo!=null){
            textViewChildName.setText(userChildInfo.getChildName());
            textViewSchoolName.setText(userChildInfo.getChildSchoolName());
            // Without an icon URL a default avatar is used: the girl image when the sex matches
            // the localised female string ignoring case, otherwise the boy image, including when
            // sex is empty.
            if(!TextUtils.isEmpty(userChildInfo.getChildIcon())){
                baseImageLoader.displayImage(userChildInfo.getChildIcon(), imageViewChildIcon, mOptionsHeader);
            }else{
                if(!TextUtils.isEmpty(userChildInfo.getChildSex())&&userChildInfo.getChildSex().equalsIgnoreCase(getString(R.string.female))){
                    imageViewChildIcon.setImageResource(R.drawable.default_image_head_girl);
                }else{
                    imageViewChildIcon.setImageResource(R.drawable.default_image_head_boy);
                }
            }
            // The QR code is loaded with mOptionsQRCode, which is built from the square default
            // drawable.
            baseImageLoader.displayImage(userChildInfo.getQrCode(), imageViewQRCode, mOptionsQRCode);
        }
    }

    private void initPopView(){
        View popupView = View.inflate(mContext, R.layout.popup_save, null);
        if (operationPopupWindow == null) {
            // Full-screen and focusable, so it covers the activity and takes key input while
            // shown.
            operationPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        }
        // On older platform versions a PopupWindow reacts to outside touches only when it has a
        // background, which the setOutsideTouchable call below relies on.
        operationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击外面消失
        operationPopupWindow.setOutsideTouchable(true);
        //动画效果
        operationPopupWindow.setAnimationStyle(R.style.popup_photo_animation);
        //关闭按钮
        popupView.findViewById(R.id.viewCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationPopupWindow.dismiss();
            }
        });
        //关闭按钮
        popupView.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationPopupWindow.dismiss();
            }
        });
        //保存按钮
        popupView.findViewById(R.id.buttonSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first, so it is gone before the save result toast appears.
                operationPopupWindow.dismiss();
                saveQRCodeImage();
            }
        });
    }
    private void showPopView(){
        // Taps are ignored while the popup is already showing; otherwise it is centred over
        // mainLayout.
        if(!operationPopupWindow.isShowing()) {
            operationPopupWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.CENTER, 0, 0);
            operationPopupWindow.update();
        }
    }

    /**
     * Every save gets a new file, child_qrcode_<millis>.jpg. For an http(s) URL the memory-cache
     * bitmap is used if it is present and not recycled, else the disk-cache file; if neither holds
     * the URL, nothing is saved and no toast appears. Each successful branch shows the saved path
     * and passes the file to scanMediaFileDataBase.
     */
    private void saveQRCodeImage(){
        if(userChildInfo!=null) {
            String imageURL=userChildInfo.getQrCode();
            if(!TextUtils.isEmpty(imageURL)){
                if (FileUtil.isSDExist()) {
                    String saveFilePath = SAVE_PATH + "child_qrcode_" + System.currentTimeMillis() + ".jpg";
                    // The directory is checked and created before any of the writes below.
                    FileUtil.checkAndMakeDir(SAVE_PATH);
                    // Lower-casing makes the scheme test case-insensitive, and https also matches
                    // the http prefix.
                    if(imageURL.toLowerCase().startsWith("http")) {
                        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
                        Bitmap bitmapCache = memoryCache.get(imageURL);
                        if (bitmapCache != null && !bitmapCache.isRecycled()) {
                            ImageUtils.bitmapToFile(bitmapCache, saveFilePath, 100);
                            ToastUtils.toastLong(mContext, getString(R.string.toast_picture_save_pre) + new File(saveFilePath).getPath());
                            FileUtil.scanMediaFileDataBase(this, saveFilePath);
                        } else {
                            DiskCache discCache = ImageLoader.getInstance().getDiskCache();
                            File fileCache = discCache.get(imageURL);
                            if (fileCache != null && fileCache.exists()) {
                                FileUtil.copy(fileCache.getPath(), saveFilePath);
                                ToastUtils.toastLong(mContext, getString(R.string.toast_picture_save_pre) + new File(saveFilePath).getPath());
                                FileUtil.scanMediaFileDataBase(this, saveFilePath);
                            }
                        }
                    }else{
                        // Not an http URL, so the string itself is used as the source file path.
                        FileUtil.copy(imageURL, saveFilePath);
                        ToastUtils.toastLong(mContext, getString(R.string.toast_picture_save_pre) + new File(saveFilePath).getPath());
                        FileUtil.scanMediaFileDataBase(this, saveFilePath);
                    }
                }else{
                    // When isSDExist is false, only this toast is shown and nothing is written.
                    ToastUtils.toastLong(mContext, getString(R.string.toast_no_sd_card));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
