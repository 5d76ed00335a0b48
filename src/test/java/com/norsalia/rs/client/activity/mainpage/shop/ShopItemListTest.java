/*
 * Opens the goods-and-shops list for one type under Robolectric, with a fixed user location, and
 * checks through the views what the stub server returns. It covers the goods grid, the price
 * filter, the list/grid switch, the sort popup, the shop tab and the search button. After each
 * tap, shown waits for an adapter different from the one captured before, so the assertion reads
 * the newly loaded data and not the previous list. adapter finds the first AdapterView in the view
 * tree, and keys turns goods and shop models into their keys. Two further tests call the query
 * view and the specification tasks directly.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.baidu.location.BDLocation;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.activity.mainpage.model.QueryGoodsModel;
import com.norsalia.rs.client.activity.mainpage.model.SearchShopModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.TypeModel;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetGoodsScaleAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.net.GetSalesScaleAsyncTask;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopItemListTest {

	@Before
	public void setUp() {
		TestSupport.server();
		// The fixed location gives the nearest-shop sort and the distance limit a point to measure
		// from; tearDown sets it back to null for other tests.
		CommonApplication.baseLocation = new BDLocation(30.28, 120.15, "文三路100号");
	}

	@After
	public void tearDown() {
		CommonApplication.baseLocation = null;
	}

	/**
	 * isshowfilter 2 shows the list/grid switch and the filter, and 1 hides both, as the second
	 * test checks; key "A1" is the type the search button passes on.
	 */
	private static ShopItemList start(int isshowfilter) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopItemList.class)
				.putExtra("key", "A1").putExtra("selectTypeName", "水果").putExtra("isend", "0")
				.putExtra("isshowfilter", isshowfilter);
		return Robolectric.buildActivity(ShopItemList.class, intent).setup().get();
	}

	@Test
	public void listsTheGoodsAndShopsOfTheType() {
		ShopItemList activity = start(2);
		ViewGroup content = activity.findViewById(R.id.content_layout);
		List<String> grid = keys(shown(content, null));
		assertTrue(content.getChildAt(0) instanceof GoodsSearchGridShowView);
		assertEquals(20, grid.size());
		for (String other : asList("g2", "g3", "g28", "g29")) {
			assertFalse(grid.contains(other));
		}
		assertTrue(grid.contains("g27")); // of the sub-type A1b
		// sort "4": the goods of the nearest shop s1 first
		assertEquals(asList("g1", "g5", "g7"), grid.subList(0, 3));

		// the filter's price range narrows, the list/grid switch keeps it, a sort reorders
		activity.findViewById(R.id.select_filter_layout).performClick();
		View filter = popup();
		((EditText) filter.findViewById(R.id.end_price)).setText("11");
		// The adapter is captured before confirming the filter, so shown waits for the one built
		// from the filtered result instead of returning the old list at once.
		ListAdapter old = adapter(content);
		filter.findViewById(R.id.screen_sure).performClick();
		// With an end price of 11, only g27 and g4 remain of the twenty.
		assertEquals(asList("g27", "g4"), keys(shown(content, old)));
		activity.findViewById(R.id.show_type_layout).performClick();
		assertTrue(content.getChildAt(0) instanceof GoodsSearchListShowView);
		// Null is passed as old because the list view's adapter is new anyway; the same two goods
		// show, so the price range survives the switch.
		assertEquals(asList("g27", "g4"), keys(shown(content, null)));
		activity.findViewById(R.id.price_layout).performClick();
		old = adapter(content);
		((ViewGroup) popup()).getChildAt(0).performClick(); // 价格从高到低
		assertEquals(asList("g4", "g27"), keys(shown(content, old)));

		activity.findViewById(R.id.radio_shop).performClick();
		// The shop tab hides the list/grid switch.
		assertEquals(View.GONE, activity.findViewById(R.id.show_type_layout).getVisibility());
		assertEquals(asList("s1", "s2", "s3", "s4"), keys(shown(content, null)));

		activity.findViewById(R.id.radio_goods).performClick();
		// Going back to goods restores the list layout chosen earlier, not the grid.
		assertTrue(content.getChildAt(0) instanceof GoodsSearchListShowView);

		activity.findViewById(R.id.title_right_img).performClick();
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// The search page gets the current type key as its "type" extra.
		assertEquals("A1", search.getStringExtra("type"));
	}

	@Test
	public void isshowfilterOneHidesTheSwitchAndTheFilter() {
		ShopItemList activity = start(1);
		assertEquals(View.GONE, activity.findViewById(R.id.show_type_layout).getVisibility());
		// With isshowfilter 1 the filter has no click listener at all, and switching tabs does not
		// bring the switch back.
		assertFalse(activity.findViewById(R.id.select_filter_layout).hasOnClickListeners());
		activity.findViewById(R.id.radio_shop).performClick();
		activity.findViewById(R.id.radio_goods).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.show_type_layout).getVisibility());
		activity = start(2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.show_type_layout).getVisibility());
		assertTrue(activity.findViewById(R.id.select_filter_layout).hasOnClickListeners());
	}

	@Test
	public void goodsQueryRules() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The view is built on a bare host activity, so its query rules are tested without
		// ShopItemList around it.
		GoodsSearchListShowView view = new GoodsSearchListShowView(host);
		// an escaped space keeps the keyword one term
		view.setData("苹果 5号", "1", "", "", "", null, "");
		assertEquals(asList("g5"), keys(shown(view, null)));
		// The first adapter is kept so the second setData is awaited as a separate load.
		ListAdapter old = adapter(view);
		// type tags are alternatives; within 3 km of the user, best sellers first
		TypeModel pear = new TypeModel(), milk = new TypeModel();
		pear.setName("梨");
		milk.setName("牛奶");
		view.setData("", "0", "", "", "3", new ArrayList<TypeModel>(asList(pear, milk)), "A");
		assertEquals(asList("g2", "g27"), keys(shown(view, old)));
	}

	@Test
	public void specifications() {
		// chosen 绿: 红 of the same specification stays open, 1kg has no SKU with 绿
		List<String> shows = new ArrayList<String>();
		GetGoodsScaleAsyncTask goodsScale = new GetGoodsScaleAsyncTask(RuntimeEnvironment.getApplication(), "g1", "v2,");
		// Each option is flattened to its name plus its isshow flag, so one list compares the
		// whole result in order.
		goodsScale.setGetScaleListener((goodsKey, result) -> {
			for (ScaleModel scale : result) {
				for (GoodsVModel option : scale.getGoodsVModels()) {
					shows.add(option.getvName() + option.getIsshow());
				}
			}
		});
		goodsScale.execute((Void) null);
		// The task delivers its result asynchronously, so the test polls until the listener has
		// added something.
		TestSupport.waitFor(() -> !shows.isEmpty());
		// Going by the comment above, 0 marks an option that can still be picked and 1 one that
		// cannot, as with 1kg next to 绿.
		assertEquals(asList("红0", "绿0", "500g0", "1kg1"), shows);

		List<String> names = new ArrayList<String>();
		GetSalesScaleAsyncTask typeScale = new GetSalesScaleAsyncTask(RuntimeEnvironment.getApplication());
		typeScale.setGetSaleScaleListener((type, result) -> {
			for (ScaleModel scale : result) {
				names.add(type + scale.getPname());
			}
		});
		// The listener gets the type back, and the test prefixes it to each name, so a wrong type
		// shows up in the comparison.
		typeScale.execute("A", "1");
		TestSupport.waitFor(() -> !names.isEmpty());
		assertEquals(asList("A颜色", "A规格", "A口味", "A包装"), names);
	}

	private static View popup() {
		// The filter and the sort menu are popup windows, so their content comes from the latest
		// popup Robolectric recorded.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The docs of the list/grid inside the view, once its adapter is a new one. */
	private static List<Object> shown(View view, ListAdapter old) {
		// Waiting for a different adapter, rather than a non-empty one, keeps a stale list from
		// passing; a null old accepts any adapter.
		TestSupport.waitFor(() -> adapter(view) != null && adapter(view) != old);
		List<Object> docs = new ArrayList<Object>();
		ListAdapter adapter = adapter(view);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items of any other type are skipped, so only goods and shop models are compared.
			if (adapter.getItem(i) instanceof QueryGoodsModel || adapter.getItem(i) instanceof SearchShopModel) {
				docs.add(adapter.getItem(i));
			}
		}
		return docs;
	}

	private static ListAdapter adapter(View view) {
		// Searches depth-first in child order and returns the first adapter found, or null if the
		// tree has no AdapterView.
		if (view instanceof AdapterView) {
			return (ListAdapter) ((AdapterView<?>) view).getAdapter();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListAdapter found = adapter(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> keys(List<Object> docs) {
		List<String> keys = new ArrayList<String>();
		for (Object d : docs) {
			// Anything that is not a goods model is cast to a shop model, so the list must come
			// from shown, which has already filtered it.
			keys.add(d instanceof QueryGoodsModel ? ((QueryGoodsModel) d).getGoods_key() : ((SearchShopModel) d).getShop_key());
		}
		return keys;
	}
}
