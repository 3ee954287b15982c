/*
 * Lists the children from a PickupCardSchoolInfo handed over in the intent and binds the pickup
 * card to the child the user taps. onCreate reads the info, then builds the list adapter over its
 * child list and wires up the header and the item clicks. A tapped child whose school matches is
 * bound at once; otherwise a confirmation dialog comes first. A tap on the position just past the
 * last child opens the add-child screen instead. A successful bind broadcasts the card under
 * "action_pickup_card_add", shows a toast and calls finishBusinessStack.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.model.PickupCardChildInfo;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.http.model.PickupCardSchoolInfo;
import com.torsalio.ui.adapter.PickupCardChildAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

import java.util.List;

/**
 * 选择孩子绑定接送卡界面
 */
public class PickupCardChooseChildActivity extends BaseActivity {
    private Context mContext;
    /**
     * Intent extra key shared with the bind screen, which puts the Serializable school info under
     * it.
     */
    public static final String PICKUP_CARD_SCHOOL_INFO = "pickup_card_school_info";


    /** 接送卡学校信息 **/
    private PickupCardSchoolInfo pickupCardSchoolInfo;

    /** 儿童卡片信息adapter **/
    private PickupCardChildAdapter pickupCardChildAdapter;
    /** 孩子列表的listview **/
    private ListView listViewPickupCardChild;

    /** 儿童卡片信息集合  **/
    private List<PickupCardChildInfo> listPickupCardChildInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pickup_card_choose_child);
        // Registers this screen in AppManager's business activities, as the bind screen does.
        // finishBusinessStack is called after a successful bind.
        AppManager.getInstance().addBusinessActivity(this);

        mContext = this;

        // Must run before initViews, which hands listPickupCardChildInfo to the adapter.
        getIntentValues();

        initViews();
    }

    /**
     * 获取传过来的参数
     */
    private void getIntentValues() {
        Intent data = getIntent();
        if (data != null && data.getExtras() != null) {
            // Read back with getSerializableExtra and cast; the child list below is taken from
            // this object.
            pickupCardSchoolInfo = (PickupCardSchoolInfo)data.getSerializableExtra(PICKUP_CARD_SCHOOL_INFO);
            //获取孩子集合
            listPickupCardChildInfo = pickupCardSchoolInfo.getChildInfos();

        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        listViewPickupCardChild = (ListView) findViewById(R.id.listViewPickupCardChild);

        // Built over the child list from the intent, together with the baseImageLoader inherited
        // from BaseActivity.
        pickupCardChildAdapter = new PickupCardChildAdapter(mContext, listPickupCardChildInfo, baseImageLoader);

        listViewPickupCardChild.setAdapter(pickupCardChildAdapter);

        //头部，返回键
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        // This screen has no confirm button; binding starts from a tap on an item.
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(getResources().getString(R.string.activity_pickup_card_choose_child_title));

        listViewPickupCardChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 2 children, a tap at position 0 or 1 picks a child, and a tap at position 2
                // opens the add-child screen.
                if (position == listPickupCardChildInfo.size()) {
                    // 点了最后一item，跳转到添加孩子界面
                    Intent intent = new Intent(mContext, PickupCardAddChildActivity.class);
                    intent.putExtra(PICKUP_CARD_SCHOOL_INFO, pickupCardSchoolInfo);
                    startActivity(intent);
                } else {
                    //点击item，判断对应孩子的学校是否与接送卡的学校一致
                    //如果一致直接绑定接送卡
                    //如果不一致提示学校对应不上，是否绑上
                    PickupCardChildInfo pickupCardChildInfo = listPickupCardChildInfo.get(position);
                    if (pickupCardChildInfo.isHasSameSchool()) {
                        // The card number comes from the school info, so both paths in this screen
                        // bind the same number.
                        bindCardToChild(true, pickupCardChildInfo.getChildId(), pickupCardSchoolInfo.getCardNumber());
                    } else {
                        //提示弹框
                        showDialog(pickupCardChildInfo);

                    }
                }
            }
        });
    }

    /**
     * 提示是否绑定dialog
     */
    private void showDialog(final PickupCardChildInfo pickupCardChildInfo) {
        // Cancel only closes the dialog. Confirm binds the given child without checking the school
        // again.
        CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);

        String message = getString(R.string.activity_pickup_card_choose_child_dialog_message);

        dialog.setMessage(message)
                .setPositiveButton(getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bindCardToChild(true, pickupCardChildInfo.getChildId(), pickupCardSchoolInfo.getCardNumber());
                    }
                }).setNegativeButton(getResources().getString(R.string.no), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 绑定接送卡
     *
     * @param isShowDialog 是否显示dialog
     */
    private void bindCardToChild(boolean isShowDialog, final long childId, String cardNumber){
        BusinessRelation.bindCardToChild(mContext, childId, cardNumber, new RequestHandler<String>() {
            // Each request owns its loading dialog, which onStart creates only when isShowDialog
            // is true. dismiss is called on it even when it stays null.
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
                    // Here the loading dialog is dismissed first, before the broadcast and the
                    // finishBusinessStack call.
                    CustomLoadDataDialog.dismiss(dialog);

                    PickupCardInfo pickupCardInfo = new PickupCardInfo();
                    pickupCardInfo.setCardNumber(pickupCardSchoolInfo.getCardNumber());
                    pickupCardInfo.setSchoolAddress(pickupCardSchoolInfo.getSchoolAddress());
                    pickupCardInfo.setSchoolId(pickupCardSchoolInfo.getSchoolId());
                    pickupCardInfo.setSchoolName(pickupCardSchoolInfo.getSchoolName());
                    pickupCardInfo.setChildId(childId);

                    // Uses the same action and extra key as the bind screen, so receivers handle
                    // binds from either screen in the same way.
                    Intent intent = new Intent("action_pickup_card_add");
                    intent.putExtra("pickup_card", pickupCardInfo);
                    sendBroadcast(intent);

                    ToastUtils.toastLong(MyApplication.getInstance(),mContext.getResources().getString(R.string.toast_bind_pickup_card_success));

                    AppManager.getInstance().finishBusinessStack();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Only the loading dialog is dismissed; the error code and message go to
                // AppException.
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(mContext, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Adds nothing beyond BaseActivity's own onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
