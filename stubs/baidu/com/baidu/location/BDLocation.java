/*
 * Stand-in for the Baidu location SDK's BDLocation (a device service that cannot run here):
 * one position fix, with only the members the app calls.
 */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private String address;

	public BDLocation(double latitude, double longitude, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}
}
