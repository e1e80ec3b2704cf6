/*
 * Holds a latitude and longitude pair that can be built from an Android Location. It checks
 * whether the pair is plausible and measures great-circle distances on a sphere of the mean earth
 * radius.
 */
package com.ixnerex.commons.domain;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * A point given by its latitude and longitude, in degrees.
 */
public class GeoLocation implements Serializable {

	private static final long serialVersionUID = -4313484424939553325L;

	/**
	 * Mean earth radius; distance returns kilometres because of this value.
	 */
	private static final double EARTH_RADIUS_IN_KM = 6371;

	private Double latitude;
	private Double longitude;

	public GeoLocation() {
	}

	public GeoLocation(Double latitude, Double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public GeoLocation(Location location) {
		this(location.getLatitude(), location.getLongitude());
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Whether both coordinates are known and within range. The point 0,0 is taken as unknown.
	 */
	@JsonIgnore
	public boolean isValid() {
		// The range checks are inclusive, so 90 and -180 pass while 90.0001 fails. A null
		// coordinate short-circuits before any unboxing happens.
		return latitude != null && longitude != null && Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180
				&& !(latitude == 0 && longitude == 0);
	}

	/**
	 * Great-circle distance in kilometers from this point to the given one (haversine formula).
	 */
	public double distance(double latitude, double longitude) {
		// Both coordinates of this point must be set, because unboxing a null Double throws
		// NullPointerException.
		double deltaLatitude = Math.toRadians(latitude - this.latitude);
		double deltaLongitude = Math.toRadians(longitude - this.longitude);
		double a = Math.sin(deltaLatitude / 2) * Math.sin(deltaLatitude / 2) + Math.cos(Math.toRadians(this.latitude))
				* Math.cos(Math.toRadians(latitude)) * Math.sin(deltaLongitude / 2) * Math.sin(deltaLongitude / 2);
		// Example: from 0,0 to 0,1, deltaLongitude is 0.017453 rad and a is sin²(0.0087266) =
		// 7.615e-5. The atan2 step gives 0.0087266, and 6371 * 2 * 0.0087266 is about 111.19 km.
		return EARTH_RADIUS_IN_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	@Override
	public String toString() {
		// Gives "null,null" when the coordinates are unset.
		return latitude + "," + longitude;
	}
}
