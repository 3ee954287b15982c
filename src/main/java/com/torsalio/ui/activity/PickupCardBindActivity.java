/*
 * Shows the school that a pickup card number belongs to and binds that card to a child. onCreate
 * reads the card number and an optional child id from the intent, sets up the header, and then
 * queries the school info. When the query succeeds, the result is stored in pickupCardSchoolInfo,
 * shown on screen, and the right header button is revealed. A click on that button picks a child
 * from the result's child list: it binds at once, asks first when the child's school differs, or
 * opens the choose-child or add-child screen. A successful bind broadcasts the new card under
 * "action_pickup_card_add", shows a toast and calls finishBusinessStack.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.PickupCardChildInfo;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.http.model.PickupCardSchoolInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

/**
 * 绑定接送卡界面
 */
public class PickupCardBindActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and used as the context for dialogs, intents and requests,
     * including inside the anonymous callbacks.
     */
    private Context mContext;

    /** 接送卡学校信息 **/
    private PickupCardSchoolInfo pickupCardSchoolInfo;
    /** 接送卡号 **/
    private String pickUpCardNum;

    /**
     * Child id from the "child_id" extra, or 0 when it is absent. Only a value above 0 is matched
     * against the child list, and only when the card's school lists several children.
     */
    private long afferentChildId;

    /** 学校名 **/
    private TextView textViewSchoolName;
    /** 接送卡号 **/
    private TextView textViewPickupCardNum;
    /** 学校地址 **/
    private TextView textViewSchoolAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pickup_card_bind);
        // Registers this screen in AppManager's business activities. The bind success handler
        // later calls finishBusinessStack.
        AppManager.getInstance().addBusinessActivity(this);

        mContext = this;

        // Must run before the query below, because pickUpCardNum is only set here.
        getIntentValues();

        // Views are looked up here, before the query whose success handler writes into them.
        initViews();

        //查找对应学校信息
        querySchoolInfoByCardNumber(true, pickUpCardNum);

    }

    /**
     * 获取传过来的参数
     */
    private void getIntentValues() {
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            // Stays null if the extra is missing, and is passed to the query as it is.
            pickUpCardNum = data.getExtras().getString("pickup_card_id");
            //孩子id
            afferentChildId = data.getExtras().getLong("child_id",0);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //头部，返回键
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        // The confirm button stays hidden until the school query succeeds, so its click handler
        // normally sees a loaded pickupCardSchoolInfo.
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_pickup_card_bind_title));

        getHeaderButtonRight().setText(getResources().getString(R.string.activity_pickup_card_bind_button_ensure));
        getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.color.transparent, 0, 0, 0);

        //没有该孩子，点击添加孩子
        //只有一个孩子，点击直接绑定接送卡
        //多个孩子，优先绑定传入的孩子，否则跳转到选择孩子界面
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a list of 3 children and afferentChildId 7, the loop below picks the child
                // with id 7. If none matches, or afferentChildId is 0, the choose-child screen
                // opens. With a single child, that child is used whatever afferentChildId is. A
                // null info or an empty list opens the add-child screen.
                if (pickupCardSchoolInfo != null && pickupCardSchoolInfo.getChildInfos().size() != 0) {
                    if (pickupCardSchoolInfo.getChildInfos().size() == 1) {
                        PickupCardChildInfo pickupCardChildInfo = pickupCardSchoolInfo.getChildInfos().get(0);

                        // isHasSameSchool decides between binding at once and asking first through
                        // showDialog.
                        if (pickupCardChildInfo.isHasSameSchool()) {
                            bindCardToChild(true, pickupCardChildInfo.getChildId(), pickupCardSchoolInfo.getCardNumber());
                        } else {
                            showDialog(pickupCardChildInfo);
                        }
                    } else {
                        if(afferentChildId>0){
                            PickupCardChildInfo pickupCardChildInfo = null;
                            for (PickupCardChildInfo tempPickupCardChildInfo : pickupCardSchoolInfo.getChildInfos()) {
                                // Both ids are primitive longs, so == compares their values.
                                if(tempPickupCardChildInfo.getChildId() == afferentChildId){
                                    pickupCardChildInfo = tempPickupCardChildInfo;
                                    break;
                                }
                            }
                            if(pickupCardChildInfo != null){
                                if (pickupCardChildInfo.isHasSameSchool()) {
                                    bindCardToChild(true, pickupCardChildInfo.getChildId(), pickupCardSchoolInfo.getCardNumber());
                                } else {
                                    showDialog(pickupCardChildInfo);
                                }
                            }else{
                                gotoChooseChild();
                            }
                        }else{
                            gotoChooseChild();
                        }
                    }
                } else {
                    // Reached when no school info is loaded or the card's school lists no
                    // children. The info is passed under the choose-child screen's extra key.
                    Intent intent = new Intent(mContext, PickupCardAddChildActivity.class);
                    intent.putExtra(PickupCardChooseChildActivity.PICKUP_CARD_SCHOOL_INFO, pickupCardSchoolInfo);
                    startActivity(intent);
                }
            }
        });

        //学校名
        textViewSchoolName =  (TextView)findViewById(R.id.textViewSchoolName);
        //接送卡号
        textViewPickupCardNum =  (TextView)findViewById(R.id.textViewCardNum);
        //学校地址
        textViewSchoolAddress =  (TextView)findViewById(R.id.textViewArea);
    }

    /**
     * Hands over the whole school info, including its child list. The choose-child screen reads it
     * back under the same key.
     */
    private void gotoChooseChild() {
        Intent intent = new Intent(mContext, PickupCardChooseChildActivity.class);
        intent.putExtra(PickupCardChooseChildActivity.PICKUP_CARD_SCHOOL_INFO, pickupCardSchoolInfo);
        startActivity(intent);
    }

    /**
     * 设置数据
     */
    private void setViewData(){
        // The content layout becomes visible only after the data has arrived.
        findViewById(R.id.linearLayoutContent).setVisibility(View.VISIBLE);

        //设置接送卡号
        textViewPickupCardNum.setText(new StringBuilder(mContext.getResources().getString(R.string.activity_pickup_card_number_pre)).append(pickupCardSchoolInfo.getCardNumber()));
        //设置学校名称
        textViewSchoolName.setText(pickupCardSchoolInfo.getSchoolName());
        //设置地址
        textViewSchoolAddress.setText(pickupCardSchoolInfo.getSchoolAddress());
    }

    /**
     * 提示是否绑定dialog
     */
    private void showDialog(final PickupCardChildInfo pickupCardChildInfo) {
        // Only the positive button starts a bind; the negative one just closes the dialog.
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);

        String message = getString(R.string.activity_pickup_card_choose_child_dialog_message);

        dialog.setMessage(message)
                .setPositiveButton(getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Binds with the card number taken from the intent, not the one in the
                        // query result.
                        bindCardToChild(true, pickupCardChildInfo.getChildId(), pickUpCardNum);
                    }
                }).setNegativeButton(getResources().getString(R.string.no), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 请求数据, 查询对应接送卡对应的学校和孩子信息
     *
     * @param isShowDialog 是否要显示dialog
     */
    private void querySchoolInfoByCardNumber(boolean isShowDialog, String cardNum) {

        // The handler is an anonymous class that holds its own loading dialog, so each request
        // shows and dismisses only its own.
        BusinessRelation.querySchoolInfoByCardNumber(mContext, cardNum, new RequestHandler<PickupCardSchoolInfo>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                // When isShowDialog is false, dialog stays null and is still handed to
                // CustomLoadDataDialog.dismiss in both outcomes.
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(mContext).setMessage(getResources().getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(PickupCardSchoolInfo result) {
                // Responses are acted on only while the inherited shouldHandleResponseData flag is
                // true.
                if (shouldHandleResponseData) {
                    pickupCardSchoolInfo = result;
                    setViewData();

                    // Reveals the confirm button now that pickupCardSchoolInfo is set.
                    hideHeaderButtonRight(false);
                    CustomLoadDataDialog.dismiss(dialog);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // Failures are passed to AppException with the server's error code and
                    // message; the header button stays hidden.
                    AppException.handleException(mContext, errorCode, errorMessage);
                }
            }
        });

    }

    /**
     * 绑定接送卡
     *
     * @param isShowDialog 是否显示dialog
     */
    private void bindCardToChild(boolean isShowDialog, final long childId, String cardNumber){
        // childId is final because the success callback reads it to build the broadcast payload.
        BusinessRelation.bindCardToChild(mContext, childId, cardNumber, new RequestHandler<String>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(mContext).setMessage(getResources().getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (shouldHandleResponseData) {
                    // Builds a PickupCardInfo for broadcast listeners from the intent's card
                    // number, the loaded school fields and the bound child id.
                    PickupCardInfo pickupCardInfo = new PickupCardInfo();
                    pickupCardInfo.setCardNumber(pickUpCardNum);
                    pickupCardInfo.setSchoolAddress(pickupCardSchoolInfo.getSchoolAddress());
                    pickupCardInfo.setSchoolId(pickupCardSchoolInfo.getSchoolId());
                    pickupCardInfo.setSchoolName(pickupCardSchoolInfo.getSchoolName());
                    pickupCardInfo.setChildId(childId);

                    // An implicit broadcast by action string; receivers read the card under the
                    // "pickup_card" extra.
                    Intent intent = new Intent("action_pickup_card_add");
                    intent.putExtra("pickup_card", pickupCardInfo);
                    sendBroadcast(intent);

                    // The toast uses the application instance as its context, because the next
                    // call finishes the business activities.
                    ToastUtils.toastLong(MyApplication.getInstance(),mContext.getResources().getString(R.string.toast_bind_pickup_card_success));

                    // Called before the loading dialog is dismissed. Both screens of this flow
                    // registered themselves with addBusinessActivity in onCreate.
                    AppManager.getInstance().finishBusinessStack();

                    CustomLoadDataDialog.dismiss(dialog);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(mContext, errorCode, errorMessage);
                }
            }
        });
    }
}
