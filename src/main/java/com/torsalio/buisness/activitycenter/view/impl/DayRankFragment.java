/*
 * Builds the ranking page that queries the "day" rank type through the shared base setup.
 */
package com.torsalio.buisness.activitycenter.view.impl;

/**
 * 活跃值排行榜：日榜。
 */
public class DayRankFragment extends RankFragment {

	public static DayRankFragment newInstance() {
		return withRankType(new DayRankFragment(), "day");
	}
}
