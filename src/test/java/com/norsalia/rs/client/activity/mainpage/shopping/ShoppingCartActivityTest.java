/*
 * Exercises the shopping cart screen under Robolectric, with cart rows held by the shared stub
 * server. The first test fills a user's cart through the real AddToCartAsyncTask and reaches the
 * cart from a goods detail page. It then checks totals, the quantity buttons, shop and 全选 checks,
 * edit mode, deletion and the tap that opens a goods. The second test seeds eight one-goods shops
 * straight into the server's carts list, scrolls them, and merges extra goods through the
 * adapter's refreshList. Each test sets the static CommonApplication.USER_KEY to its own key
 * before opening any screen.
 */
package com.norsalia.rs.client.activity.mainpage.shopping;

import static com.norsalia.rs.client.TestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.rs.client.activity.mainpage.shopping.adapter.ShoppingCartListAdapter;
import com.norsalia.rs.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.rs.client.activity.mainpage.shopping.net.AddToCartAsyncTask;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The cart icon of GoodsItemDetail opens ShoppingCartActivity, which hosts ShoppingCartListAdapter. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartActivityTest {

	/**
	 * One server shared through TestSupport. The tests read its shops and carts lists to build
	 * expectations and to see deletions, and the second test edits its carts list directly.
	 */
	private final StubServer server = TestSupport.server();

	/**
	 * Puts num units of one SKU into the current user's cart and blocks until the task's listener
	 * reports code "0". The price string is sent as given and is the price the cart later shows
	 * (12.50 for g1 below). The picture path is built from the SKU key, e.g. "/pic/g1-sku1.png".
	 */
	private static void add(String goodsKey, int num, String skuKey, String price) {
		GoodsModel_New goods = new GoodsModel_New();
		goods.setGoodsKey(goodsKey);
		// A one-element array lets the listener lambda store the code, since a lambda cannot
		// assign a local variable.
		String[] result = new String[1];
		AddToCartAsyncTask task = new AddToCartAsyncTask(null, goods, num, skuKey, price, "/pic/" + skuKey + ".png");
		task.setAddCartListener(code -> result[0] = code);
		task.execute((Void) null);
		// Any code other than "0" leaves this condition false, so a refused add does not pass
		// unnoticed.
		waitFor(() -> "0".equals(result[0]));
	}

	private static String text(View root, int id) {
		// The view with this id must be a TextView, or the cast throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(ShoppingCartActivity cart, int id) {
		// Runs the main looper's pending tasks first, so redraws posted by earlier clicks are done
		// before reading. Some callers call it only for this effect and ignore the text.
		shadowOf(Looper.getMainLooper()).idle();
		return text(cart.getWindow().getDecorView(), id);
	}

	/** The goods rows of the cart, as "shop|name|price|num|specification" lines. */
	private static String shown(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Only the ListView's current children are read, that is the rows laid out on screen, not
		// the whole adapter. Each shop row holds its goods views inside shopcart_goods_layout.
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup goods = list.getChildAt(i).findViewById(R.id.shopcart_goods_layout);
			for (int j = 0; j < goods.getChildCount(); j++) {
				View g = goods.getChildAt(j);
				// The shop name comes from the shop row and the rest from the goods view, giving
				// lines like "鲜果坊|红富士苹果|12.50|2|颜色:红,规格:500g,".
				sb.append(text(list.getChildAt(i), R.id.goods_type)).append("|").append(text(g, R.id.item_title)).append("|")
						.append(text(g, R.id.item_price)).append("|").append(text(g, R.id.edit_num)).append("|")
						.append(text(g, R.id.guige_text)).append("\n");
			}
		}
		return sb.toString();
	}

	@Test
	public void cartListsGoodsByShopChangesQuantityAndDeletes() {
		// The cart rows this test later counts on the server are those with this user key.
		CommonApplication.USER_KEY = "cart-u1";
		add("g1", 2, "g1-sku1", "12.50");
		add("g2", 1, "g2-sku1", "45.00");
		// The cart is reached through the cart icon of a goods detail page, and the intent that
		// icon starts is used to build the cart activity.
		GoodsItemDetail detail = Robolectric.buildActivity(GoodsItemDetail.class, new Intent().putExtra("goodsKey", "g1")).setup().get();
		detail.findViewById(R.id.shop_cart).performClick();
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView list = cart.findViewById(R.id.cart_list);
		// Two children means two shop rows: g1 and g2 sit in different shops, the second named by
		// the server's shop s2.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("鲜果坊|红富士苹果|12.50|2|颜色:红,规格:500g,\n" + server.find("shops", "shopKey", "s2").getString("shopName")
				+ "|纯牛奶 整箱|45.00|1|口味:原味,包装:12盒,\n", shown(list));

		View apple = ((ViewGroup) list.getChildAt(0).findViewById(R.id.shopcart_goods_layout)).getChildAt(0);
		View milk = ((ViewGroup) list.getChildAt(1).findViewById(R.id.shopcart_goods_layout)).getChildAt(0);
		apple.findViewById(R.id.check_box).performClick();
		// Checking the apple alone gives 2 × 12.50 = 25.00, and its shop's box is checked too,
		// since the apple is that shop's only goods.
		assertEquals("合计：¥25.00", text(cart, R.id.total_price));
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check_box)).isChecked());
		apple.findViewById(R.id.edit_num_up).performClick();
		// Raising the apple to 3 gives 3 × 12.50 = 37.50.
		assertEquals("合计：¥37.50", text(cart, R.id.total_price));
		assertEquals("3", text(apple, R.id.edit_num));
		// Lowering the milk from 1 leaves it at 1: the quantity does not go below 1.
		milk.findViewById(R.id.edit_num_down).performClick();
		assertEquals("1", text(milk, R.id.edit_num));

		CheckBox all = cart.findViewById(R.id.select_all);
		all.performClick();
		// 全选 adds the unchecked milk: 37.50 + 45.00 = 82.50. The loop then checks both goods and
		// both shop boxes.
		assertEquals("合计：¥82.50", text(cart, R.id.total_price));
		for (View row : new View[] {apple, milk, list.getChildAt(0), list.getChildAt(1)}) {
			assertTrue(((CheckBox) row.findViewById(R.id.check_box)).isChecked());
		}
		// After 全选, one click unchecks a goods, its shop and 全选.
		milk.findViewById(R.id.check_box).performClick();
		// Back to the apple alone: 37.50.
		assertEquals("合计：¥37.50", text(cart, R.id.total_price));
		assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.check_box)).isChecked() || all.isChecked());

		// edit_text is the shop row's edit toggle, whose label switches between 编辑 and 完成.
		TextView edit = list.getChildAt(1).findViewById(R.id.edit_text);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		// A check redraws the rows; edit mode stays, and the next tap leaves it.
		apple.findViewById(R.id.check_box).performClick();
		// Idles the looper so the redraw caused by the check runs before the toggle is tapped
		// again.
		text(cart, R.id.total_price);
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());
		// Out of edit mode the delete button is hidden, and tapping the toggle again shows it.
		assertEquals(View.GONE, milk.findViewById(R.id.delete_button).getVisibility());
		edit.performClick();
		assertEquals(View.VISIBLE, milk.findViewById(R.id.delete_button).getVisibility());
		milk.findViewById(R.id.delete_button).performClick();
		assertEquals("是否删除该商品?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_text));
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
		// Deletion finishes later, so wait until the server holds one row for this user and the
		// list has shrunk to one shop.
		waitFor(() -> server.where("carts", "userKey", "cart-u1").size() == 1 && list.getChildCount() == 1);
		// The apple shows 2 again, the quantity added through add(), not the 3 set by edit_num_up.
		assertEquals("鲜果坊|红富士苹果|12.50|2|颜色:红,规格:500g,\n", shown(list));

		((ViewGroup) list.getChildAt(0).findViewById(R.id.shopcart_goods_layout)).getChildAt(0).performClick();
		// Tapping a goods view starts a screen for that goods, carrying its key.
		assertEquals("g1", shadowOf(cart).getNextStartedActivity().getStringExtra("goodsKey"));
	}

	@Test
	public void rowsScrolledAwayAndBackShowTheirOwnShopsGoodsAndCheck() {
		// Rows are put into the server's carts list directly, one shop per row, so no add requests
		// are needed.
		CommonApplication.USER_KEY = "cart-shops";
		List<JSONObject> rows = new ArrayList<>();
		// Eight shops k0..k7 (店0..店7), each with one goods 货i at 1.00. Single digits keep the
		// regex below valid.
		for (int i = 0; i < 8; i++) {
			rows.add(new JSONObject().fluentPut("cartcode", "shops" + i).fluentPut("userKey", "cart-shops").fluentPut("skuKey", "g1-sku1")
					.fluentPut("goodskey", "g1").fluentPut("goodsname", "货" + i).fluentPut("goodspicurl", "/pic/g1_red.png")
					.fluentPut("num", "1").fluentPut("skuPrice", "1.00").fluentPut("oldPrice", "1.00").fluentPut("shopKey", "k" + i)
					.fluentPut("shopName", "店" + i).fluentPut("specification", ""));
		}
		// The finally block removes exactly these rows again, so the shared server's carts list
		// ends as it began.
		server.list("carts").addAll(rows);
		try {
			ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
			ListView list = cart.findViewById(R.id.cart_list);
			waitFor(() -> list.getChildCount() > 0);
			// Fewer than eight rows on screen means scrolling must reuse row views, which is what
			// the loop checks.
			assertTrue(list.getChildCount() < 8);
			// Five steps down and five back up. After each step, idle and check that every visible
			// line pairs 店N with 货N of the same digit (the \1 back-reference), so a reused row
			// showing another shop's goods fails with that line as the message.
			for (int dy : new int[] {100, 100, 100, 100, 100, -100, -100, -100, -100, -100}) {
				list.scrollListBy(dy);
				text(cart, R.id.total_price);
				for (String line : shown(list).split("\n")) {
					assertTrue(line, line.matches("店(\\d)\\|货\\1\\|.*"));
				}
			}
			// The ten steps sum to zero, so the list is back at its top.
			assertEquals(0, list.getFirstVisiblePosition());
			((ViewGroup) list.getChildAt(0).findViewById(R.id.shopcart_goods_layout)).getChildAt(0).findViewById(R.id.check_box).performClick();
			// Checking the first shop's only goods gives 1.00 and checks that shop's box.
			assertEquals("合计：¥1.00", text(cart, R.id.total_price));
			assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check_box)).isChecked());

			// Goods added to a shop the list holds come after its own.
			ShoppingCartGoodsModel more = new ShoppingCartGoodsModel();
			// This goods has no key or shop fields; it is handed over under the map key k0, the
			// first shop's key.
			more.setGoodsname("加购");
			more.setGoodspicurl("/pic/g1_red.png");
			more.setNum("1");
			more.setSkuPrice("2.00");
			Map<String, ArrayList<ShoppingCartGoodsModel>> added = new HashMap<>();
			added.put("k0", new ArrayList<>(asList(more)));
			((ShoppingCartListAdapter) list.getAdapter()).refreshList(added);
			text(cart, R.id.total_price);
			// The new goods follows 货0 inside 店0 and comes before 店1, rather than opening a new
			// shop row.
			assertTrue(shown(list).startsWith("店0|货0|1.00|1|\n店0|加购|2.00|1|\n店1|"));
		} finally {
			server.list("carts").removeAll(rows);
		}
	}
}
