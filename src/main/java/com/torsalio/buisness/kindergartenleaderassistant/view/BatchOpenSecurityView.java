package com.torsalio.buisness.kindergartenleaderassistant.view;

import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.torsalio.buisness.kindergartenleaderassistant.domain.SchoolVipInfo;

/**
 * 全员安全特权（全园统一开通）界面
 */
public interface BatchOpenSecurityView {

    /**
     * 展示全园特权信息
     */
    void showVipInfo(SchoolVipInfo info);

    /**
     * 订单已创建，去支付
     */
    void openPayment(OrderInfo info);
}
