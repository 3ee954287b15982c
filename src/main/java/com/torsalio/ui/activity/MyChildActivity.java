/*
 * Shows the profile of one child, received as the "child_info" extra, and lets the user edit or
 * delete it. onCreate reads the UserChildInfo into userChildInfo, and initViews wires the header
 * and the row views, then renders through setViewData. Each row either opens another screen, with
 * results coming back in onActivityResult, or opens a popup helper whose callback changes
 * userChildInfo and then calls childUpdate to push the change to the server. Three broadcast
 * receivers registered in onCreate and removed in onDestroy keep the same userChildInfo in step
 * with changes made on other screens. Deleting goes through a confirmation dialog and childDelete,
 * which broadcasts refreshes and closes the screen.
 */
package com.torsalio.ui.activity;

import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.chooserelation.view.impl.ChooseRelationActivity;
import com.torsalio.buisness.pickupassistant.view.impl.PickupCardActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessChild;
import com.torsalio.http.api.BusinessFile;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseAddClassMethodHelper;
import com.torsalio.utils.ChooseGenderHelper;
import com.torsalio.utils.FileUtil;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.OperationHelper;
import com.torsalio.utils.ToastUtils;
import com.renvovan.cicada.zxing.client.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:MyChildActivity.java<br/>
 *
 * 我的孩子详情<br/>
 */
public class MyChildActivity extends BaseActivity implements
        ChooseAddClassMethodHelper.ChooseAddClassMethodInterface {
    /**
     * Same string as the IntentFilter registered for receiveChildClassAddBroadcast, so a sender
     * using this constant reaches that receiver.
     */
    public static final String ACTION_CHILD_CLASS_ADD = "action_child_class_add";

    /**
     * Holds this activity, used as the Context for intents, dialogs and popup helpers.
     */
    private Context mContext;

    /**
     * The one mutable copy of the child shown here; click handlers, result handling and all three
     * receivers change it, and setViewData reads it.
     */
    private UserChildInfo userChildInfo;

    private Button buttonChildDelete;

    /**
     * Created on the first tap of the sex row and reused after that, so its popup and callback are
     * set up only once.
     */
    private ChooseGenderHelper chooseGenderHelper;

    /**
     * Created on the first tap of the class row while the child has no class name, then reused.
     */
    private ChooseAddClassMethodHelper chooseAddClassMethodHelper;

    /**
     * Image loader options with default_image_head as the placeholder, used only when the child
     * has an icon URL.
     */
    private DisplayImageOptions mOptions;

    private ImageView imageViewIcon;

    private TextView textViewName;

    private TextView textViewSex;

    private TextView textViewClass;

    private TextView textViewRole;

    private TextView textViewPickupCard;

    /**
     * Replaces userChildInfo with the copy carried by an "action_child_info_update" broadcast,
     * including the one childUpdate sends from this screen.
     */
    private BroadcastReceiver receiveRefreshChildInfoBroadcast;

    /**
     * Adds a newly bound pickup card to this child when an "action_pickup_card_add" broadcast
     * names the same child id.
     */
    private BroadcastReceiver receivePickupCardAddBroadcast;

    /**
     * Adds a class to this child when an "action_child_class_add" broadcast arrives.
     */
    private BroadcastReceiver receiveChildClassAddBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_child);

        mContext = this;
        // Builds the image options before initViews, because setViewData may already use them to
        // load the icon.
        mOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
        // Can be null when the extra is missing; setViewData then leaves the views empty.
        userChildInfo = (UserChildInfo) getIntent().getSerializableExtra("child_info");

        initViews();

        // Registered after initViews, so any broadcast that arrives can render into views that are
        // already looked up.
        registerBroadCastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the header, looks up every row and its value TextView, then fills them once through
     * setViewData.
     */
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });

        getHeaderTextViewTitle().setText(
                getString(R.string.activity_mychild_title));

        // Turns the right header button into an icon-only "more" button that opens a delete popup.
        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText("");
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_classmember_more, 0, 0, 0);
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The popup is set up with the delete label only; its add() callback below does
                // nothing.
                OperationHelper operationHelper = new OperationHelper(
                        mContext, true, false, mContext.getResources()
                        .getString(
                                R.string.activity_mychild_button_delete_child), "");
                operationHelper.initOperationPopup(findViewById(R.id.mainLayout));
                operationHelper.setOperationInterface(new OperationHelper.OperationInterface() {
                    @Override
                    public void delete() {
                        // The popup's delete and buttonChildDelete both go through the same
                        // confirmation dialog.
                        showDialog(userChildInfo.getChildId());
                    }

                    @Override
                    public void add() {
                    }
                });
                operationHelper.operationPopupShow();
            }
        });

        buttonChildDelete = (Button) findViewById(R.id.buttonChildDelete);
        buttonChildDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(userChildInfo.getChildId());
            }
        });

        // All six rows share myOnClickListener, which tells them apart by view id.
        findViewById(R.id.viewHead).setOnClickListener(myOnClickListener);
        imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);

        findViewById(R.id.viewName).setOnClickListener(myOnClickListener);
        textViewName = (TextView) findViewById(R.id.textViewName);

        findViewById(R.id.viewSex).setOnClickListener(myOnClickListener);
        textViewSex = (TextView) findViewById(R.id.textViewSex);

        findViewById(R.id.viewClass).setOnClickListener(myOnClickListener);
        textViewClass = (TextView) findViewById(R.id.textViewClass);

        findViewById(R.id.viewRole).setOnClickListener(myOnClickListener);
        textViewRole = (TextView) findViewById(R.id.textViewRole);

        findViewById(R.id.viewPickupCard).setOnClickListener(myOnClickListener);
        textViewPickupCard = (TextView) findViewById(R.id.textViewPickupCard);

        setViewData();
    }

    /**
     * Renders userChildInfo into the views and does nothing when it is null. Every receiver and
     * every successful update calls it again after changing userChildInfo.
     */
    private void setViewData(){
        if (userChildInfo != null){
            // An icon URL wins. Without one, the placeholder follows the sex text compared
            // case-insensitively with the female and male strings. For example, an empty icon and
            // a sex equal to R.string.female give default_image_head_girl, and a sex matching
            // neither string gives default_image_head.
            if (!TextUtils.isEmpty(userChildInfo.getChildIcon())) {
                baseImageLoader.displayImage(userChildInfo.getChildIcon(), imageViewIcon, mOptions);
            } else {
                if (userChildInfo
                        .getChildSex()
                        .equalsIgnoreCase(
                                mContext.getResources().getString(
                                        R.string.female))) {
                    imageViewIcon.setImageResource(R.drawable.default_image_head_girl);
                } else if (userChildInfo
                        .getChildSex()
                        .equalsIgnoreCase(
                                mContext.getResources().getString(
                                        R.string.male))) {
                    imageViewIcon.setImageResource(R.drawable.default_image_head_boy);
                } else {
                    imageViewIcon.setImageResource(R.drawable.default_image_head);
                }
            }
            textViewName.setText(userChildInfo.getChildName());
            textViewSex.setText(userChildInfo.getChildSex());
            textViewClass.setText(userChildInfo.getChildClassName());
            textViewRole.setText(userChildInfo.getRelation());
            // The card row only shows bound or unbound: a null or empty card list means unbound,
            // and one or more cards mean bound.
            if (userChildInfo.getCardInfos() == null
                    || userChildInfo.getCardInfos().size() == 0) {
                textViewPickupCard
                        .setText(getResources()
                                .getString(
                                        R.string.activity_mychild_text_card_unbind));
            } else {
                textViewPickupCard
                        .setText(getResources()
                                .getString(
                                        R.string.activity_mychild_text_card_bind));
            }
        }
    }

    /**
     * Opens the picker for at most one image with cropping on. Request code 111 sends the result
     * to the photo branch of onActivityResult.
     */
    private void gotoChoosePictureNew() {
        Intent intent = new Intent(mContext, ImageChooseActivity.class);
        intent.putExtra("extra_image_count_max", 1);
        intent.putExtra("extra_image_croping", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 111);
    }

    /**
     * The positive button first dismisses the dialog and then starts childDelete with a loading
     * dialog; the negative button only dismisses.
     */
    private void showDialog(final long childId) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
        dialog.setMessage(getString(R.string.activity_mychild_dialog_delete_child_message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        childDelete(mContext, true, childId);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Sends one child's fields to the server. Callers first set the new value on userChildInfo and
     * pass empty strings for the fields they are not changing; for example, a sex change sends
     * childId, "", "", "" and the new sex.
     */
    private void childUpdate(final Context context, final boolean isShowDialog,
                             final long childId, final String childName, final String relation,
                             final String childIcon, final String childSex) {
        BusinessChild.childUpdate(context, childId, childName, relation,
                childIcon, childSex, new RequestHandler<AppPublicResponse>() {
                    // One loading dialog per request; it stays null when isShowDialog is false.
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(context)
                                    .setMessage(
                                            getString(R.string.dialog_title_submit))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false).create();
                        }
                    }

                    @Override
                    public void onSuccess(AppPublicResponse result) {
                        // Success and failure are acted on only while the inherited
                        // shouldHandleResponseData flag is true.
                        if (shouldHandleResponseData) {
                            // Sends the updated child to receivers in this package only. This
                            // activity's own receiveRefreshChildInfoBroadcast matches the action
                            // as well, so it also takes the copy in.
                            Intent intent = new Intent(
                                    "action_child_info_update");
                            intent.putExtra("child_info", userChildInfo);
                            intent.setPackage(getPackageName());
                            sendBroadcast(intent);

                            // Re-renders from the local userChildInfo, which already holds the new
                            // value set by the caller.
                            setViewData();

                            CustomLoadDataDialog.dismiss(dialog);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(dialog);
                            AppException.handleException(context, errorCode,
                                    errorMessage);
                        }
                    }
                });
    }

    /**
     * Deletes the child on the server. On success it asks for a refresh of user data, tells family
     * info listeners which child was removed, and then closes this screen.
     */
    private void childDelete(final Context context, final boolean isShowDialog,
                             final long childId) {
        BusinessChild.childDelete(context, childId,
                new RequestHandler<String>() {
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(context)
                                    .setMessage(
                                            getString(R.string.dialog_title_submit))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false).create();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(dialog);

                            // 刷新用户数据
                            sendBroadcast(new Intent(
                                    MainActivity.ACTION_USERDATA_REFRESH));

                            // 通知家庭信息刷新：孩子已删除
                            Intent intent = new Intent(
                                    "action_refresh_family_info");
                            // Listeners get the deleted id together with an operation tag, so they
                            // can tell a delete apart from other family refreshes on the same
                            // action.
                            intent.putExtra("child_id", childId);
                            intent.putExtra("action_operation", "action_delete_child");
                            sendBroadcast(intent);

                            // Finishing comes last, so both broadcasts are sent before the screen
                            // closes.
                            AppManager.getInstance().finishActivity();
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(dialog);
                            AppException.handleException(context, errorCode,
                                    errorMessage);
                        }
                    }
                });
    }

    /**
     * Uploads the picked image. On success it stores the returned URL as the child's icon and
     * chains a childUpdate that sends only the icon, so a photo change makes two requests, each
     * with its own loading dialog.
     */
    private void uploadFile(final Context context, final boolean isShowDialog,
                            final String filePath) {
        BusinessFile.uploadFile(context, filePath,
                new RequestHandler<AppUploadFile>() {
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(context)
                                    .setMessage(
                                            getString(R.string.dialog_title_upload))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false).create();
                        }
                    }

                    @Override
                    public void onSuccess(AppUploadFile result) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(dialog);

                            // The URL is set on userChildInfo before the update, so the next
                            // setViewData loads the new icon.
                            userChildInfo.setChildIcon(result.getUrl());
                            // 刷新数据
                            childUpdate(mContext, true,
                                    userChildInfo.getChildId(), "", "",
                                    userChildInfo.getChildIcon(), "");
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (shouldHandleResponseData) {
                            CustomLoadDataDialog.dismiss(dialog);
                            AppException.handleException(context, errorCode,
                                    errorMessage);
                        }
                    }
                });
    }

    /**
     * Sends each row tap on by view id to an editor screen, a popup helper, or a plain screen
     * whose changes come back through broadcasts.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.viewHead:
                    gotoChoosePictureNew();
                    break;
                case R.id.viewName:
                    // Opens the name editor with the current name and come_from 1. Request code
                    // 1000 makes onActivityResult save the returned name.
                    Intent intent = new Intent(mContext, MyInfoEditNameActivity.class);
                    intent.putExtra("name", userChildInfo.getChildName());
                    intent.putExtra("come_from", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 1000);
                    break;
                case R.id.viewSex:
                    // The callback is set only when the helper is first created; it stores the
                    // chosen gender and pushes it through childUpdate.
                    if (chooseGenderHelper == null) {
                        chooseGenderHelper = new ChooseGenderHelper(mContext);
                        chooseGenderHelper.initChooseGenderPopup(findViewById(R.id.mainLayout));
                        chooseGenderHelper
                                .setChooseGenderInterface(new ChooseGenderHelper.ChooseGenderInterface() {
                                    @Override
                                    public void chooseGender(String gender) {
                                        userChildInfo.setChildSex(gender);
                                        // 将孩子信息更新到服务器
                                        childUpdate(mContext, true,
                                                userChildInfo.getChildId(), "",
                                                "", "",
                                                userChildInfo.getChildSex());
                                    }
                                });
                    }
                    chooseGenderHelper.genderChoosePopupShow();
                    break;
                case R.id.viewClass:
                    // A child with no class name gets a popup for choosing how to join a class,
                    // with this activity as its callback. Otherwise the child's class list opens
                    // with the id, name and whole child info.
                    if (TextUtils.isEmpty(userChildInfo.getChildClassName())) {
                        if (chooseAddClassMethodHelper == null) {
                            chooseAddClassMethodHelper = new ChooseAddClassMethodHelper(
                                    mContext);
                            chooseAddClassMethodHelper.initAddClassMethodPopup(findViewById(R.id.mainLayout));
                            chooseAddClassMethodHelper
                                    .setChooseAddClassMethodInterface(MyChildActivity.this);
                        }
                        chooseAddClassMethodHelper.show();
                    } else {
                        Intent intentClass = new Intent(mContext,MyTeachOrChildClassActivity.class);
                        intentClass.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentClass.putExtra(MyTeachOrChildClassActivity.CLASS_TYPE, MyTeachOrChildClassActivity.CLASS_TYPE_MY_CHILD);
                        intentClass.putExtra("child_id", userChildInfo.getChildId());
                        intentClass.putExtra("child_name",userChildInfo.getChildName());
                        intentClass.putExtra("child_info", userChildInfo);
                        intentClass.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentClass);
                    }
                    break;
                case R.id.viewRole:
                    // The chosen relation comes back in onActivityResult under request code 2500.
                    Intent intentRelation = new Intent(mContext,
                            ChooseRelationActivity.class);
                    intentRelation.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intentRelation,
                            2500);
                    break;
                case R.id.viewPickupCard:
                    // Opened without a result request; a newly bound card reaches this screen
                    // through the "action_pickup_card_add" broadcast.
                    Intent intentPickupCard = new Intent(mContext,
                            PickupCardActivity.class);
                    intentPickupCard.putExtra("child_info", userChildInfo);
                    startActivity(intentPickupCard);
                    break;
            }
        }
    };

    /**
     * Registers the three receivers that keep userChildInfo in step with other screens; each one
     * ignores intents without extras or without its payload.
     */
    private void registerBroadCastReceiver() {
        receiveRefreshChildInfoBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UserChildInfo tempUserChildInfo = null;
                if (intent != null && intent.getExtras() != null) {
                    tempUserChildInfo = (UserChildInfo) intent
                            .getSerializableExtra("child_info");
                }
                // Takes the whole broadcast copy in place of the local one, not just single
                // fields.
                if (tempUserChildInfo != null) {
                    userChildInfo = tempUserChildInfo;
                    setViewData();
                }
            }
        };
        registerReceiver(receiveRefreshChildInfoBroadcast, new IntentFilter(
                "action_child_info_update"));

        receivePickupCardAddBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PickupCardInfo pickupCardInfo = null;
                if (intent != null && intent.getExtras() != null) {
                    pickupCardInfo = (PickupCardInfo) intent
                            .getSerializableExtra("pickup_card");
                }
                // Only a card whose child id equals this child's id is added, so cards for
                // siblings are ignored.
                if (pickupCardInfo != null
                        && pickupCardInfo.getChildId() == userChildInfo
                        .getChildId().longValue()) {
                    // Creates the card list on demand, so the first card added to a child with no
                    // list still counts, and the row then switches from unbound to bound.
                    if (userChildInfo.getCardInfos() == null) {
                        userChildInfo.setCardInfos(new ArrayList<PickupCardInfo>());
                    }
                    userChildInfo.getCardInfos().add(pickupCardInfo);
                    setViewData();
                }
            }
        };
        registerReceiver(receivePickupCardAddBroadcast, new IntentFilter(
                "action_pickup_card_add"));

        receiveChildClassAddBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ClassInfo classInfo = null;
                if (intent != null && intent.getExtras() != null) {
                    classInfo = (ClassInfo) intent.getSerializableExtra("class_info");
                }
                // The newest class becomes the shown class name, so later taps on the class row
                // open the class list rather than the join popup.
                if (classInfo != null) {
                    userChildInfo.getChildClassInfos().add(classInfo);
                    userChildInfo.setChildClassName(classInfo.getClassName());
                    setViewData();
                }
            }
        };
        registerReceiver(receiveChildClassAddBroadcast, new IntentFilter(
                "action_child_class_add"));
    }

    /**
     * Unregisters all three receivers in one try block; an exception is only printed.
     */
    private void unRegisterBroadCastReceiver() {
        try {
            unregisterReceiver(receiveRefreshChildInfoBroadcast);
            unregisterReceiver(receivePickupCardAddBroadcast);
            unregisterReceiver(receiveChildClassAddBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate.
        unRegisterBroadCastReceiver();
    }

    /**
     * Handles only RESULT_OK. Request codes 1000, 2500 and 111 come from the name editor, the
     * relation picker and the image picker started above.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            String name = "";
            String relation = "";
            switch (requestCode) {
                // Saves the new name locally, then sends it together with the current sex, leaving
                // relation and icon empty.
                case 1000:
                    name = data.getStringExtra("name");
                    userChildInfo.setChildName(name);
                    // 将孩子信息更新到服务器
                    childUpdate(mContext, true,
                            userChildInfo.getChildId(),
                            userChildInfo.getChildName(), "",
                            "", userChildInfo.getChildSex());
                    break;
                case 2500:
                    // Saves the relation locally, then sends only the relation.
                    relation = data.getStringExtra("relation");
                    userChildInfo.setRelation(relation);
                    childUpdate(mContext, true,
                            userChildInfo.getChildId(), "",
                            userChildInfo.getRelation(), "", "");
                    break;
                case 111:
                    // Uses the first non-empty path in the returned list; for example ["",
                    // "/a.jpg", "/b.jpg"] gives "/a.jpg". A null, empty or all-empty list leaves
                    // the path empty.
                    String uploadPhotoPath = "";
                    List<String> listDataSelected = (List<String>) data.getSerializableExtra("selected_image_set");
                    if (listDataSelected != null && !listDataSelected.isEmpty()) {
                        for (String imagePath : listDataSelected) {
                            if (!TextUtils.isEmpty(imagePath)) {
                                uploadPhotoPath = imagePath;
                                break;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(uploadPhotoPath)) {
                        try {
                            // A failure here is only printed, and the upload is still tried.
                            FileUtil.createDirAndFile(uploadPhotoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadFile(mContext, true, uploadPhotoPath);
                    } else {
                        // The toast says that getting the image failed; nothing is uploaded.
                        ToastUtils.toastShort(MyChildActivity.this,"获取图片失败");
                    }
                    break;
            }
        }
    }

    /**
     * Called by ChooseAddClassMethodHelper when the user picks joining by class code; opens the
     * class code screen with this child's id and the child add-class come_from value.
     */
    @Override
    public void addClassWithClassCode() {
        Intent intent = new Intent(mContext,
                ClassJoinWithClassCodeActivity.class);
        intent.putExtra("come_from", ClassJoinWithClassCodeActivity.COME_FROM_CHILD_ADDCLASS_WITHOUT_SHARE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("child_id", userChildInfo.getChildId());
        startActivity(intent);
    }

    @Override
    public void addClassWithBarCode() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        intent.putExtra("come_from", 4);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("child_id", userChildInfo.getChildId());
        startActivity(intent);
    }
}
