/*
 * Builds the ranking page that queries the "total" rank type through the shared base setup.
 */
package com.torsalio.buisness.activitycenter.view.impl;

/**
 * 活跃值排行榜：总榜。
 */
public class TotalRankFragment extends RankFragment {

	public static TotalRankFragment newInstance() {
		return withRankType(new TotalRankFragment(), "total");
	}
}
