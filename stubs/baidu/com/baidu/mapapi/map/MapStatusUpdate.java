/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (the SDK is a renderer that cannot run here):
 * a new centre or a new zoom level; null leaves that part as it is.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
