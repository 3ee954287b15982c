/*
 * Callbacks for the activity list load. On success the presenter never passes a null list.
 */
package com.torsalio.buisness.activitycenter.view;

import com.torsalio.buisness.activitycenter.domain.ActivityInfo;
import java.util.List;

/**
 * 活动中心页：活动列表加载的结果。
 */
public interface ActivityCenterView {
    void getActivitySuccess(List<ActivityInfo> activityInfos);
    void getActivityFailed();
}
