/*
 * Draws the watch settings grid from two lists of resource ids that pair by position:
 * titles.get(i) names cell i and icons.get(i) is its icon, so icons must be at least as long as
 * titles. A tap is dispatched on the title's string id. Three titles open their screen with the
 * ChildWatchInfo as childWatchInfo, the family title opens MyFamilyActivity with the child id, and
 * the shutdown title asks the hosting WatchSettingActivity to confirm. Any other title does
 * nothing.
 */
package com.torsalio.buisness.watch.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.family.view.impl.MyFamilyActivity;
import com.torsalio.buisness.watch.domain.ChildWatchInfo;

import java.util.List;

/**
 * 手表设置的功能格子(图标和名称按下标成对): 运动计步、家庭成员、电子围栏、上课禁用打开各自的页面,
 * 远程关机先请设置页确认。
 */
public class WatchSettingAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> titles;
    private List<Integer> icons;
    private ChildWatchInfo childWatchInfo;

    public WatchSettingAdapter(Context context, List<Integer> titles, List<Integer> icons, ChildWatchInfo childWatchInfo) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
        this.childWatchInfo = childWatchInfo;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so an icons list shorter than titles fails in
        // getView.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_watch_setting, null);
        }
        // The title's string id also identifies the cell for click dispatch, so two cells with the
        // same title act alike.
        final int title = titles.get(position);
        ((ImageView) convertView.findViewById(R.id.watchset_item_iv_icon)).setImageResource(icons.get(position));
        ((TextView) convertView.findViewById(R.id.watchset_item_tv_title)).setText(title);
        // The listener is set on every bind, so a reused cell always acts for its current title.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(title);
            }
        });
        return convertView;
    }

    /**
     * For the shutdown title, context is cast to WatchSettingActivity, so this adapter needs that
     * activity as its context.
     */
    private void onItemClicked(int title) {
        // target stays null for the family and shutdown titles, which act on their own, and for
        // unknown titles, so the shared launch below is skipped.
        Class<?> target = null;
        if (title == R.string.watchsetitem_text_0) {
            target = WatchMoveStatActivity.class;
        } else if (title == R.string.watchsetitem_text_1) {
            Intent intent = new Intent(context, MyFamilyActivity.class);
            // The cast makes the extra a long, whatever numeric type getChildId returns.
            intent.putExtra("child_id", (long) childWatchInfo.getChildId());
            context.startActivity(intent);
        } else if (title == R.string.watchsetitem_text_2) {
            target = WatchRailActivity.class;
        } else if (title == R.string.watchsetitem_text_4) {
            target = WatchDisableActivity.class;
        } else if (title == R.string.watchsetitem_text_7) {
            ((WatchSettingActivity) context).showShutdownConfirm();
        }
        if (target != null) {
            Intent intent = new Intent(context, target);
            intent.putExtra("childWatchInfo", childWatchInfo);
            context.startActivity(intent);
        }
    }
}
