/*
 * Screen contract for a paged list of successful payments: receive a page of records, or be told
 * loading has stopped.
 */
package com.renvovan.cicada.business.paymentRemind.view;

import com.renvovan.cicada.business.paymentRemind.domain.PaySuccessChildInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface PaySuccessView extends WaitDialogHost {
    void showPaySuccessChildren(List<PaySuccessChildInfo> paySuccessChildInfos);

    void finishLoading();
}
