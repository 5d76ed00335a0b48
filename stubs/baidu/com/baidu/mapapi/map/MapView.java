/*
 * Stand-in for the Baidu map SDK's MapView (the SDK is a renderer that cannot run here): a plain
 * view that draws the markers of its BaiduMap and holds the info window's view as a child at its
 * point, so it can be seen and tapped. A point is placed by its distance from the centre at
 * 256 * 2^zoom pixels per 360 degrees; a normal map has a land-coloured background.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in draws no zoom controls. */
	public void showZoomControls(boolean show) {
	}

	/** The stand-in draws no scale. */
	public void showScaleControl(boolean show) {
	}

	/** The stand-in draws on the UI thread and holds nothing native: there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing to pause (see onResume). */
	public void onPause() {
	}

	/** Nothing to release (see onResume). */
	public void onDestroy() {
	}

	private float screenX(LatLng point) {
		return (float) (getWidth() / 2 + (point.longitude - map.centre.longitude) * pixelsPerDegree());
	}

	private float screenY(LatLng point) {
		return (float) (getHeight() / 2 - (point.latitude - map.centre.latitude) * pixelsPerDegree());
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChildren(unspecified, unspecified);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (map.infoWindow == null) {
			return;
		}
		View view = map.infoWindow.view;
		int left = (int) screenX(map.infoWindow.position) - view.getMeasuredWidth() / 2;
		int bottom = (int) screenY(map.infoWindow.position) + map.infoWindow.yOffset;
		view.layout(left, bottom - view.getMeasuredHeight(), left + view.getMeasuredWidth(), bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (map.mapType == BaiduMap.MAP_TYPE_NORMAL) {
			canvas.drawColor(0xFFF2EFE9);
		}
		for (MarkerOptions marker : map.markers) {
			Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.icon.resId);
			canvas.drawBitmap(icon, screenX(marker.position) - icon.getWidth() / 2, screenY(marker.position) - icon.getHeight(), null);
		}
	}
}
