/*
 * Calls a list screen must answer: ending refresh or load-more, and showing the item list or
 * replies. showSchoolFresh takes a timestamp, the JSON array passed as mClassAuthResults and the
 * current school. Action-callback and wait-dialog calls come from its parents.
 */
package com.renvovan.cicada.business.appliance.fresh.view;

import com.alibaba.fastjson.JSONArray;
import com.renvovan.cicada.business.appliance.fresh.domain.FreshInfo;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * <动态页view>
 *
 */
public interface FreshListView extends ActionCallback, WaitDialogHost {
    
    void finishRefresh();
    
    void finishLoadMore();
    
    void showSchoolFresh(Long timestamps, JSONArray mClassAuthResults, BaseSchoolInfo currentSchool);
    
    void showFreshList(List<FreshInfo> freshList);
    
    void showFreshReplies(List<Reply> replies);
}
