/*
 * Drives the search activity against the stub server. It covers keyword searches for goods, shown
 * as a grid or a list, and for shops, along with sort choices, price and distance filters, paging
 * on scroll, the empty-result view, search history, and one shop query task run on its own. setUp
 * places the user at a fixed point, so distance sorts and filters give fixed answers. Most checks
 * go through after, which runs an action and waits for a new adapter of the expected size; keys
 * reduces goods or shop rows to their keys. Tests that add server rows remove them in finally.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.activity.mainpage.model.QueryGoodsModel;
import com.norsalia.rs.client.activity.mainpage.model.QueryShopModel;
import com.norsalia.rs.client.activity.mainpage.model.SearchShopModel;
import com.norsalia.rs.client.activity.mainpage.net.QueryShopResultFromNet;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		// Only the call is needed here; the returned server is not kept.
		TestSupport.server();
		// at shop s4: its goods are nearest
		CommonApplication.baseLocation = new BDLocation(30.27, 120.10, "西湖区");
	}

	@After
	public void tearDown() {
		// baseLocation is static; clearing it keeps this position out of other test classes.
		CommonApplication.baseLocation = null;
	}

	private static ActivityController<SearchActivity> controller() {
		// Each call builds a new activity through create, start and resume, so a test can open a
		// second page to see what was stored.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "");
		return Robolectric.buildActivity(SearchActivity.class, intent).setup();
	}

	private static SearchActivity start() {
		return controller().get();
	}

	private static void search(SearchActivity activity, String keyword) {
		EditText edit = activity.findViewById(R.id.search_input_edit);
		edit.setText(keyword);
		// The search is fired by an enter key-down on the focused edit; no key-up is sent.
		shadowOf(activity).setCurrentFocus(edit);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	private static AbsListView list(SearchActivity activity, int id) {
		// The result views are pull-to-refresh wrappers. This returns null while the page has not
		// yet built that view, for example before the first search.
		PullToRefreshBase<?> view = activity.findViewById(id);
		return view == null ? null : view.getRefreshableView();
	}

	/** Runs the action, waits for a new result list (view id) of the given size and returns its rows. */
	private static List<Object> after(SearchActivity activity, int id, Runnable action, int count) {
		// The old adapter is remembered so a stale list of the same size is not taken for the new
		// result. The wait therefore ends only once the action has set a new adapter.
		ListAdapter old = list(activity, id) == null ? null : list(activity, id).getAdapter();
		action.run();
		TestSupport.waitFor(() -> list(activity, id) != null && list(activity, id).getAdapter() != old
				&& list(activity, id).getAdapter() != null && list(activity, id).getAdapter().getCount() == count);
		return rows(list(activity, id));
	}

	/**
	 * Rows come from the adapter, not child views, so rows off screen count too.
	 */
	private static List<Object> rows(AbsListView list) {
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i));
		}
		return rows;
	}

	/**
	 * Any row that is not a QueryGoodsModel is cast to SearchShopModel.
	 */
	private static String key(Object row) {
		return row instanceof QueryGoodsModel ? ((QueryGoodsModel) row).getGoods_key() : ((SearchShopModel) row).getShop_key();
	}

	private static void tapPopup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/**
	 * Picks a menu item by its child position in the latest popup, in the order the menu lays them
	 * out.
	 */
	private static void choose(int index) {
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.getChildAt(index).performClick();
	}

	/**
	 * Selecting the last row makes the page request its next page; this waits until the adapter
	 * holds count rows in total.
	 */
	private static void scrollToEnd(AbsListView list, int count) {
		list.setSelection(list.getAdapter().getCount() - 1);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == count);
	}

	private static final int GRID = R.id.goods_grid_refresh_view, LIST = R.id.goods_list_refresh_view, SHOPS = R.id.shop_list_refresh_view;

	@Test
	public void searchesGoodsShowsGridAndListAndOpensDetail() {
		SearchActivity activity = start();
		// The first page holds 20 goods for this keyword, with g1 first.
		List<Object> rows = after(activity, GRID, () -> search(activity, "苹果"), 20);
		assertEquals(0, list(activity, GRID).getCacheColorHint());
		assertEquals("g1", key(rows.get(0)));
		assertTrue(keys(rows).containsAll(asList("g4", "g5", "g20")));

		// Switching to the list view rebuilds the result with the same rows in the same order.
		List<Object> listed = after(activity, LIST, () -> activity.findViewById(R.id.show_type_img).performClick(), 20);
		assertEquals(keys(rows), keys(listed));

		AbsListView list = list(activity, LIST);
		// The third row opens the detail page with that row's goods key.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsItemDetail.class.getName(), started.getComponent().getClassName());
		assertEquals(key(rows.get(2)), started.getStringExtra("goodsKey"));
	}

	/** Runs a search that finds nothing: the result view says so and shows no row of the search before. */
	private static void findsNothing(SearchActivity activity, int id, Runnable action) {
		action.run();
		View shown = activity.findViewById(R.id.search_content_layout);
		TestSupport.waitFor(() -> shown.findViewById(R.id.no_layout).getVisibility() == View.VISIBLE);
		// Zero child views shows the old rows were cleared, not merely covered by the empty view.
		assertEquals(0, list(activity, id).getChildCount());
	}

	@Test
	public void aSearchThatFindsNothingShowsNoOldRows() {
		SearchActivity activity = start();
		// Each result view first gets a one-row result so there is a row to lose, then a keyword
		// with no match.
		after(activity, GRID, () -> search(activity, "梨"), 1);
		findsNothing(activity, GRID, () -> search(activity, "手机"));
		activity.findViewById(R.id.show_type_img).performClick();
		after(activity, LIST, () -> search(activity, "梨"), 1);
		findsNothing(activity, LIST, () -> search(activity, "手机"));

		((EditText) activity.findViewById(R.id.search_input_edit)).setText("水果");
		// search_name opens the type popup; choosing shops searches shops for the text already in
		// the edit.
		activity.findViewById(R.id.search_name).performClick();
		after(activity, SHOPS, () -> tapPopup(R.id.shop_text), 3);
		findsNothing(activity, SHOPS, () -> search(activity, "手机"));
	}

	@Test
	public void eachSortReordersTheGoods() {
		SearchActivity activity = start();
		after(activity, GRID, () -> search(activity, "苹果"), 20);
		// 价格从高到低, 销量从高到低, 最新上架, 人气最高, 价格从低到高, 销量从低到高
		List<String> firsts = asList("g26", "g1", "g23", "g1", "g4", "g4");
		// The sort menu is reopened before each choice and its i-th item picked; each choice must
		// put the listed key first.
		for (int i = 0; i < firsts.size(); i++) {
			activity.findViewById(R.id.price_layout).performClick();
			int choice = i;
			assertEquals(firsts.get(i), key(after(activity, GRID, () -> choose(choice), 20).get(0)));
		}
		// Sorting by nearest must give dist values that never decrease down the list, with the
		// first goods from s4, the shop at the set position.
		List<Object> near = after(activity, GRID, () -> activity.findViewById(R.id.near_layout).performClick(), 20);
		for (int i = 1; i < near.size(); i++) {
			assertTrue(Double.parseDouble(((QueryGoodsModel) near.get(i - 1)).getDist())
					<= Double.parseDouble(((QueryGoodsModel) near.get(i)).getDist()));
		}
		assertEquals("s4", ((QueryGoodsModel) near.get(0)).getShop_key());
	}

	@Test
	public void priceRangeMayBeOpenAtEitherEnd() {
		SearchActivity activity = start();
		after(activity, GRID, () -> search(activity, "苹果"), 20);
		// Reopening the filter shows the same popup view, so the view read here is edited again
		// below.
		activity.findViewById(R.id.select_filter_layout).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.start_price)).setText("40");
		assertEquals(asList("g24", "g25", "g26"), keys(after(activity, GRID, () -> tapPopup(R.id.screen_sure), 3)));

		activity.findViewById(R.id.select_filter_layout).performClick();
		((EditText) popup.findViewById(R.id.start_price)).setText("");
		((EditText) popup.findViewById(R.id.end_price)).setText("11");
		assertEquals(asList("g4"), keys(after(activity, GRID, () -> tapPopup(R.id.screen_sure), 1)));
	}

	@Test
	public void scrollingToTheEndLoadsPagesUntilNoMoreData() {
		SearchActivity activity = start();
		List<Object> first = after(activity, GRID, () -> search(activity, "苹果"), 20);
		AbsListView grid = list(activity, GRID);
		// The second page adds the last 4 rows. The first 20 stay in place, and all 24 keys
		// differ.
		scrollToEnd(grid, 24);
		assertEquals(first, rows(grid).subList(0, 20));
		assertEquals(24, new HashSet<>(keys(rows(grid))).size());
		ViewGroup refreshView = activity.findViewById(GRID);
		// Child 2 of the refresh wrapper is read as its footer text.
		assertEquals("没有更多数据了", ((TextView) refreshView.getChildAt(2)).getText().toString());

		// 20 pears: the page after them is empty and leaves them shown.
		JSONArray data = TestSupport.server().list("goods");
		List<JSONObject> added = new ArrayList<>();
		JSONObject pear = TestSupport.server().find("goods", "goodsKey", "g27");
		// 19 clones of g27 plus the seeded g27 make exactly 20 pear rows, one full page. The next
		// page is then requested and comes back empty.
		for (int i = 0; i < 19; i++) {
			added.add(((JSONObject) pear.clone()).fluentPut("goodsKey", "p" + i));
		}
		data.addAll(added);
		try {
			after(activity, GRID, () -> search(activity, "梨"), 20);
			AbsListView pears = list(activity, GRID);
			// Row 19 is the last of the page; selecting it requests the next one.
			pears.setSelection(19);
			TestSupport.waitFor(() -> ((TextView) refreshView.getChildAt(2)).getText().toString().equals("没有更多数据了"));
			// The empty page must neither show the no-results view nor drop the rows already
			// shown.
			assertEquals(View.GONE, activity.findViewById(R.id.search_content_layout).findViewById(R.id.no_layout).getVisibility());
			assertEquals(20, pears.getAdapter().getCount());
		} finally {
			data.removeAll(added);
		}
	}

	@Test
	public void emptyKeywordSearchesNothing() {
		SearchActivity activity = start();
		// An empty keyword only toasts. No result view is added and nothing is stored, so a new
		// page shows no history.
		search(activity, "");
		assertEquals("输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.search_content_layout)).getChildCount());
		assertEquals(View.GONE, start().findViewById(R.id.history_layout).getVisibility());
	}

	@Test
	public void searchesShopsSortsFiltersAndOpensShop() {
		SearchActivity activity = start();
		((EditText) activity.findViewById(R.id.search_input_edit)).setText("水果");
		activity.findViewById(R.id.search_name).performClick();
		// Shops matching the keyword come in the order s1, s2, s4 before any sort.
		assertEquals(asList("s1", "s2", "s4"), keys(after(activity, SHOPS, () -> tapPopup(R.id.shop_text), 3)));
		assertEquals(View.GONE, activity.findViewById(R.id.show_type_layout).getVisibility());

		activity.findViewById(R.id.price_layout).performClick();
		assertEquals(asList("s1", "s4", "s2"), keys(after(activity, SHOPS, () -> choose(0), 3)));
		assertEquals(asList("s4", "s2", "s1"), keys(after(activity, SHOPS, () -> activity.findViewById(R.id.near_layout).performClick(), 3)));
		activity.findViewById(R.id.select_filter_layout).performClick();
		// The distance filter popup; its child 2 is picked below.
		ViewGroup distances = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// 3km内 of s4: s2 is 3.6 km away
		assertEquals(asList("s4"), keys(after(activity, SHOPS, () -> distances.getChildAt(2).performClick(), 1)));

		AbsListView shops = list(activity, SHOPS);
		// Tapping the only remaining shop opens its detail with its key.
		shops.performItemClick(shops.getChildAt(0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetailInfo_New.class.getName(), started.getComponent().getClassName());
		assertEquals("s4", started.getStringExtra("shopKey"));
	}

	@Test
	public void shopPagesDoNotRepeatRows() {
		JSONArray data = TestSupport.server().list("shops");
		List<JSONObject> added = new ArrayList<>();
		// 23 shops at the set position that only this keyword finds: 20 on the first page and 3 on
		// the next. The set size shows that no key appears twice across pages.
		for (int i = 0; i < 23; i++) {
			added.add(new JSONObject().fluentPut("shopKey", "c" + i).fluentPut("shopName", "连锁店" + i).fluentPut("shopDesc", "")
					.fluentPut("lat", 30.27).fluentPut("lng", 120.10).fluentPut("saleNumber", i).fluentPut("visitCou", i));
		}
		data.addAll(added);
		try {
			SearchActivity activity = start();
			((EditText) activity.findViewById(R.id.search_input_edit)).setText("连锁店");
			activity.findViewById(R.id.search_name).performClick();
			after(activity, SHOPS, () -> tapPopup(R.id.shop_text), 20);
			AbsListView shops = list(activity, SHOPS);
			scrollToEnd(shops, 23);
			assertEquals(23, new HashSet<>(keys(rows(shops))).size());
		} finally {
			data.removeAll(added);
		}
	}

	@Test
	public void historyIsStoredRestoredWithItsTypeAndCleared() {
		SearchActivity first = start();
		// The same keyword is searched as goods, then as shops, giving two history entries.
		after(first, GRID, () -> search(first, "果"), 20);
		first.findViewById(R.id.search_name).performClick();
		after(first, SHOPS, () -> tapPopup(R.id.shop_text), 3);

		ActivityController<SearchActivity> away = controller();
		// Going to the background and back must show the stored history on return.
		away.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, away.get().findViewById(R.id.history_layout).getVisibility());
		assertEquals(View.VISIBLE, away.get().findViewById(R.id.clear_seach_cache_btn).getVisibility());

		SearchActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.history_layout).getVisibility());
		AbsListView history = activity.findViewById(R.id.search_history_list);
		// Two entries, with the latest (the shop search) first.
		assertEquals(2, history.getAdapter().getCount());
		View row = history.getChildAt(0);
		assertEquals("果", ((TextView) row.findViewById(R.id.history_name)).getText().toString());
		assertEquals("商家", ((TextView) row.findViewById(R.id.history_type)).getText().toString());
		// Clicking an entry re-runs its search with its type, restoring both the type label and
		// the keyword.
		after(activity, SHOPS, () -> history.performItemClick(row, 0, 0), 3);
		assertEquals("商家", ((TextView) activity.findViewById(R.id.search_name)).getText().toString());
		assertEquals("果", ((EditText) activity.findViewById(R.id.search_input_edit)).getText().toString());

		// Clearing needs confirmation. Afterwards neither this page nor a new one shows history.
		activity.findViewById(R.id.clear_seach_cache_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.clear_seach_cache_btn).getVisibility());
		assertEquals(View.GONE, start().findViewById(R.id.history_layout).getVisibility());
	}
	@Test
	public void queryShopResultFromNetReturnsTheShopsOfTheQuery() {
		// A one-element array lets the listener lambda hand back its result.
		QueryShopModel[] result = new QueryShopModel[1];
		// The URL is the shop search base followed by a raw query: the keyword, an extra shop_desc
		// clause, JSON output and a sort on sale_number. The task runs directly, outside the
		// activity.
		QueryShopResultFromNet task = new QueryShopResultFromNet(RuntimeEnvironment.getApplication(),
				XFJYUtils.GET_SEARCH_SHOPS_SOLR_URL + "衣 OR shop_desc:衬衫&wt=json&sort=sale_number desc");
		task.setGetQueryResultListener(model -> result[0] = model);
		task.execute();
		TestSupport.waitFor(() -> result[0] != null);
		assertEquals(asList("s3"), keys(new ArrayList<Object>(result[0].getDocs())));
	}

	/**
	 * Order is kept, so comparing key lists checks order as well as content.
	 */
	private static List<String> keys(List<Object> rows) {
		List<String> keys = new ArrayList<>();
		for (Object row : rows) {
			keys.add(key(row));
		}
		return keys;
	}
}
