/*
 * Opens the shop map page with a shop's position, name and address as string extras and a fixed
 * user location. It then checks the title, the info window's text and its position over the map
 * centre, the marker pixel drawn below the window, the navigation intent and the back button.
 * Native graphics mode lets drawing the map into a bitmap produce real pixels to read.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopAddressMapTest {

	@After
	public void tearDown() {
		// The location is static; clearing it keeps it out of other tests.
		CommonApplication.baseLocation = null;
	}

	@Test
	public void centresOnTheShopWithMarkerAndInfoWindowWhoseButtonStartsWebNavigation() {
		TestSupport.server();
		CommonApplication.baseLocation = new BDLocation(30.27, 120.16, "西湖区");
		Intent intent = new Intent().putExtra("lat", "30.28").putExtra("lng", "120.15")
				.putExtra("name", "鲜果坊").putExtra("address", "文三路100号");
		ShopAddressMap a = Robolectric.buildActivity(ShopAddressMap.class, intent).setup().get();
		// Runs posted main-thread work so the map centring and the info window are laid out before
		// any position is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("位置", ((TextView) a.findViewById(R.id.title_text)).getText().toString());

		MapView map = a.findViewById(R.id.mapview);
		View window = map.getChildAt(0);
		assertEquals("鲜果坊", ((TextView) window.findViewById(R.id.name)).getText().toString());
		assertEquals("文三路100号", ((TextView) window.findViewById(R.id.address)).getText().toString());
		// the window stands 28dp above the shop's point, and that point is the map's centre
		int centreX = map.getWidth() / 2, centreY = map.getHeight() / 2;
		// Both checks allow one pixel for integer halving and dp conversion.
		assertEquals(centreX, (window.getLeft() + window.getRight()) / 2, 1);
		assertEquals(centreY - Tools.dip2px(a, 28), window.getBottom(), 1);
		Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(drawn));
		// A pixel 5 px above the centre falls on the marker, so its colour shows the marker was
		// drawn at the shop's point.
		assertEquals(0xFFDC2828, drawn.getPixel(centreX, centreY - 5));

		window.findViewById(R.id.navi_btn).performClick();
		Intent navi = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navi.getAction());
		// destination is the shop's extras and origin the user's location, each given as lat,lng.
		assertEquals(XFJYUtils.BASE_URL + "/page/navi?destination=30.28,120.15&origin=30.27,120.16", navi.getDataString());

		a.findViewById(R.id.title_left_img).performClick();
		assertTrue(a.isFinishing());
	}
}
