/*
 * Carries one driver position report, with the coordinates as primitives and speed and bearing
 * boxed so that either can be left null.
 */
package com.minovex.android.driversapp.models;

public class LocationUpdate {
	public String DriverId;
	public Double Speed;
	public double Latitude, Longitude;
	public Double Bearing;

	public LocationUpdate(double latitude, double longitude, String driverId, Double speed, Double bearing) {
		super();
		this.Latitude = latitude;
		this.Longitude = longitude;
		this.DriverId = driverId;
		this.Speed = speed;
		this.Bearing = bearing;
	}

}
