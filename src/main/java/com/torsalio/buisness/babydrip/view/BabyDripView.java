/*
 * Callbacks for the timeline screen. The presenter calls showChildren, showMessages and
 * reloadFirstPage, and onMessageDeleted comes through its RemoveView. The adapter triggers the
 * health dialog, delete confirmation and message sending.
 */
package com.torsalio.buisness.babydrip.view;

import com.torsalio.buisness.babydrip.domain.BabyDripMessage;
import com.torsalio.buisness.babydrip.domain.MonthHeath;
import com.torsalio.buisness.me.domain.UserChildInfo;
import java.util.List;
import java.util.Map;

/**
 * 宝宝成长足迹页。
 */
public interface BabyDripView {
    void showChildren(List<UserChildInfo> childrenList);
    void reloadFirstPage();
    void showMessages(int messageCount, List<MonthHeath> monthHealthList, Map<String, List<BabyDripMessage.MessageInfo.Message>> messageMap);
    void showHealthInputDialog();
    void confirmDeleteMessage(BabyDripMessage.MessageInfo.Message message);
    void onMessageDeleted();
    void openMessageSend();
}
