/*
 * Backs a list of activities. setData swaps in a new list and refreshes the display. getView
 * inflates a row only when no recycled one is given, then fills its image, name and description
 * from the ActivityInfo at that position. Images load through the injected ImageLoader with one
 * shared set of display options.
 */
package com.torsalio.buisness.activitycenter.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.buisness.activitycenter.domain.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表：活动图片、名称和介绍。
 */
public class ActivityListAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Built once from the default image drawable and reused for every row.
	 */
	private DisplayImageOptions options = DisplayOptionsFactory.createOptions(R.drawable.default_image);
	private List<ActivityInfo> activities = new ArrayList<ActivityInfo>();

	public ActivityListAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public void setData(List<ActivityInfo> activities) {
		// Keeps the caller's list as it is, without copying it. The list must not be null, because
		// getCount reads its size.
		this.activities = activities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the activity, when
		// the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row still shows its previous item, so every call below sets all three
			// fields again.
			convertView = View.inflate(context, R.layout.list_item_activity_center, null);
		}
		ActivityInfo info = activities.get(position);
		imageLoader.displayImage(info.getActivityImage(),
				(ImageView) convertView.findViewById(R.id.iv_activity_image), options);
		((TextView) convertView.findViewById(R.id.tv_activity_name)).setText(info.getActivityName());
		((TextView) convertView.findViewById(R.id.tv_activity_desc)).setText(info.getActivityDesc());
		return convertView;
	}
}
