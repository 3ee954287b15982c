/*
 * Binds the safe areas of a WatchRailActivity to rows showing each area's name and radius. Every
 * bind reads the activity's childWatchInfo for the admin role, and a delete calls the activity's
 * presenter, so both must be set before rows are drawn. setInfoData replaces the list as a whole.
 * Delete only starts the server call, and the rows change when new data is set. Tapping a row
 * opens WatchRailSafeAreaSetActivity for a result, carrying the setting, the watch info and the
 * admin flag.
 */
package com.torsalio.buisness.watch.view.impl;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.watch.domain.ListSafeAreaSetting;

import java.util.List;

/**
 * 安全区域列表: 名称和半径。点一项打开该区域(管理员可编辑, 其他家长只能查看);
 * 管理员可删除一项, 删除后列表重新载入。
 */
public class SafeAreaAdapter extends BaseAdapter {

    private WatchRailActivity activity;
    private List<ListSafeAreaSetting> safeAreas;

    public SafeAreaAdapter(WatchRailActivity activity) {
        this.activity = activity;
    }

    public void setInfoData(List<ListSafeAreaSetting> safeAreas) {
        this.safeAreas = safeAreas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before any data has been set, counts as empty, so the list draws no rows
        // instead of failing.
        return safeAreas == null ? 0 : safeAreas.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list, so it is valid only for
        // positions below getCount.
        return safeAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so the text, visibility and both click listeners are set again on
            // every bind. A recycled row therefore never keeps an earlier setting's handlers.
            convertView = View.inflate(activity, R.layout.list_item_watch_safe_area, null);
        }
        final ListSafeAreaSetting setting = safeAreas.get(position);
        // The role is read on each bind, so a change in the activity's childWatchInfo shows on the
        // next redraw. The radius below is cast to int before formatting, which drops any
        // fractional part.
        final boolean admin = activity.childWatchInfo.isAdminRole();
        ((TextView) convertView.findViewById(R.id.safearea_item_tv_name)).setText(setting.getAreaName());
        ((TextView) convertView.findViewById(R.id.safearea_item_tv_radius))
                .setText(activity.getString(R.string.watch_safe_area_radius, (int) setting.getRadius()));
        View deleteView = convertView.findViewById(R.id.safearea_item_tv_delete);
        // For non-admins the button is GONE, so the listener set below cannot be reached.
        deleteView.setVisibility(admin ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.presenter.deleteSafeArea(setting);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WatchRailSafeAreaSetActivity.class);
                // The admin flag is sent as isCheck, so an admin opens the area as editable and
                // other parents open it read-only.
                intent.putExtra("listSafeAreaSetting", setting);
                intent.putExtra("childWatchInfo", activity.childWatchInfo);
                intent.putExtra("isCheck", admin);
                // The area screen is opened for a result under request code 0.
                activity.startActivityForResult(intent, 0);
            }
        });
        return convertView;
    }
}
