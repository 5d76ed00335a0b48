/*
 * Stand-in for the Baidu location SDK's LocationClient (a device service that cannot run here).
 * start() reports the one position that the setting xfjy.location names as "lat,lng,address";
 * without the setting there is no fix and the listener is not called.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	private BDLocationListener listener;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		String setting = System.getProperty("xfjy.location");
		if (setting == null || setting.equals("") || listener == null) {
			return;
		}
		String[] parts = setting.split(",", 3);
		// The listener is called synchronously inside start(), unlike the SDK, which reports fixes
		// asynchronously.
		listener.onReceiveLocation(new BDLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
				parts.length > 2 ? parts[2] : null));
	}
}
