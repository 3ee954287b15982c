/*
 * View for a notice list that also hosts a wait dialog and receives each loaded page of notices.
 */
package com.renvovan.cicada.business.msg.view;

import com.renvovan.cicada.business.msg.domain.BizNoticeMsg;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface NoticeListView extends WaitDialogHost {

    void showNotices(List<BizNoticeMsg> msgList, boolean loadMore);

}
