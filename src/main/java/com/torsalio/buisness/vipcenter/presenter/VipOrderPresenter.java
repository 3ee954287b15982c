package com.torsalio.buisness.vipcenter.presenter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.pickupassistant.domain.UserChildrenInfos;
import com.renvovan.cicada.business.vipcenter.api.VipApi;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.torsalio.buisness.vipcenter.api.VipOrderApi;
import com.torsalio.buisness.vipcenter.view.VipForOtherView;
import com.torsalio.http.RequestHelper;
import com.torsalio.utils.PhoneNumberValidator;

/**
 * 给别人开通特权：查询对方的孩子，为选中的孩子下单。
 */
public class VipOrderPresenter {
    private VipForOtherView view;
    private Context context;
    private Dialog dialog;

    public VipOrderPresenter(VipForOtherView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * @return 错误提示；号码可用时为 null
     */
    public String checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return context.getString(R.string.login_phone_hint);
        }
        if (!PhoneNumberValidator.isMobileNumber(phoneNumber)) {
            return context.getString(R.string.vip_phone_number_format_error);
        }
        return null;
    }

    /**
     * 按手机号查询用户及其孩子的特权状态
     */
    public void queryUser(String phoneNumber, int packageType, boolean showDialog) {
        showDialog(showDialog);
        RequestHelper.subscribe(ServiceFactory.create(VipOrderApi.class).queryUserChildrenVipInfo(new Request.Builder()
                .withParam("phoneNum", phoneNumber).withParam("packageType", packageType).build()),
                new RequestHelper.WaitSubscriber<UserChildrenInfos>(context, dialog) {
                    @Override
                    protected void onAnswer(UserChildrenInfos userChildrenInfos) {
                        view.showChildInfos(userChildrenInfos == null ? new UserChildrenInfos() : userChildrenInfos);
                    }
                });
    }

    /**
     * 为对方的孩子下单，成功后去支付
     */
    public void openVip(boolean showDialog, int packageType, long productId, long childId,
                        long userId, String itemId, int itemNum, int orderType) {
        showDialog(showDialog);
        if (TextUtils.isEmpty(itemId) || "0".equals(itemId)) {
            itemId = "";
        }
        RequestHelper.subscribe(ServiceFactory.create(VipApi.class).placeOrder(new Request.Builder()
                .withParam("packageType", packageType).withParam("productId", productId)
                .withParam("childId", childId).withParam("userId", userId)
                .withParam("itemId", itemId).withParam("itemNum", itemNum)
                .withParam("orderType", orderType).build()),
                new RequestHelper.WaitSubscriber<OrderInfo>(context, dialog) {
                    @Override
                    protected void onAnswer(OrderInfo orderInfo) {
                        view.navigateToPayment(orderInfo);
                    }
                });
    }

    private void showDialog(boolean showDialog) {
        if (showDialog) {
            dialog = RequestHelper.createWaitDialog(context);
            dialog.show();
        }
    }
}
