package com.norsalia.rs.client.activity.mainpage.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.baidu.location.BDLocation;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.main.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailUiShotTmp {
	static void save(View v, String file) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}
	@Test
	public void shot() throws Exception {
		TestSupport.server();
		CommonApplication.USER_KEY = System.getProperty("shot.user", "u1");
		CommonApplication.baseLocation = new BDLocation(30.283, 120.15, "");
		String key = System.getProperty("shot.key", "g1");
		GoodsItemDetail a = Robolectric.buildActivity(GoodsItemDetail.class, new Intent().putExtra("goodsKey", key)).setup().get();
		long end = System.currentTimeMillis() + 6000;
		while (System.currentTimeMillis() < end) { TestSupport.waitFor(() -> true); Thread.sleep(100); }
		View root = a.getWindow().getDecorView();
		save(root, "/tmp/detailui-shot/" + key + "-screen.png");
		ScrollView sv = (ScrollView) a.findViewById(R.id.goods_detail_scroll);
		View content = sv.getChildAt(0);
		content.measure(View.MeasureSpec.makeMeasureSpec(sv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
		save(content, "/tmp/detailui-shot/" + key + "-full.png");
		String action = System.getProperty("shot.action", "");
		if (action.equals("menu")) {
			a.findViewById(R.id.title_right_img).performClick();
			TestSupport.waitFor(() -> true);
			save(org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().getRootView(), "/tmp/detailui-shot/menu.png");
			a.findViewById(R.id.consult_icon).performClick();
			TestSupport.waitFor(() -> true);
			save(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "/tmp/detailui-shot/consult.png");
		}
	}
}
