package com.renvovan.cicada.business.appliance.finance.view;

import com.renvovan.cicada.business.appliance.finance.domain.Income;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * A screen that lists income or expense items, one page at a time.
 */
public interface FinanceView extends WaitDialogHost{
    void showIncomes(List<Income> incomes);

    void finishLoading();
}
