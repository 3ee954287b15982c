/*
 * Configures one AMapLocationClient for a single high-accuracy fix with address lookup, and
 * registers this object as its listener. loadLocation starts the request. onLocationChanged stops
 * the client, ignores failed results, and only on success writes the three address parts before
 * calling locationSuccess. setLocationInterface must come before the result arrives for the
 * success to be heard.
 */
package com.torsalio.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torsalio.storage.preferences.AppSharedPreferences;

/**
 * Locates the device once (AMap) and keeps the province, city and district in the preferences
 * ("location_province", "location_city", "location_district"), then tells its listener.
 */
public class LocationUtil implements AMapLocationListener {

    public interface LocationInterface {
        void locationSuccess();
    }

    private final AMapLocationClient client;
    private LocationInterface locationInterface;

    public LocationUtil(Context context) {
        // Uses the application context, so the client does not hold on to the caller's context.
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationOption(new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setOnceLocation(true).setNeedAddress(true));
        client.setLocationListener(this);
    }

    public void setLocationInterface(LocationInterface locationInterface) {
        this.locationInterface = locationInterface;
    }

    public void loadLocation() {
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The client is stopped on every result, including failures, before anything else is
        // checked.
        client.stopLocation();
        // A null result or a non-zero error code means no fix: the preferences keep their earlier
        // values and the listener is not called, so a caller waiting on it hears nothing.
        if (location == null || location.getErrorCode() != 0) return;
        AppSharedPreferences prefs = AppSharedPreferences.getInstance();
        prefs.setStringValue("location_province", location.getProvince());
        prefs.setStringValue("location_city", location.getCity());
        prefs.setStringValue("location_district", location.getDistrict());
        if (locationInterface != null) locationInterface.locationSuccess();
    }
}
