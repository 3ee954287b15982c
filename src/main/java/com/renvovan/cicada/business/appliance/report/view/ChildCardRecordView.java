package com.renvovan.cicada.business.appliance.report.view;

import com.renvovan.cicada.business.appliance.report.domain.ChildCardRecord;
import com.renvovan.cicada.business.appliance.report.domain.ChildWMYCardRecord;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * 儿童签到
 *
 */
public interface ChildCardRecordView extends WaitDialogHost {
    /**
     * @param record 儿童签到记录
     */
    void showChildCardRecord(ChildCardRecord record);

    /**
     * 月日
     */
    void showChildWMYRecords(List<ChildWMYCardRecord> items);
}
