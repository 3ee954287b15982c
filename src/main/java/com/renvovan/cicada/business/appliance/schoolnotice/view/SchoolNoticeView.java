/*
 * Screen contract for one notice: it can show the summary or the full detail, or signal that
 * nothing changed.
 */
package com.renvovan.cicada.business.appliance.schoolnotice.view;

import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeDetail;
import com.renvovan.cicada.business.appliance.schoolnotice.domain.SchoolNoticeInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface SchoolNoticeView extends WaitDialogHost {

    void showNoUpdate();
    
    void showDetail(SchoolNoticeDetail detail);

    void showNotice(SchoolNoticeInfo notice);

}
