/*
 * Collects a child's name, gender, relation and optional head photo, registers the child with the
 * server and then binds the pickup card passed in by the caller to that new child. onCreate reads
 * the school info extra, wires the views and sets the done button's state; each picker returns
 * through onActivityResult, which updates the matching text view and re-runs checkSendButton.
 * Pressing done checks the name and starts a chain of requests: childAdd, then on its success
 * bindCardToChild, whose success broadcasts the new card and closes the business activity stack.
 * The text views, not the string fields, hold the current values, because checkSendButton and the
 * done handler reload the fields from them.
 */
package com.torsalio.ui.activity;

import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.chooserelation.view.impl.ChooseRelationActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessChild;
import com.torsalio.http.api.BusinessFile;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.http.model.PickupCardSchoolInfo;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseGenderHelper;
import com.torsalio.utils.FileUtil;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

import java.util.List;

/**
 * 准备接卡片：1)添加孩子信息 2)绑定接卡片
 */
public class PickupCardAddChildActivity extends BaseActivity{

    /**
     * Set to this activity in onCreate and used as the context for intents, dialogs, toasts and
     * requests.
     */
    private Context mContext;

    /** 头像URL */
    private String avatarUrl = "";

    /** 初始化一个异步加载图片的配置文件 */
    private DisplayImageOptions mOptions;
    /**
     * Head image view; it shows either the default drawable or the uploaded URL through
     * setUserIcon.
     */
    private ImageView imageViewIcon;
    /**
     * Name, gender and relation views; each opens its own picker when tapped, and their text is
     * what gets validated and sent.
     */
    private TextView textViewChildName;
    private TextView textViewSex;
    private TextView textViewRelation;

    //孩子姓名
    private String childName;
    //关系
    private String relation;
    //孩子性别
    private String childSex;
    //班级ID
    private long classId;

    /** 选择性别 */
    private ChooseGenderHelper chooseGenderHelper;

    //学校信息
    private PickupCardSchoolInfo pickupCardSchoolInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pickup_card_child_add);
        // Registering as a business activity lets finishBusinessStack close this screen along with
        // the others once the card is bound.
        AppManager.getInstance().addBusinessActivity(this);

        mContext = this;
        // 设置头像
        mOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_boy, 1000);
        //获取值
        getIntentValues();
        //初始化界面
        initViews();

        // Runs after initViews so the header button and the three text views exist; the done
        // button starts dimmed and disabled unless all three values are already filled.
        checkSendButton();
    }

    /**
     * Reads the school and card info that bindCardToChild later needs for the card number and for
     * the broadcast PickupCardInfo.
     */
    private void getIntentValues(){
        Intent intent = getIntent();
        // The extra is read only when the intent carries extras; otherwise pickupCardSchoolInfo
        // stays null.
        if (intent != null && intent.getExtras() != null) {
            pickupCardSchoolInfo = (PickupCardSchoolInfo) intent
                    .getSerializableExtra("pickup_card_school_info");
        }
    }

    /**
     * 初始化控件
     */
    private void initViews(){
        // The back button closes the current activity through AppManager rather than calling
        // finish directly.
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                AppManager.getInstance().finishActivity();
            }
        });

        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText(getString(R.string.done));
        // The done handler reloads all three values from the views, then checks the name before
        // sending anything to the server.
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                childName = textViewChildName.getText().toString().trim();
                relation = textViewRelation.getText().toString().trim();
                childSex = textViewSex.getText().toString().trim();
                // Names shorter than two characters after trimming are rejected, so "A" fails here
                // while "Al" moves on to the character check.
                if(childName.length() < 2){
                    ToastUtils.showToastImage(mContext, getString(R.string.toast_name_size_error), R.drawable.app_icon);
                }
                else{
                    // Any character the filter drops makes the filtered string shorter; for
                    // example a 4-character name that filters down to 3 characters is rejected
                    // with the format toast.
                    String filteredName = StringUtil.filterAlphabetAndNumAndChinese(childName);
                    if (childName.length() > filteredName.length()){
                        ToastUtils.showToastImage(mContext, getString(R.string.toast_name_format_error), R.drawable.app_icon);
                    }
                    else {
                        // avatarUrl is still "" unless an upload succeeded, so a child added
                        // without a photo is sent with an empty head URL.
                        childAdd(mContext, true, classId, childName, avatarUrl, childSex, relation);
                    }
                }
            }
        });

        getHeaderTextViewTitle().setText(getString(R.string.activity_pickup_card_add_child_title));

        imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
        textViewChildName = (TextView) findViewById(R.id.textViewChildName);
        textViewSex = (TextView) findViewById(R.id.textViewSex);
        textViewRelation = (TextView) findViewById(R.id.textViewRelation);
        //获取关系
        relation = AppSharedPreferences.getInstance().getRelation();
        //填充数据
        textViewRelation.setText(relation);

        textViewSex.setOnClickListener(myOnClickListener);
        textViewRelation.setOnClickListener(myOnClickListener);
        textViewChildName.setOnClickListener(myOnClickListener);

        findViewById(R.id.viewHead).setOnClickListener(myOnClickListener);

        // An empty URL makes setUserIcon show the default head without setting a result.
        setUserIcon("");
    }

    /** 点击监听器 */
    View.OnClickListener myOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // One listener handles all four tappable views and branches on the view id.
            if (v.getId() == R.id.textViewSex){
                UiHelper.hideSoftInput(PickupCardAddChildActivity.this);
                // The gender popup is built once on first tap, then reused; its callback writes
                // the chosen gender into the view and updates the done button.
                if (chooseGenderHelper == null){
                    chooseGenderHelper = new ChooseGenderHelper(mContext);
                    chooseGenderHelper.initChooseGenderPopup(findViewById(R.id.mainLayout));
                    chooseGenderHelper.setChooseGenderInterface(new ChooseGenderHelper.ChooseGenderInterface(){
                        @Override
                        public void chooseGender(String gender){
                            childSex = gender;
                            textViewSex.setText(childSex);
                            checkSendButton();
                        }
                    });
                }
                chooseGenderHelper.genderChoosePopupShow();
            }
            else if (v.getId() == R.id.textViewRelation){
                UiHelper.hideSoftInput(PickupCardAddChildActivity.this);
                Intent intent = new Intent(mContext, ChooseRelationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 2500 is matched in onActivityResult, which reads the "relation"
                // extra from the returned data.
                startActivityForResult(intent, 2500);
            }
            else if (v.getId() == R.id.textViewChildName){
                // The name editor gets the current text and come_from 1; its result returns under
                // request code 1000 with a "name" extra.
                Intent intent = new Intent(mContext, MyInfoEditNameActivity.class);
                intent.putExtra("name", textViewChildName.getText().toString());
                intent.putExtra("come_from", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1000);
            }
            else if (v.getId() == R.id.viewHead){
                gotoChoosePictureNew();
            }
        }
    };

    /**
     * Opens the image picker for a single cropped image; the result comes back under request code
     * 111 as a list in "selected_image_set".
     */
    private void gotoChoosePictureNew(){
        Intent intent = new Intent(mContext, ImageChooseActivity.class);
        intent.putExtra("extra_image_count_max", 1);
        intent.putExtra("extra_image_croping", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the views keep their previous values.
        if (resultCode == RESULT_OK){
            switch(requestCode){
                // 选择关系后返回
                case 2500:
                    relation = data.getStringExtra("relation");
                    textViewRelation.setText(relation);
                    checkSendButton();
                    break;
                // 选择头像后返回
                case 111:
                    String uploadPhotoPath = "";
                    // The picker returns a list even though at most one image was requested, so
                    // the loop keeps the first non-empty path and stops.
                    List<String> listDataSelected = (List<String>) data.getSerializableExtra("selected_image_set");
                    // 取第一张非空的图片路径
                    if (listDataSelected != null && !listDataSelected.isEmpty()){
                        for (String path : listDataSelected){
                            if (!TextUtils.isEmpty(path)){
                                uploadPhotoPath = path;
                                break;
                            }
                        }
                    }

                    // An empty path means nothing usable was returned; a toast is shown and no
                    // upload starts.
                    if(!TextUtils.isEmpty(uploadPhotoPath)){
                        try {
                            // A failure while preparing the file is only logged, and the upload is
                            // still attempted with the same path.
                            FileUtil.createDirAndFile(uploadPhotoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 上传文件接口
                        uploadFile(mContext, true, uploadPhotoPath);
                    }
                    else{
                        ToastUtils.toastShort(this, getString(R.string.toast_get_picture_failed));
                    }

                    break;
                case 1000:
                    childName = data.getStringExtra("name");
                    textViewChildName.setText(childName);
                    checkSendButton();
                    break;
            }
            // Runs for every successful result, including the image one, so the done button
            // reflects the latest view text.
            checkSendButton();
        }
    }

    /**
     * 设置头像
     * @param userAvatarUrl
     */
    private void setUserIcon(String userAvatarUrl){
        // Only a non-empty URL is shown and reported as RESULT_OK; an empty one just shows the
        // default head. The child's head is not the user's own icon, so nothing is stored.
        if (!TextUtils.isEmpty(userAvatarUrl)){
            setResult(RESULT_OK);
            baseImageLoader.displayImage(userAvatarUrl, imageViewIcon, mOptions);
        }
        else{
            imageViewIcon.setImageResource(R.drawable.default_image_head);
        }
    }

    /**
     * 上传头像文件
     * @param context
     * @param isShowDialog
     * @param filePath
     */
    private void uploadFile(Context context,final boolean isShowDialog, final String filePath){
        // The dialog is created in onStart and dismissed in whichever of onSuccess or onFailure
        // runs; both do nothing unless shouldHandleResponseData is set.
        BusinessFile.uploadFile(context, filePath, new RequestHandler<AppUploadFile>(){
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart(){
                if (isShowDialog){
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(
                            getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(
                            false).create();
                }
            }

            @Override
            public void onSuccess(AppUploadFile uploadFile){
                if (shouldHandleResponseData){
                    CustomLoadDataDialog.dismiss(dialog);
                    // 获取头像的URL
                    avatarUrl = uploadFile.getUrl();
                    setUserIcon(avatarUrl);
                }
            }

            @Override
            public void onFailure(String error, String msg){
                if (shouldHandleResponseData){
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(context, error, msg);
                }
            }
        });
    }

    /**
     * 添加班级孩子信息
     * @param context
     * @param isShowDialog
     * @param clazzId
     * @param childName
     * @param headImgUrl
     * @param sex
     * @param relation
     */
    private void childAdd(Context context,final boolean isShowDialog, long clazzId, String childName,
                               String headImgUrl, String sex, final String relation){
        // Its success starts the card binding, so a failed childAdd leaves the card unbound and
        // the screen open for a retry.
        BusinessChild.childAdd(context,
                              clazzId,
                              childName,
                              headImgUrl,
                              sex,
                              relation,
                             new RequestHandler<AppPublicResponse>(){
                                 private CustomLoadDataDialog dialog = null;

                                 @Override
                                 public void onStart(){
                                     if (isShowDialog){
                                         dialog = new CustomLoadDataDialog.Builder(context).setMessage(
                                                 getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(
                                                 false).create();
                                     }
                                 }

                                 @Override
                                 public void onSuccess(AppPublicResponse data){
                                     if (shouldHandleResponseData){
                                         CustomLoadDataDialog.dismiss(dialog);
                                         // The relation is saved only after the server accepts the
                                         // child, which is what initViews reads to prefill the
                                         // next time.
                                         AppSharedPreferences.getInstance().setRelation(relation);

                                         // 发送刷新我的家庭的广播
                                         sendBroadcast(new Intent("action_refresh_family_info"));
                                         // 发送刷新主页面数据广播
                                         sendBroadcast(new Intent(MainActivity.ACTION_USERDATA_REFRESH));
                                         // 发送加入班级消息
                                         BusinessMessage.sendJoinClassMessage(mContext, classId, null);

                                         //绑定接卡片
                                         bindCardToChild(true, data.getChildId(), pickupCardSchoolInfo.getCardNumber());
                                     }
                                 }

                                 @Override
                                 public void onFailure(String error, String msg){
                                     if (shouldHandleResponseData){
                                         CustomLoadDataDialog.dismiss(dialog);
                                         AppException.handleException(context, error, msg);
                                     }
                                 }
                             });
    }

    /**
     * 绑定接卡片接口
     *
     * @param isShowDialog
     * @param childId 孩子ID
     * @param cardNumber 卡片号
     */
    private void bindCardToChild(boolean isShowDialog, final long childId, final String cardNumber) {
        // Copied into a final local so the anonymous handler can read it in onStart.
        final boolean isShowErrorDialog = isShowDialog;
        BusinessRelation.bindCardToChild(mContext, childId, cardNumber, new RequestHandler<String>() {

            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowErrorDialog) {
                    dialog = new CustomLoadDataDialog.Builder(mContext).setMessage(
                            getResources().getString(R.string.dialog_title_submit)).setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(mContext, error, msg);
                }
            }

            @Override
            public void onSuccess(String data) {
                // On success the card is described to listeners by a PickupCardInfo built from the
                // intent's school info plus the new child id.
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);

                    //实体类
                    PickupCardInfo pickupCardInfo = new PickupCardInfo();
                    pickupCardInfo.setCardNumber(pickupCardSchoolInfo.getCardNumber());
                    pickupCardInfo.setSchoolAddress(pickupCardSchoolInfo.getSchoolAddress());
                    pickupCardInfo.setSchoolId(pickupCardSchoolInfo.getSchoolId());
                    pickupCardInfo.setSchoolName(pickupCardSchoolInfo.getSchoolName());
                    pickupCardInfo.setChildId(childId);

                    Intent intent = new Intent("action_pickup_card_add");
                    intent.putExtra("pickup_card", pickupCardInfo);
                    // Listeners for "action_pickup_card_add" receive the new card as the
                    // "pickup_card" extra.
                    sendBroadcast(intent);

                    // The application context is used for the toast because the stack, including
                    // this activity, is closed right after.
                    ToastUtils.toastLong(MyApplication.getInstance(),mContext.getResources()
                            .getString(R.string.toast_bind_pickup_card_success));

                    // Closes every activity registered through addBusinessActivity, including this
                    // one.
                    AppManager.getInstance().finishBusinessStack();
                }
            }

        });
    }


    @SuppressLint("NewApi")
    private void checkSendButton(){
        childName = textViewChildName.getText().toString().trim();
        relation = textViewRelation.getText().toString().trim();
        childSex = textViewSex.getText().toString().trim();
        if ((!TextUtils.isEmpty(childName)) && (!TextUtils.isEmpty(childSex)) &&
            (!TextUtils.isEmpty(relation)))
        {
            // setAlpha exists only from API 11, hence the SDK_INT > 10 check and the NewApi
            // suppression; older devices rely on setEnabled alone.
            if (Build.VERSION.SDK_INT > 10){
                getHeaderButtonRight().setAlpha(1.0f);
            }
            getHeaderButtonRight().setEnabled(true);
        }
        else{
            if (Build.VERSION.SDK_INT > 10){
                getHeaderButtonRight().setAlpha(0.3f);
            }
            getHeaderButtonRight().setEnabled(false);
        }
    }
}
