// Stand-in for AMap location (com.amap.api.location, not served): receives located places.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
