/*
 * Callbacks for the privilege-for-others screen. One receives the looked-up user's children, which
 * the presenter never passes as null, and the other receives a placed order to pay for.
 */
package com.torsalio.buisness.vipcenter.view;

import com.renvovan.cicada.business.pickupassistant.domain.UserChildrenInfos;
import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;

/**
 * 给别人开通特权页：按手机号查到的用户和孩子，以及下好的订单。
 */
public interface VipForOtherView {
    void showChildInfos(UserChildrenInfos userChildrenInfos);

    void navigateToPayment(OrderInfo orderInfo);
}
