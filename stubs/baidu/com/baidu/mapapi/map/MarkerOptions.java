/*
 * Stand-in for the Baidu map SDK's MarkerOptions (the SDK is a renderer that cannot run here):
 * a marker's icon and point, drawn by the stand-in MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

	BitmapDescriptor icon;
	LatLng position;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
