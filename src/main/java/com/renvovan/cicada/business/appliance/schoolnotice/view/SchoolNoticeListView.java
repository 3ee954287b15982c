/*
 * Screen contract for a notice list: shows loaded notices and reports a result for one notice id.
 */
package com.renvovan.cicada.business.appliance.schoolnotice.view;

import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface SchoolNoticeListView extends WaitDialogHost{

    void showNoticeList(List<SchoolNoticeInfo> notices);

    /**
     * Pairs a result text with the id it concerns.
     */
    void showResult(String result, String id);

}
