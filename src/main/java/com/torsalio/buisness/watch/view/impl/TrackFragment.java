/*
 * Lists a day's location history as text lines in a plain ArrayAdapter. showLocationHistory may be
 * called before or after onCreateView. It always stores the latest list in pending but fills the
 * adapter only once the adapter exists, and onCreateView replays pending after building the
 * adapter. When there are no lines, the list shows its empty view.
 */
package com.torsalio.buisness.watch.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.watch.domain.ChildLocationHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 一天的足迹: 按返回的顺序列出每次定位的时间和经纬度(没有地图, 以列表显示)。
 */
public class TrackFragment extends Fragment {

    private ArrayAdapter<String> adapter;
    /**
     * The latest list received. It is kept after being shown, so a recreated view shows it again.
     */
    private List<ChildLocationHistory> pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_track, container, false);
        ListView listView = (ListView) view.findViewById(R.id.watchtrack_lv_history);
        listView.setEmptyView(view.findViewById(R.id.watchtrack_tv_empty));
        // A fresh, empty adapter is made each time the view is built, and the replay below refills
        // it.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        if (pending != null) {
            showLocationHistory(pending);
        }
        return view;
    }

    public void showLocationHistory(List<ChildLocationHistory> locationHistories) {
        // the answer may come before the view is made; it is shown once the view exists
        pending = locationHistories;
        if (adapter == null) {
            return;
        }
        // The adapter is cleared first, so each call replaces the lines instead of appending to
        // them.
        adapter.clear();
        for (ChildLocationHistory history : locationHistories) {
            // Writes one line per entry in the order given, with the time, latitude and longitude.
            adapter.add(getString(R.string.watch_track_item, history.getLocationDate(),
                    history.getLatitude(), history.getLongitude()));
        }
    }
}
