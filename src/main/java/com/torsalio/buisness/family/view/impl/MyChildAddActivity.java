/*
 * Collects a child's name, gender, relation, class, birthday and avatar on one form and submits
 * them to add the child. Tapping a row opens either an in-page popup (gender, class method, date)
 * or a sub-screen. Sub-screens report back through onActivityResult, keyed by request code (111
 * avatar, 1000 name, 2500 relation, 11111 class), which writes the row text and the matching
 * field. updateSubmitButtonState re-reads the row texts and enables Done only when name, gender,
 * relation and class are all filled. The avatar is uploaded as soon as it is picked, and the
 * resulting remote URL is what the submit sends.
 */
package com.torsalio.buisness.family.view.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.common.util.StringUtils;
import com.renvovan.cicada.common.http.upload.FileUploader;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.torsalio.buisness.chooserelation.view.impl.ChooseRelationActivity;
import com.torsalio.buisness.cicada.domain.EventBusRefreshUserInfoAndMessage;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classjoin.presenter.AddChildPresenter;
import com.torsalio.buisness.classjoin.presenter.ClassJoinPresenter;
import com.torsalio.buisness.classjoin.domain.AddChildResult;
import com.torsalio.buisness.classjoin.view.ClassJoinAddView;
import com.torsalio.ui.activity.ClassJoinWithClassCodeActivity;
import com.torsalio.buisness.family.view.ChildAddView;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.torsalio.ui.activity.MyInfoEditNameActivity;
import com.torsalio.utils.ClassChooser;
import com.torsalio.utils.DatePickerDialog;
import com.torsalio.utils.GenderChooseDialog;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.ClickUtils;
import com.renvovan.cicada.zxing.client.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for two presenters and as the listener for the class-method and date popups, so
 * those collaborators call back into this activity.
 */
public class MyChildAddActivity extends BaseActivity implements ClassJoinAddView, ChildAddView, ClassChooser.ClassChooseListener, DatePickerDialog.DateSelectListener {

    private Context context;

    /**
     * The row TextViews are the source of truth for name, sex, class and relation; the click
     * handlers and updateSubmitButtonState copy their trimmed text into the String fields below.
     */
    private TextView childNameText;
    private TextView sexText;
    private TextView classText;
    private TextView relationText;
    private TextView birthdayText;

    // 头像
    private ImageView headImage;

    // 用于标识显示头像的图片option
    private DisplayImageOptions imageOptions;

    // 加入班级presenter
    private ClassJoinPresenter presenter;
    /**
     * Used by the Done button; the ClassJoinPresenter above is used only by submitChildInfo.
     */
    private AddChildPresenter addChildPresenter;

    // 孩子姓名
    private String childName;
    // 关系
    private String relation;
    // 性别
    private String childSex;
    // 生日
    private long childBirth;
    // 孩子头像url
    private String headUrl = "";

    /**
     * Both values are set only from a class_info result with request code 11111; until then
     * classId stays 0 and the class row is empty, which keeps Done disabled.
     */
    private String className;
    private long classId;

    // 班级信息
    private ClassInfo classInfo;

    /**
     * Shared by setBirthday and onDateSet. onDateSet only changes year, month and day, so the time
     * of day left by setBirthday's setTime(new Date()) carries into childBirth.
     */
    private Calendar calendar = Calendar.getInstance();

    // 性别选择对话框
    private GenderChooseDialog genderChooser;

    // 加入班级方式选择对话框
    private ClassChooser classChooser;
    /**
     * 是否来自vip激活
     */
    private boolean comeFromActiveVip;

    /**
     * The presenters are created before initViews, and the Done button is greyed out by the final
     * call because the rows start empty unless a stored relation was loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_child_add);
        context = this;
        imageOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_boy, 1000);

        addChildPresenter = new AddChildPresenter(context, this);
        presenter = new ClassJoinPresenter(this, this);
        // When this flag is true, the back button also closes every other activity, not just this
        // one.
        comeFromActiveVip = getIntent().getBooleanExtra("is_come_from_active_vip", false);
        initViews();
        updateSubmitButtonState();
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
                if (comeFromActiveVip) {
                    AppManager.getInstance().finishAllActivities();
                }
            }
        });

        // 设置提交按钮的文本
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getString(R.string.done));
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap within the ClickUtils window, so one submission does not
                // send two add requests.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                {
                    // 获取输入框的内容并去除外面两边的空格
                    childName = childNameText.getText().toString().trim();
                    relation = relationText.getText().toString().trim();
                    childSex = sexText.getText().toString().trim();
                    className = classText.getText().toString().trim();
                    /**
                     * 姓名至少2位，且不能包含非法字符
                     */
                    if (childName.length() < 2) {
                        ToastUtils.showToastWithIcon(context, getString(R.string.toast_name_size_error), com.renvovan.image.R.drawable.app_icon);
                        return;
                    }
                    // If filtering drops any character, the filtered string is shorter than the
                    // input, which means the name held something filterInvalidChars removes, so
                    // the name is refused.
                    String validName = StringUtils.filterInvalidChars(childName);
                    if (childName.length() > validName.length()) {
                        ToastUtils.showToastWithIcon(context, getString(R.string.toast_name_format_error), com.renvovan.image.R.drawable.app_icon);
                        return;
                    }
                    // headUrl is "" unless an upload has succeeded, and childBirth is 0 unless a
                    // date was picked; both go out as they are.
                    UserChildInfo userChildInfo = new UserChildInfo();
                    userChildInfo.setChildName(childName);
                    userChildInfo.setChildIcon(headUrl);
                    userChildInfo.setRelation(relation);
                    userChildInfo.setChildSex(childSex);
                    userChildInfo.setChildBirth(childBirth);
                    addChildPresenter.addChild(true, classId, userChildInfo);

                }
            }
        });

        // 设置标题
        getHeaderTextViewTitle().setText(getString(R.string.activity_addchild_title));

        // 头像
        headImage = (ImageView) findViewById(R.id.imageViewIcon);

        // 姓名
        childNameText = (TextView) findViewById(R.id.textViewChildName);
        // 性别
        sexText = (TextView) findViewById(R.id.textViewSex);
        // 班级
        classText = (TextView) findViewById(R.id.textViewClass);
        // 关系
        relationText = (TextView) findViewById(R.id.textViewRelation);
        // 生日
        birthdayText = (TextView) findViewById(R.id.textViewBirthday);
        // Pre-fills the relation from preferences, so the relation condition in
        // updateSubmitButtonState can already be met before the user taps anything.
        relation = AppSharedPreferences.getInstance().getRelation();
        relationText.setText(relation);



        // 设置点击监听器
        sexText.setOnClickListener(onClickListener);
        classText.setOnClickListener(onClickListener);
        relationText.setOnClickListener(onClickListener);
        childNameText.setOnClickListener(onClickListener);
        birthdayText.setOnClickListener(onClickListener);

        // The whole head area, not just the image, opens the avatar chooser.
        findViewById(R.id.viewHead).setOnClickListener(onClickListener);

        // 显示默认头像
        setUserIcon("");
    }


    /**
     * As an instance field initializer, this runs during construction, before onCreate, so
     * initViews can attach it even though it is declared further down.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.textViewSex) {
                KeyboardUtils.hideSoftInput(MyChildAddActivity.this);
                // The gender popup is built once on first tap and then reused; its callback writes
                // the sex row and re-checks the Done state.
                if (genderChooser == null) {
                    genderChooser = new GenderChooseDialog(context);
                    genderChooser.init(findViewById(R.id.mainLayout));
                    genderChooser.setChooseGenderInterface(new GenderChooseDialog.GenderChooseListener() {
                        /**
                         * 选择性别后，修改性别
                         * @param gender
                         */
                        @Override
                        public void onGenderSelected(String gender) {
                            childSex = gender;
                            sexText.setText(childSex);
                            updateSubmitButtonState();
                        }
                    });
                }
                genderChooser.showPopup();

            } else if (v.getId() == R.id.textViewClass) {
                // The class popup is created lazily and routes its choices to openClassCodeJoin,
                // openQrScan or submitChildInfo on this activity.
                if (classChooser == null) {
                    classChooser = new ClassChooser(context);
                    classChooser.init(findViewById(R.id.mainLayout));
                    classChooser.setChooseAddClassMethodInterface(MyChildAddActivity.this);
                }
                classChooser.showPopup();
            } else if (v.getId() == R.id.textViewRelation) {
                KeyboardUtils.hideSoftInput(MyChildAddActivity.this);

                Intent intent = new Intent(context, ChooseRelationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 2500 is matched in onActivityResult, which reads the "relation"
                // extra.
                startActivityForResult(intent, 2500);

            } else if (v.getId() == R.id.textViewChildName) {
                Intent intent = new Intent(context, MyInfoEditNameActivity.class);
                // Passes the current row text so the editor opens with it; the edited value comes
                // back under "name" with request code 1000.
                intent.putExtra("name", childNameText.getText().toString());
                intent.putExtra("come_from", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1000);
            } else if (v.getId() == R.id.viewHead) {
                openImageChooser();

            } else if (v.getId() == R.id.textViewBirthday) {
                setBirthday();
            }
        }
    };

    /**
     * Always opens at today's date, not at a previously chosen birthday, and builds a new picker
     * each time. Calendar.MONTH is zero-based, and onDateSet writes the month back unchanged, so
     * the two stay consistent.
     */
    private void setBirthday() {
        calendar.setTime(new Date());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.init(findViewById(R.id.mainLayout), year, month, day);
        datePickerDialog.setSelectDateInterface(this);
        datePickerDialog.showPopup();
    }


    /**
     * 打开图片选择
     */
    private void openImageChooser() {
        Intent intent = new Intent(context, ImageChooseActivity.class);
        ChooseTransferData data = new ChooseTransferData();
        data.setAppSaveImageDir(MyApplication.getInstance().getAppSaveImageDir());
        // Asks for one cropped image; the result comes back under request code 111 as
        // "selected_image_set".
        data.setMaxCount(1);
        data.setCrop(true);
        intent.putExtra("transfer_data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 111);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-screens leave every field untouched. Request codes 11111 and
        // 1000 are handled by the if-chain; 111 and 2500 are handled by the switch below.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11111) {
                // The class_info extra can be supplied by either class-code entry or QR scan,
                // since both use request code 11111.
                classInfo = (ClassInfo) data.getSerializableExtra("class_info");
                if (classInfo != null) {
                    className = classInfo.getClassName();
                    classId = classInfo.getClassId();
                    classText.setText(className);
                }
            } else if (requestCode == 1000) { // 修改孩子的名字
                childName = data.getStringExtra("name");
                childNameText.setText(childName);
            }

            switch (requestCode) {
                case 111: {
                    List<String> imagePathList = (List<String>) data.getSerializableExtra("selected_image_set");
                    String imageUrl = "";
                    // Uses the first non-empty path in the list. Example: ["", "/a.jpg", "/b.jpg"]
                    // gives "/a.jpg".
                    if (imagePathList != null) {
                        for (String url : imagePathList) {
                            if (!TextUtils.isEmpty(url)) {
                                imageUrl = url;
                                break;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // A failure while processing the image is only printed, and the original
                        // file is still uploaded.
                        try {
                            FileUtils.processImage(imageUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadImage(context, true, imageUrl);
                    } else {
                        ToastUtils.showToast(this, getString(R.string.toast_get_picture_failed));
                    }
                    break;
                }
                case 2500: {
                    relation = data.getStringExtra("relation");
                    relationText.setText(relation);

                    // For relation this check runs twice, here and after the switch; the second
                    // call is what covers the name and class results.
                    updateSubmitButtonState();
                    break;
                }
            }
            updateSubmitButtonState();
        }
    }

    private void setUserIcon(String headUrl) {
        if (!TextUtils.isEmpty(headUrl)) {
            // Any non-empty URL marks this screen's result OK, even before a child is added. It is
            // the child's head, not the user's own icon, so it is not stored as the user icon.
            setResult(RESULT_OK);
            // baseImageLoader comes from BaseActivity. imageOptions uses default_image_head_boy as
            // its placeholder, while the empty-URL branch shows default_image_head.
            baseImageLoader.displayImage(headUrl, headImage, imageOptions);
        } else {
            headImage.setImageResource(R.drawable.default_image_head);
        }
    }

    /**
     * 上传图片
     *
     * @param context      上下文
     * @param isShowDialog 是否需要显示上传等待框
     * @param imageUrl     上传的图片路径
     */
    private void uploadImage(final Context context, boolean isShowDialog, final String imageUrl) {
        // The dialog is cancellable by the back key but not by touching outside it.
        final LoadingDialog loadingDialog = new LoadingDialog.LoadingDialogBuilder(context)
                .setMessage(getString(com.renvovan.image.R.string.dialog_title_upload)).setCanCancel(true)
                .setCanceledOnTouchOutside(false).create();

        // 上传图片
        FileUploader.upload(imageUrl, new FileUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(UploadResult uploadResult) {
                // When shouldHandleResponseData is false, the callback returns at once, so the
                // dialog is not dismissed, the local file is kept and headUrl stays unchanged.
                if (!shouldHandleResponseData) {
                    return;
                }
                LoadingDialog.dismissDialog(loadingDialog);
                // The local processed file is deleted on both success and failure, since only the
                // remote URL is kept.
                FileUtils.deleteFile(imageUrl);
                // This remote URL is what both submit paths send as the child's icon.
                headUrl = uploadResult.getUrl();
                setUserIcon(headUrl);
            }

            @Override
            public void onUploadFailed(String errorCode, String message) {
                if (!shouldHandleResponseData) {
                    return;
                }
                LoadingDialog.dismissDialog(loadingDialog);
                FileUtils.deleteFile(imageUrl);
                ErrorHandler.handleError(context, errorCode, message);
            }
        });
    }

    @Override
    public void onAddChildSuccess(AddChildResult result) {
        // Posts a refresh event so other subscribers can reload user info, then returns RESULT_OK
        // to the caller before closing.
        EventBus.getDefault().post(new EventBusRefreshUserInfoAndMessage());
        setResult(RESULT_OK);
        AppManager.getInstance().finishCurrentActivity();
    }

    @Override
    public void onAddChildFailed() {

    }

    @SuppressLint("NewApi")
    private void updateSubmitButtonState() {
        // These assignments overwrite the String fields with the trimmed row text, so later
        // submits use the displayed values. Birthday and avatar are not part of the check.
        childName = childNameText.getText().toString().trim();
        relation = relationText.getText().toString().trim();
        childSex = sexText.getText().toString().trim();
        className = classText.getText().toString().trim();
        // Example: with name "Tom", sex chosen, relation loaded from preferences and class still
        // empty, the last test fails, and the button is disabled at alpha 0.3.
        if (!TextUtils.isEmpty(childName)
                && !TextUtils.isEmpty(childSex)
                && !TextUtils.isEmpty(relation)
                && !TextUtils.isEmpty(className)
                ) {
            // 设置提交按钮可用
            if (Build.VERSION.SDK_INT > 10) {
                getHeaderButtonRight().setAlpha(1f);
            }
            getHeaderButtonRight().setEnabled(true);
        } else {
            // 设置提交按钮不可用
            if (Build.VERSION.SDK_INT > 10) {
                getHeaderButtonRight().setAlpha(0.3f);
            }
            getHeaderButtonRight().setEnabled(false);
        }
    }

    @Override
    public void openClassCodeJoin() {
        Intent intent = new Intent(context, ClassJoinWithClassCodeActivity.class);
        intent.putExtra("come_from", ClassJoinWithClassCodeActivity.COME_FROM_ADD_CHILD);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Uses the same request code as openQrScan, so onActivityResult handles both results
        // identically.
        startActivityForResult(intent, 11111);
    }

    @Override
    public void openQrScan() {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("come_from", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 11111);
    }

    @Override
    public void submitChildInfo() {
        // Sends the current field values through ClassJoinPresenter rather than AddChildPresenter.
        // childName and similar fields hold whatever updateSubmitButtonState or the Done handler
        // last copied from the rows.
        presenter.addChildToClass(true, classId, childName, headUrl, childSex, relation, childBirth);
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // Updates the birthday row and childBirth only; the Done state is not re-checked because
        // the birthday is not one of its conditions.
        birthdayText.setText(DateUtils.getDateToString_YYYY_MM_DD_EN_SLASHN(calendar.getTime()));
        childBirth = calendar.getTimeInMillis();
    }
}
