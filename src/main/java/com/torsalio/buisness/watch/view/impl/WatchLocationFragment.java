/*
 * Shows the watch's last location as one line of text. Its locate button asks the hosting
 * WatchHomeActivity to request a fresh location. showLocation and showLocating write only when the
 * view exists, and a call made before onCreateView is dropped, not kept.
 */
package com.torsalio.buisness.watch.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.torsalio.buisness.watch.domain.ChildLocationInfo;

/**
 * 手表首页的位置页: 显示手表最后一次定位(时间、经纬度、精度、电量), 定位按钮让首页向手表发定位命令。
 * 这里没有地图(地图服务是外部的), 位置以文字显示。
 */
public class WatchLocationFragment extends Fragment {

    private TextView infoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_location, container, false);
        infoView = (TextView) view.findViewById(R.id.watchlocation_tv_info);
        // The host is cast directly, so this fragment works only inside a WatchHomeActivity.
        view.findViewById(R.id.watchlocation_btn_locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WatchHomeActivity) getActivity()).requestChildLocation();
            }
        });
        return view;
    }

    /**
     * Fills watch_location_info with the time, latitude, longitude, radius and battery percent, in
     * that order.
     */
    public void showLocation(ChildLocationInfo info) {
        if (infoView != null) {
            infoView.setText(getString(R.string.watch_location_info, info.getLocationDate(), info.getLatitude(),
                    info.getLongitude(), info.getRadius(), info.getBatteryPercent()));
        }
    }

    /**
     * Replaces the location text with the activity_choose_city_locating string.
     */
    public void showLocating() {
        if (infoView != null) {
            infoView.setText(R.string.activity_choose_city_locating);
        }
    }
}
