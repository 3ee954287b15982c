/*
 * Shows and edits the user's profile (avatar, name, gender), starting from the values stored in
 * AppSharedPreferences. Tapping the head opens an image picker limited to one cropped image; the
 * chosen file is uploaded, shown locally, and its returned URL is saved through userUpdate. Name
 * edits go through MyInfoEditNameActivity and come back in onActivityResult, while gender is
 * picked in a popup and sent straight to userUpdate. A successful update writes the non-empty
 * fields back to preferences and sends an ordered refresh broadcast, and setResult(RESULT_OK)
 * tells the caller that the profile changed.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessFile;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseGenderHelper;
import com.torsalio.utils.FileUtil;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;
import com.torsalio.utils.ViewUtils;

import java.util.List;

/**
 * 我的资料
 */
public class MyInfoActivity extends BaseActivity {

    private Context mContext;
    private ImageView imageViewIcon;
    private TextView textViewName, textViewGender;

    // 图片加载选项设置类
    private DisplayImageOptions mOptions;


    /**
     * Request code that onActivityResult matches for results from the name editor.
     */
    public static final int SETTING_NAME_REQUEST_CODE = 1000;
    public static final int SETTING_USERINFO_REQUEST_CODE = 1001;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_my_info);
        AppManager.getInstance().addBusinessActivity(this);

        mOptions = DisplayOptionsFactory.createOptions(
                R.drawable.default_image_head,
                1000
        );
        mContext = this;
        initViews();
    }


    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });
        hideHeaderButtonRight(true);

        getHeaderTextViewTitle().setText(getString(R.string.activity_myinfo_title));

        imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
        // Shows the stored avatar; an empty value falls back to a default head chosen by the
        // stored gender.
        setUserIcon(AppSharedPreferences.getInstance().getUserIcon());

        View viewHead = findViewById(R.id.viewHead);
        viewHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UiHelper.hideSoftInput(MyInfoActivity.this);
                gotoChoosePictureNew();
            }
        });

        View viewName = findViewById(R.id.viewName);
        textViewName = (TextView) viewName.findViewById(R.id.textViewContent);
        ViewUtils.loadPublicBarData(
                viewName,
                -1,
                getString(R.string.name),
                AppSharedPreferences.getInstance().getUserName(),
                getString(R.string.activity_myinfo_text_edit_name_hint),
                true
        );
        viewName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, MyInfoEditNameActivity.class);
                // Passes the currently stored name so the editor opens with it filled in.
                intent.putExtra("name", AppSharedPreferences.getInstance().getUserName());
                intent.putExtra("come_from", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SETTING_NAME_REQUEST_CODE);
            }
        });

        View viewSex = findViewById(R.id.viewSex);
        textViewGender = (TextView) viewSex.findViewById(R.id.textViewContent);
        ViewUtils.loadPublicBarData(
                viewSex,
                -1,
                getString(R.string.gender),
                AppSharedPreferences.getInstance().getUserSex(),
                getString(R.string.activity_myinfo_text_edit_name_hint),
                true
        );
        viewSex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                UiHelper.hideSoftInput(MyInfoActivity.this);

                ChooseGenderHelper chooseGenderHelper = new ChooseGenderHelper(mContext);
                chooseGenderHelper.initChooseGenderPopup(findViewById(R.id.mainLayout));
                chooseGenderHelper.setChooseGenderInterface(new ChooseGenderHelper.ChooseGenderInterface() {
                    @Override
                    public void chooseGender(String gender) {
                        // Shows the new gender before the server answers; onFailure puts back the
                        // stored value if the update fails.
                        textViewGender.setText(gender);
                        // Empty name and icon are skipped in onSuccess, so only the gender is
                        // written to preferences.
                        userUpdate(mContext, true, "", gender, "");
                    }
                });
                chooseGenderHelper.genderChoosePopupShow();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored; when the result is OK, data is read without a null check.
        if (resultCode == RESULT_OK) {

            String tempPath;
            switch (requestCode) {

                case SETTING_NAME_REQUEST_CODE:

                    // Shows the returned name and reports a change to the caller; this method does
                    // not write the name to preferences.
                    name = data.getStringExtra("name");

                    textViewName.setText(name);
                    setResult(RESULT_OK);

                    break;
                // Request code used by gotoChoosePictureNew for the image picker.
                case 111:

                    tempPath = "";
                    List<String> listDataSelected =
                            (List<String>) data.getSerializableExtra("selected_image_set");
                    if (listDataSelected != null && !listDataSelected.isEmpty()) {
                        // Takes the first non-empty path, e.g. ["", "/a.jpg"] gives "/a.jpg".
                        for (String path : listDataSelected) {
                            if (!TextUtils.isEmpty(path)) {
                                tempPath = path;
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(tempPath)) {   //设置图标
                        try {
                            // Any exception is printed and ignored, and the upload still runs.
                            FileUtil.createDirAndFile(tempPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadFile(mContext, true, tempPath);
                    } else {
                        ToastUtils.toastShort(MyInfoActivity.this, getString(R.string.toast_get_picture_failed));
                    }
                    break;
            }
        }
    }

    private void gotoChoosePictureNew() {
        Intent intent = new Intent(mContext, ImageChooseActivity.class);
        intent.putExtra("extra_image_count_max", 1);
        intent.putExtra("extra_image_croping", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 111);
    }

    private void setUserIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            AppSharedPreferences.getInstance().setUserIcon(url);
            setResult(RESULT_OK);
            if (!url.startsWith("file://")) {
                url = url + "!200";
            }
            baseImageLoader.displayImage(url, imageViewIcon, mOptions);

        } else {
            // With no avatar, the default head depends on whether the stored gender equals the
            // female string, ignoring case.
            if (AppSharedPreferences.getInstance().getUserSex().equalsIgnoreCase(getString(R.string.female))) {
                imageViewIcon.setImageResource(R.drawable.default_image_head_girl);
            } else {
                imageViewIcon.setImageResource(R.drawable.default_image_head_boy);
            }
        }
    }


    private void userUpdate(
            final Context context,
            final Boolean isShowDialog,
            final String userName,
            final String userSex,
            final String userIcon
    ) {

        BusinessUser.userUpdate(context, userName, userSex, userIcon, new RequestHandler<String>() {

            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context)
                            .setMessage(getString(R.string.dialog_title_submit))
                            .setCanCancel(true)
                            .setCanceledOnTouchOutside(false)
                            .create();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    Intent intentRefresh = new Intent(MainActivity.ACTION_USERDATA_REFRESH);
                    // An empty argument means that field was not part of this update, so it is
                    // left alone locally.
                    if (!TextUtils.isEmpty(userName)) {
                        AppSharedPreferences.getInstance().setUserName(userName);
                    }
                    if (!TextUtils.isEmpty(userSex)) {
                        AppSharedPreferences.getInstance().setUserSex(userSex);
                        // Runs setUserIcon again so that, when no avatar is stored, the default
                        // head follows the new gender.
                        setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
                    }
                    if (!TextUtils.isEmpty(userName)) {
                        AppSharedPreferences.getInstance().setUserName(userName);
                    }
                    // The ordered broadcast uses MainActivity.ACTION_USERDATA_REFRESH with no
                    // receiver permission.
                    sendOrderedBroadcast(intentRefresh, null);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(context, errorCode, errorMessage);
                    // Only gender updates change the label early, so only they need it reset from
                    // preferences.
                    if (!TextUtils.isEmpty(userSex)) {
                        textViewGender.setText(AppSharedPreferences.getInstance().getUserSex());
                    }
                }
            }
        });
    }


    private void uploadFile(
            final Context context,
            final boolean isShowDialog,
            final String filePath
    ) {

        BusinessFile.uploadFile(context, filePath, new RequestHandler<AppUploadFile>() {

            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context)
                            .setMessage(getString(R.string.dialog_title_upload))
                            .setCanCancel(true)
                            .setCanceledOnTouchOutside(false)
                            .create();
                }
            }

            @Override
            public void onSuccess(AppUploadFile result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    setUserIcon("file://" + filePath);
                    AppSharedPreferences.getInstance().setUserIcon(result.getUrl());
                    // Sends only the new icon URL; the empty name and gender leave those fields
                    // untouched in onSuccess.
                    userUpdate(mContext, true, "", "", result.getUrl());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(context, errorCode, errorMessage);
                }
            }
        });
    }
}
