/*
 * Optional extra interface; ChildContactPresenter delivers the child list here when its listener
 * implements it.
 */
package com.torsalio.buisness.homecontactbook.view;

import com.torsalio.buisness.me.domain.UserChildInfo;
import java.util.List;

/**
 * 孩子列表已加载（ChildContactPresenter.loadChildInfo 的结果）。
 */
public interface ChildListView {
    void onChildListLoaded(List<UserChildInfo> result);
}
