/*
 * Holds one past location sample for a child's watch: position, accuracy radius, battery level,
 * timestamp text and a numeric reason code. Every field is set and read through a matching setter
 * and getter with no checks or conversion. Numeric fields stay zero until set, and locationDate
 * stays null.
 */
package com.torsalio.buisness.watch.domain;

/**
 * 获取孩子位置历史记录 GET /watch-service/child/(Long watchId)/locationHistory/(String locationDate)
 */
public class ChildLocationHistory {

	/**
	 * batteryPercent : 98 latitude : 115.4323 locationDate : 2015-12-04 17:00:00
	 * locationType : 2 longitude : 38.4234 radius : 345 watchId : 2
	 */

	// 电量
	private int batteryPercent;
	// 纬度
	private double latitude;
	// 时间
	private String locationDate;
	// 定位类型（1-其他时间 2-上学 3-放学 4-请求定位 5-求救 6-进入安全区域 7-离开安全区域 100-用于历史轨迹的普通定位）
	private int locationType;
	// 经度
	private double longitude;
	// 半径
	private int radius;
	// 手表的watchID
	private long watchId;

	public void setBatteryPercent(int batteryPercent) {
		this.batteryPercent = batteryPercent;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Stored as raw text; nothing here parses or validates the date string.
	 */
	public void setLocationDate(String locationDate) {
		this.locationDate = locationDate;
	}

	/**
	 * Any int is accepted; values outside the codes listed on the field are stored as given.
	 */
	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setWatchId(long watchId) {
		this.watchId = watchId;
	}

	public int getBatteryPercent() {
		return batteryPercent;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getLocationDate() {
		return locationDate;
	}

	public int getLocationType() {
		return locationType;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getRadius() {
		return radius;
	}

	public long getWatchId() {
		return watchId;
	}
}
