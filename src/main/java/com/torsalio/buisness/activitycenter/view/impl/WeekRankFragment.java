/*
 * Builds the ranking page that queries the "week" rank type through the shared base setup.
 */
package com.torsalio.buisness.activitycenter.view.impl;

/**
 * 活跃值排行榜：周榜。
 */
public class WeekRankFragment extends RankFragment {

	public static WeekRankFragment newInstance() {
		return withRankType(new WeekRankFragment(), "week");
	}
}
