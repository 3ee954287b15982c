/*
 * Contract that EnchashmentFragment implements. Through it a presenter passes the balance and each
 * page of pay records, and calls stopRefreshing to end a pending refresh or load-more.
 */
package com.renvovan.cicada.business.appliance.enchashment.view;

import com.renvovan.cicada.business.appliance.enchashment.domain.Balance;
import com.renvovan.cicada.business.appliance.enchashment.domain.PayRecord;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * Description: 提现主页信息展示接口
 */

public interface EnchashmentView extends WaitDialogHost {

    void showBalance(Balance balance);

    void showRecords(List<PayRecord> payRecordList);

    void stopRefreshing();
}
