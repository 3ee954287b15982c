/*
 * Holds the centre and radius of one safe area and shows them as text. showSafeArea sets both
 * values. When no centre is given and the centre may move, it falls back to the last located
 * position stored in app preferences. setRadius changes only the radius. showInfo writes nothing
 * until onCreateView has made the view, so values set earlier appear once the view exists.
 * getLatLng returns null when neither source gave a centre.
 */
package com.torsalio.buisness.watch.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.renvovan.cicada.R;
import com.torsalio.storage.preferences.AppSharedPreferences;

/**
 * 安全区域的圆心和半径。没有给出圆心时以手表最后定位的位置(首页存下的last_locate_lat/lng)为圆心;
 * 两者都没有时没有圆心, 不能保存。这里没有地图, 圆心和半径以文字显示。
 */
public class SafeAreaFragment extends Fragment {

    private TextView infoView;
    private LatLng latLng;
    private int radius;
    /** 圆心固定(查看已有区域时) */
    private boolean centerNotMove;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch_safe_area, container, false);
        infoView = (TextView) view.findViewById(R.id.safearea_tv_info);
        showInfo();
        return view;
    }

    /**
     * Must be called before showSafeArea to have any effect, because the fallback to the stored
     * position is decided there.
     */
    public void setIsCenterNotMove(boolean centerNotMove) {
        this.centerNotMove = centerNotMove;
    }

    public void showSafeArea(LatLng latLng, int radius) {
        this.radius = radius;
        this.latLng = latLng;
        // With centerNotMove true, a null centre stays null and the stored position is ignored.
        if (latLng == null && !centerNotMove) {
            String lat = AppSharedPreferences.getInstance().getStringValue("last_locate_lat", "");
            String lng = AppSharedPreferences.getInstance().getStringValue("last_locate_lng", "");
            // Both stored strings must be non-empty, otherwise the centre stays null and the text
            // reads watch_location_none.
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                this.latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            }
        }
        showInfo();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        showInfo();
    }

    public LatLng getLatLng() {
        return latLng;
    }

    private void showInfo() {
        // Before onCreateView there is nothing to write into, and onCreateView calls showInfo
        // itself, so earlier values still show.
        if (infoView == null) {
            return;
        }
        if (latLng == null) {
            infoView.setText(R.string.watch_location_none);
        } else {
            // The watch_safe_area_info format receives latitude, longitude and radius in that
            // order.
            infoView.setText(getString(R.string.watch_safe_area_info, latLng.latitude, latLng.longitude, radius));
        }
    }
}
