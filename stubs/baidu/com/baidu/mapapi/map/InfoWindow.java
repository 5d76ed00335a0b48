/*
 * Stand-in for the Baidu map SDK's InfoWindow (the SDK is a renderer that cannot run here): a view
 * shown at a point, its bottom yOffset pixels below it (negative: above).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	final View view;
	final LatLng position;
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
