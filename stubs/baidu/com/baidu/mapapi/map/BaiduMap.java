/*
 * Stand-in for the Baidu map SDK's BaiduMap (the SDK is a renderer that cannot run here): keeps the
 * map type, zoom, centre, markers and info window of its MapView, which draws them.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView mapView;
	int mapType = MAP_TYPE_NORMAL;
	float zoom = 12;
	LatLng centre = new LatLng(39.915, 116.404);
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	InfoWindow infoWindow;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		mapView.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			centre = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		mapView.requestLayout();
		mapView.invalidate();
	}

	/**
	 * This casts the options to MarkerOptions and returns nothing, unlike the SDK, which returns
	 * the added Overlay.
	 */
	public void addOverlay(OverlayOptions options) {
		markers.add((MarkerOptions) options);
		mapView.invalidate();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		if (this.infoWindow != null) {
			mapView.removeView(this.infoWindow.view);
		}
		this.infoWindow = infoWindow;
		mapView.addView(infoWindow.view);
	}
}
