/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK is a renderer that cannot run here):
 * the drawable resource of a marker icon.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
