/*
 * Calls a detail screen must answer: ending loading, refresh or load-more, and showing a no-update
 * notice, the item, its praise text and count (both as strings), its replies or an error. Its
 * parents add action-callback and wait-dialog calls.
 */
package com.renvovan.cicada.business.appliance.fresh.view;

import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * 动态详情view
 *
 */
public interface FreshDetailView extends ActionCallback, WaitDialogHost {
    
    void hideLoading();
    
    void finishRefresh();
    
    void finishLoadMore();
    
    void showNoUpdate();
    
    void showFreshInfo(FreshInfo fresh);
    
    void showPraise(String content, String count);
    
    void showReplies(List<Reply> replies);
    
    void showError(String error);
}
