/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory (the SDK is a renderer that cannot run here).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
