/*
 * Shared singleton for location work. startLocation registers a listener that copies each location
 * callback into CommonApplication.baseLocation. startWebNavi builds a navigation URL on BASE_URL,
 * adds that stored location as the origin when one exists, and opens the URL with ACTION_VIEW.
 */
package com.norsalia.rs.client.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * @类名: GetLocationUtil
 * @描述: 定位与网页导航
 */
public class GetLocationUtil {

	private static GetLocationUtil instance = new GetLocationUtil();

	public static GetLocationUtil getInstance() {
		return instance;
	}

	/**
	 * 定位一次，结果存入CommonApplication.baseLocation
	 */
	public void startLocation(Context context) {
		LocationClient client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Each callback overwrites the stored location; readers see the latest one or
				// null.
				CommonApplication.baseLocation = location;
			}
		});
		client.start();
	}

	/**
	 * 用浏览器打开到目的地的网页导航，有定位时带上起点
	 */
	public void startWebNavi(Context context, double lat, double lng) {
		// Coordinates are joined with Double.toString, so lat 31.2 and lng 121.5 give
		// destination=31.2,121.5.
		String url = XFJYUtils.BASE_URL + "/page/navi?destination=" + lat + "," + lng;
		BDLocation location = CommonApplication.baseLocation;
		if (location != null) {
			url += "&origin=" + location.getLatitude() + "," + location.getLongitude();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a non-activity context, such as the application, start the browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
