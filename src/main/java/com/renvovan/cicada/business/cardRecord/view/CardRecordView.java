/*
 * Screen contract for card records: a wait-dialog host that can also display records grouped by
 * key.
 */
package com.renvovan.cicada.business.cardRecord.view;

import com.renvovan.cicada.business.cardRecord.domain.CardRecord;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;
import java.util.Map;

public interface CardRecordView extends WaitDialogHost {
    //显示记录列表
    void showRecords(Map<String, List<CardRecord>> records);
}
