/*
 * Declares the callbacks a charge overview screen receives from its loader: class info, plan and
 * charge totals, per-type totals, income details and charge info, plus opening a class's detail
 * and the two signals that end a pull-down refresh or a load. Through FinanceView it also hosts
 * the waiting dialog.
 */
package com.renvovan.cicada.business.appliance.finance.view;

import com.renvovan.cicada.business.appliance.finance.domain.ChargeClassInfo;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeInfo;
import com.renvovan.cicada.business.appliance.finance.domain.ChargePlanReport;
import com.renvovan.cicada.business.appliance.finance.domain.ChargeReport;
import com.renvovan.cicada.business.appliance.finance.domain.Income;
import com.renvovan.cicada.business.appliance.finance.domain.IncomePaymentInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * showIncomes and finishLoading repeat FinanceView's signatures, so an implementer writes each of
 * them once.
 */
public interface ChargeOverviewView extends FinanceView {
    //设置班级信息
    void showChargeClassInfo(ChargeClassInfo classInfo);
    //设置收费计划总数
    void showChargePlanReport(ChargePlanReport chargePlanReport);
    //设置收费总数统计
    void showChargeReport(ChargeReport chargeReport);
    //设置各收费类型合计
    void showIncomePaymentInfo(IncomePaymentInfo incomePaymentInfo);
    //设置收费细目
    void showIncomes(List<Income> incomes);
    //设置收费信息
    void showChargeInfo(ChargeInfo chargeInfo);
    //进入班级详情
    void showChargeClassDetail(ChargeClassInfo classInfo);
    //下划刷新结束
    void stopRefreshing();
    //结束加载
    void finishLoading();
}
