/*
 * Shows one shop's location on a Baidu map with a marker and an info window holding its name,
 * address and a navigation button. onCreate reads the coordinates and text from the intent extras,
 * sets up the title bar and the map at zoom 16, then addCurrentOverLay centres the map and draws
 * the overlays. The lifecycle methods forward resume, pause and destroy to the MapView.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.common.BaseActivity;
import com.norsalia.rs.client.common.GetLocationUtil;
import com.norsalia.rs.client.main.R;

public class ShopAddressMap extends BaseActivity implements OnClickListener{
	private String lat,lng,name,address;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LayoutInflater mInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects "lat" and "lng" as decimal strings; addCurrentOverLay and the navigation button
		// parse them with Double.parseDouble, which throws on null or non-numeric text.
		Bundle extras = getIntent().getExtras();
		lat = extras.getString("lat");
		lng = extras.getString("lng");
		name = extras.getString("name");
		address = extras.getString("address");
		
		setContentView(R.layout.shop_addr_map);

		mInflater = LayoutInflater.from(this);
		this.setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("位置");
		mMapView = (MapView) findViewById(R.id.mapview);
		mBaiduMap=mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);

		// The zoom is animated first, then addCurrentOverLay animates the centre to the shop
		// point, leaving the map at level 16 around it.
		float zoomLevel = 16;

		mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevel));
		addCurrentOverLay();
	}
	
	@SuppressLint("InflateParams")
	private void addCurrentOverLay() {
		LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(point);
		mBaiduMap.animateMapStatus(u);
		
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.navi_info_point);

		OverlayOptions option = new MarkerOptions()
				.icon(bitmap)
				.position(point);
		mBaiduMap.addOverlay(option);
		
		View view = mInflater.inflate(R.layout.navi_infowindow_layout, null);
		TextView nameView = (TextView) view.findViewById(R.id.name);
		TextView addressView = (TextView) view.findViewById(R.id.address);
		nameView.setText(name);
		addressView.setText(address);
		ImageView naviImg = (ImageView) view.findViewById(R.id.navi_btn);
		naviImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reparses the stored strings at tap time and hands the shop coordinates to
				// GetLocationUtil for navigation.
				GetLocationUtil.getInstance().startWebNavi(ShopAddressMap.this, Double.parseDouble(lat), Double.parseDouble(lng));
			}
		});
		// The info window sits at the marker point with a vertical offset of minus 28 dp,
		// converted to pixels for the device density.
		InfoWindow mInfoWindow = new InfoWindow(view, point, -Tools.dip2px(this, 28));
        mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is tied to the activity lifecycle, so each callback is forwarded to it after
		// the superclass call.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left image, set as a back icon in onCreate, closes the screen.
		case R.id.title_left_img:
			finish();
			break;
		}
	}
}
