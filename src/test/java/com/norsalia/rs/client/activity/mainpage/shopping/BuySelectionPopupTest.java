/*
 * Opens the goods detail page as a signed-in user and drives the buy-selection popup behind the
 * buy-now and add-to-cart buttons against the stub server. popup keeps tapping the button until a
 * showing BuySelectionPopup of this activity is the latest popup. option finds an option CheckBox
 * by its label anywhere in the popup. The tests cover ordering a chosen SKU, adding to the cart
 * and then buying past the per-user limit, and the refusals for missing choices, a sold-out SKU, a
 * quantity over stock and a failed reload of the specifications.
 */
package com.norsalia.rs.client.activity.mainpage.shopping;

import static com.norsalia.rs.client.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.rs.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Buy now and add to cart: GoodsItemDetail (signed in) opens BuySelectionPopup. */
@RunWith(RobolectricTestRunner.class)
public class BuySelectionPopupTest {

	/**
	 * JUnit makes a new instance for each test, so this field is set up again before each one.
	 */
	private final StubServer server = TestSupport.server();

	private GoodsItemDetail open(String goodsKey, String user) {
		// The user key is static and set before the page is built; the tests use the users buy-u1,
		// buy-u2 and rules, so cart contents don't carry from one test to the next.
		CommonApplication.USER_KEY = user;
		return Robolectric.buildActivity(GoodsItemDetail.class, new Intent().putExtra("goodsKey", goodsKey)).setup().get();
	}

	/** Taps 立即购买 or 加入购物车 until the goods and its specifications are in and the popup shows. */
	private static View popup(GoodsItemDetail a, int button) {
		waitFor(() -> {
			a.findViewById(button).performClick();
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// The context check rules out a popup left from an earlier page, which matters in the
			// last test, where three pages are opened.
			return p instanceof BuySelectionPopup && p.isShowing() && p.getContentView().getContext() == a;
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static CheckBox option(View v, String name) {
		// Searches depth-first in child order and returns null if no CheckBox has that label.
		if (v instanceof CheckBox && ((CheckBox) v).getText().toString().equals(name)) {
			return (CheckBox) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CheckBox found = option(((ViewGroup) v).getChildAt(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void tap(View p, int id, int times) {
		for (int i = 0; i < times; i++) {
			p.findViewById(id).performClick();
		}
	}

	@Test
	public void buyNowOrdersTheChosenSku() {
		GoodsItemDetail a = open("g1", "buy-u1");
		View p = popup(a, R.id.buy_button);
		assertEquals("红富士苹果", text(p, R.id.goods_name));
		assertEquals("剩余库存：120", text(p, R.id.stock_number));
		// 1kg is disabled before anything is chosen.
		assertFalse(option(p, "1kg").isEnabled());
		option(p, "绿").performClick();
		option(p, "500g").performClick();
		// Choosing both options loads that SKU's stock and price, and the stock label changes
		// format, so waiting for the exact text confirms the SKU's data arrived.
		waitFor(() -> text(p, R.id.stock_number).equals("剩余库存:8") && text(p, R.id.goods_price).equals("¥13.00"));
		// Five taps up from 1 stop at 5, the goods' limit, and the extra tap shows the limit
		// toast; 5 × 13.00 = 65.00.
		tap(p, R.id.num_up_img, 5);
		assertEquals("5", text(p, R.id.goods_num));
		assertEquals("抱歉,本商品每次最多购买5件", ShadowToast.getTextOfLatestToast());
		assertEquals("¥65.00", text(p, R.id.total_price));
		tap(p, R.id.num_down_img, 3);
		// Three taps down give 2, and 2 × 13.00 = 26.00.
		assertEquals("¥26.00", text(p, R.id.total_price));

		p.findViewById(R.id.goto_pay).performClick();
		Intent[] started = new Intent[1];
		// The order page starts after an asynchronous check, so the test polls, storing the intent
		// in a one-element array the lambda can write to.
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(ShoppingOrderSureActivity_NEW.class.getName(), started[0].getComponent().getClassName());
		assertEquals(0, started[0].getIntExtra("orderType", -1));
		@SuppressWarnings("unchecked")
		ShoppingCartGoodsModel m = ((ArrayList<ShoppingCartGoodsModel>) started[0].getSerializableExtra("goodsList")).get(0);
		// The order line carries SKU g1-sku3, quantity 2, price 13.00, the specification as
		// name:value pairs each followed by a comma, and the goods' shop.
		assertEquals("g1-sku3 2 13.00 颜色:绿,规格:500g, s1 鲜果坊",
				m.getSkuKey() + " " + m.getNum() + " " + m.getSkuPrice() + " " + m.getSpecification() + " " + m.getShopKey() + " " + m.getShopName());
	}

	@Test
	public void addToCartFillsTheUsersCartAndAnotherBuyIsOverTheLimit() {
		GoodsItemDetail a = open("g1", "buy-u2");
		View p = popup(a, R.id.add_cart_btn);
		option(p, "红").performClick();
		option(p, "500g").performClick();
		waitFor(() -> text(p, R.id.stock_number).equals("剩余库存:20"));
		// Two taps up from 1 give 3, the quantity the cart record must hold.
		tap(p, R.id.num_up_img, 2);
		p.findViewById(R.id.goto_pay).performClick();
		TextView count = a.findViewById(R.id.cart_goods_number);
		// The badge shows 1 for one cart line holding 3 items.
		waitFor(() -> count.getVisibility() == View.VISIBLE && count.getText().toString().equals("1"));
		List<JSONObject> cart = server.where("carts", "userKey", "buy-u2");
		assertEquals(1, cart.size());
		assertEquals("g1-sku1 3 颜色:红,规格:500g,", cart.get(0).getString("skuKey") + " " + cart.get(0).getString("num")
				+ " " + cart.get(0).getString("specification"));

		// limit 5 - 3 in the cart - 3 asked = -1
		popup(a, R.id.buy_button).findViewById(R.id.goto_pay).performClick();
		waitFor(() -> "该账号超过购买数量".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void missingSpecificationSoldOutSkuAndQuantityOverStock() {
		GoodsItemDetail a = open("g1", "rules");
		View p = popup(a, R.id.buy_button);
		tap(p, R.id.num_up_img, 1);
		assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
		option(p, "红").performClick();
		tap(p, R.id.num_down_img, 1);
		assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());

		JSONObject sku = server.find("skus", "skuKey", "g1-sku1");
		// The SKU document is changed in the stub server's store directly and restored in finally,
		// so a failure does not leave g1-sku1 sold out for the other tests.
		sku.put("stocknumber", "0");
		try {
			option(p, "500g").performClick();
			waitFor(() -> text(p, R.id.goto_pay).equals("库存不足,无法购买"));
			assertFalse(p.findViewById(R.id.goto_pay).isEnabled());
		} finally {
			sku.put("stocknumber", "20");
		}

		GoodsItemDetail b = open("g2", "rules");
		View q = popup(b, R.id.buy_button);
		option(q, "原味").performClick();
		option(q, "24盒").performClick();
		waitFor(() -> text(q, R.id.stock_number).equals("剩余库存:10"));
		((EditText) q.findViewById(R.id.goods_num)).setText("11");
		q.findViewById(R.id.goto_pay).performClick();
		waitFor(() -> "购买的数量超过库存量，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(b).getNextStartedActivity());

		// A failed reload of the specifications leaves none: the quantity still changes, and paying asks for them.
		GoodsItemDetail c = open("g1", "rules");
		View r = popup(c, R.id.buy_button);
		// Offline, choosing 红 starts a reload of the specifications that fails; the quantity tap
		// is retried until the count reads 2.
		TestSupport.offline(() -> {
			option(r, "红").performClick();
			waitFor(() -> {
				tap(r, R.id.num_up_img, 1);
				return text(r, R.id.goods_num).equals("2");
			});
		});
		tap(r, R.id.num_down_img, 1);
		assertEquals("1", text(r, R.id.goods_num));
		r.findViewById(R.id.goto_pay).performClick();
		// With no specifications left, paying asks to choose the goods attributes rather than a
		// single specification.
		waitFor(() -> "请选择商品属性".equals(ShadowToast.getTextOfLatestToast()));
	}
}
