/*
 * Serializable notice received from a watch: a title, a location time kept as a plain string, and
 * a nested LocationDataEntity. The entity carries the watch id, location type, coordinates, radius
 * and battery percent.
 */
package com.torsalio.buisness.message.domain;

import java.io.Serializable;

/**
 * POJO 收到手表信息后的通知消息
 */

public class NotifyWatchMsg implements Serializable {
	/**
	 * Must itself be Serializable because the outer Serializable class holds it as a field.
	 * Otherwise serializing a NotifyWatchMsg with location data would throw
	 * NotSerializableException.
	 */
	public static class LocationDataEntity implements Serializable{
		private long watchId;
		private int locationType;
		/**
		 * Latitude and longitude are plain doubles and default to 0.0 when never set, so an unset
		 * position cannot be told apart from a real one.
		 */
		private double latitude;
		private double longitude;
		private int radius;
		private int batteryPercent;

		public long getWatchId() {
			return watchId;
		}

		public void setWatchId(long watchId) {
			this.watchId = watchId;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public void setLocationType(int locationType) {
			this.locationType = locationType;
		}

		public void setRadius(int radius) {
			this.radius = radius;
		}

		public void setBatteryPercent(int batteryPercent) {
			this.batteryPercent = batteryPercent;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public int getLocationType() {
			return locationType;
		}

		public int getRadius() {
			return radius;
		}

		public int getBatteryPercent() {
			return batteryPercent;
		}
	}

	private String title;
	/**
	 * Null until setLocationData is called; callers should check before reading coordinates.
	 */
	private LocationDataEntity locationData;
	/**
	 * Stored as text and never parsed here.
	 */
	private String locationDate;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLocationData(LocationDataEntity locationData) {
		this.locationData = locationData;
	}

	public void setLocationDate(String locationDate) {
		this.locationDate = locationDate;
	}

	public String getTitle() {
		return title;
	}

	public LocationDataEntity getLocationData() {
		return locationData;
	}

	public String getLocationDate() {
		return locationDate;
	}
}
