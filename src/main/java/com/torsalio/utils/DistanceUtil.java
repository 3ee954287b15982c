/*
 * Geographic helpers. They give the great-circle distance in meters between two longitude/latitude
 * points, convert between degrees and Web-Mercator pixel coordinates at a zoom level (the world is
 * 256·2^zoom pixels wide), and return a random sign.
 */
package com.torsalio.utils;

public class DistanceUtil {
	private static Double EARTH_RADIUS = 6378137.0;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
	
	/**
	 * Haversine formula; longitude comes before latitude in both pairs. The result is rounded to
	 * four decimals, so 1234.567891 becomes 1234.5679.
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
				* Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
	
	
	/**
	 * 经度转换为指定zoom层级下的像素X坐标
	 * 
	 * @param lng
	 * @param zoom
	 * @return
	 */
	public static double lngToX(double lng, int zoom) {
		// For example, lng 0 at zoom 1 gives 512·180/360 = 256, the horizontal middle.
		return (256L << zoom) * (lng + 180) / 360;
	}

	/**
	 * 纬度转换为指定zoom层级下的像素Y坐标
	 * 
	 * @param lat
	 * @param zoom
	 * @return
	 */
	public static double latToY(double lat, int zoom) {
		double siny = Math.sin(Math.PI * lat / 180);
		double y = Math.log((1 + siny) / (1 - siny));
		// lat 0 makes y 0 and returns 128<<zoom, the vertical middle.
		return (128 << zoom) * (1 - y / (2 * Math.PI));
	}

	public static double XToLng(double pixelX, int zoom) {
		return 360 * pixelX / (256L << zoom) - 180;
	}
	
	public static double YToLat(double pixelY, int zoom) {
		// This inverts latToY: pixelY = 128<<zoom gives y = 0, z = 1, siny = 0, so the result is
		// lat 0.
		double y = 2 * Math.PI * (1 - pixelY / (128 << zoom));
		double z = Math.pow(Math.E, y);
		double siny = (z - 1) / (z + 1);
		return Math.asin(siny) * 180 / Math.PI;
	}
	
	
	public static int getRandomInt()
	{
		int [] signedInts = new int [] { -1, 1};
		// Returns -1 or 1 with equal chance.
		return signedInts[(int)(Math.random() * 2)];
	}

}
