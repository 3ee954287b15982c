/*
 * Shows one category of apps: a title, a grid of icons with names, and a divider that can be shown
 * or hidden. initView inflates the layout, wraps the appList in an adapter, and adds the inflated
 * root as this layout's only child. bindAppList then copies an AppListInfo's apps into that
 * adapter and sets the title and the divider. The inner adapter draws each cell and hides the
 * bottom line on items in the last row, taking rows as four items wide.
 */
package com.torsalio.buisness.app.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.buisness.app.domain.AppInfo;
import com.torsalio.buisness.app.domain.AppListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * App列表类
 */
public class AppListView extends LinearLayout {

	private AppListInfo appListInfo; // 应用列表
	private View rootView; // 根View
	private TextView appTypeView; // 应用类别
	private View lineView; // 底部线
	private CustomGridView appGridView; // 应用列表
	private AppAdapter appAdapter;
	/**
	 * This initial list is the one handed to the adapter; bindAppList later points this field at a
	 * new list, but the adapter keeps the original.
	 */
	private List<AppInfo> appList = new ArrayList<AppInfo>();
	private Context context;

	public AppListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public AppListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AppListView(Context context) {
		super(context);
		initView(context);
	}
	
	public CustomGridView getAppGridView(){
		return this.appGridView;
	}

	/**
	 * Every constructor calls this, so the grid and adapter exist before bindAppList or the
	 * getters are used.
	 */
	private void initView(Context context) {
		this.context = context;
		// Inflated with no parent and then added with explicit params (full width, wrapped
		// height), because inflating without a parent does not apply the layout's own root params.
		rootView = View
				.inflate(context, R.layout.view_app_list, null);
		appTypeView = (TextView) rootView.findViewById(R.id.tv_appType);
		lineView = rootView.findViewById(R.id.view_line);
		appGridView = (CustomGridView) rootView
				.findViewById(R.id.app_gridview);
		appAdapter = new AppAdapter(appList);
		appGridView.setAdapter(appAdapter);

		// 添加View
		addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void bindAppList(AppListInfo info, boolean showLine) {
		// A null info leaves the view as it was.
		if (info == null) {
			return;
		}
		this.appListInfo = info;
		// The adapter copies this list's contents into its own list, so later changes to appList
		// do not reach the grid unless setData is called again.
		appList = new ArrayList<AppInfo>();
		appList.addAll(appListInfo.getAppList());
		appAdapter.setData(appList);
		appTypeView.setText(appListInfo.getAppType());
		if (showLine) {
			lineView.setVisibility(View.VISIBLE);
		}else{
			lineView.setVisibility(View.GONE);
		}
		
	}
	
	public AppAdapter getAppAdapter(){
		return this.appAdapter;
	}

	private class AppAdapter extends BaseAdapter {
		private List<AppInfo> apps;

		public AppAdapter(List<AppInfo> apps) {
			this.apps = apps;
		}

		/**
		 * Clears and refills the adapter's own list instead of swapping the reference, then
		 * notifies the grid so it redraws.
		 */
		public void setData(List<AppInfo> data) {
			this.apps.clear();
			this.apps.addAll(data);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.apps.size();
		}

		@Override
		public Object getItem(int position) {
			return this.apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			// Reused cells keep their looked-up child views in the tag, so findViewById runs only
			// when a cell is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.list_item_app, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.title = (TextView) convertView
						.findViewById(com.renvovan.image.R.id.tv_title);
				holder.bottomLine = convertView
						.findViewById(R.id.view_line_bottom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfo appInfo = this.apps.get(position);

			holder.icon.setImageResource(appInfo.getAppIcon());
			holder.title.setText(appInfo.getAppName());

			// Finds how many items sit in the last row of four, counting a full row as 4. For 10
			// apps, 10 % 4 = 2, so positions 8 and 9 hide the line. For 8 apps, the remainder 0
			// becomes 4, so positions 4 to 7 hide it.
			int yushu = getCount() % 4;
			if (yushu == 0) {
				yushu = 4;
			}

			if (position >= getCount() - yushu) {
				holder.bottomLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			TextView title;
			View bottomLine;// 最后一行隐藏底部线
		}

	}
}
