/*
 * Drives the goods detail activity under Robolectric against a stub server. It checks what the
 * page shows for each goods key, the dialogs and toasts its buttons raise, the pages they start,
 * and the rows they add to or remove from the server's lists. setUp clears the signed-in user and
 * location. Each test then seeds any rows it needs and opens the page through open, which waits
 * until the detail has loaded or a notice has appeared. The expected distance label is computed
 * from the server's own distance function and the seeded shop coordinates, so the assertion
 * follows the data instead of a fixed string.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import static com.norsalia.rs.client.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.activity.ChooseLoginRegistPage;
import com.norsalia.rs.client.activity.mainpage.bianming.BiammingWebView;
import com.norsalia.rs.client.activity.mainpage.shopping.AreaList_New;
import com.norsalia.rs.client.activity.mainpage.shopping.ShoppingCartActivity;
import com.norsalia.rs.client.activity.mainpage.user.ConsultListActivity;
import com.norsalia.rs.client.activity.mainpage.user.message.MessageTypeActivity;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.view.ImagePagerActivity;
import com.norsalia.rs.client.common.view.NoticeDialog;
import com.norsalia.rs.client.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsItemDetailTest {

	/**
	 * Tests here add rows to its carts, messages, comments, collects and consults lists. Rows
	 * either carry a user key used by one test only or are removed in a finally block.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		// The stub server whose lists back the page's data, as the assertions on those lists show.
		server = TestSupport.server();
		// USER_KEY and baseLocation are static and shared by every test. Resetting them keeps a
		// user or location set by one test from carrying into the next.
		CommonApplication.USER_KEY = "";
		// With no location, the distance label shows its fallback text, as the g4 check in the
		// second test relies on.
		CommonApplication.baseLocation = null;
	}

	/**
	 * Blocks until loading ends one of two ways: the scroll view becomes visible on success, or a
	 * NoticeDialog is the latest dialog when the detail cannot be shown. Returning earlier would
	 * let assertions read an unfilled page.
	 */
	private GoodsItemDetail open(String goodsKey) {
		Intent intent = new Intent().putExtra("goodsKey", goodsKey);
		GoodsItemDetail a = Robolectric.buildActivity(GoodsItemDetail.class, intent).setup().get();
		waitFor(() -> a.findViewById(R.id.goods_detail_scroll).getVisibility() == View.VISIBLE
				|| ShadowDialog.getLatestDialog() instanceof NoticeDialog);
		return a;
	}

	/**
	 * Takes any root view, such as a list row or a dialog's decor view, which
	 * Activity.findViewById cannot reach.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Returns the next intent the activity started, or null if the click started none. Each call
	 * takes one intent off the shadow's queue, so an earlier start that nobody read would be
	 * returned instead.
	 */
	private static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Toasts from network results can come late, so this polls until the latest toast matches
	 * instead of reading it once.
	 */
	private static void toastIs(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** How far the tab cursor's animation has moved it, a time (ms) after the animation's start. */
	private static float cursorX(View cursor, long time) {
		Animation animation = cursor.getAnimation();
		// Fixing the start time at 0 makes the argument to getTransformation the elapsed time. So
		// cursorX(cursor, 0) is the starting offset and cursorX(cursor, 300) the offset 300 ms in.
		animation.initialize(0, 0, 0, 0);
		animation.setStartTime(0);
		Transformation t = new Transformation();
		animation.getTransformation(time, t);
		float[] values = new float[9];
		// MTRANS_X is the horizontal translation entry of the 3x3 matrix.
		t.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	/** Cart rows or unread messages of a user of the tests. */
	private void addRows(String list, String userKey, int n) {
		// Each row carries only userKey and istype, which is all the counts need. The rows are
		// never removed, so the user key marks which test owns them.
		for (int i = 0; i < n; i++) {
			JSONObject row = new JSONObject();
			row.put("userKey", userKey);
			row.put("istype", "0");
			server.list(list).add(row);
		}
	}

	/** The route the page shows for a position and a shop: metres rounded by the server, in m up to 1000. */
	private String route(double lat, double lng, String shopKey) {
		// Mirrors the page's label. The distance is rounded to whole metres first, and km with two
		// decimals is used only above 1000 m. For example, 1234 m gives 1.23Km and exactly 1000 m
		// gives 1000.00m.
		JSONObject shop = server.find("shops", "shopKey", shopKey);
		long m = Math.round(StubServer.distance(lat, lng, shop.getDoubleValue("lat"), shop.getDoubleValue("lng")));
		DecimalFormat format = new DecimalFormat("0.00");
		return "离你" + (m > 1000 ? format.format(m / 1000.0) + "Km" : format.format(m) + "m");
	}

	@Test
	public void showsTheGoodsWithShopCommentsPicturesAndCounts() {
		// A signed-in user with 2 cart rows, 1 message row and a location, so the cart badge,
		// message marker and distance all have something to show.
		CommonApplication.USER_KEY = "detail-u5";
		addRows("carts", "detail-u5", 2);
		addRows("messages", "detail-u5", 1);
		CommonApplication.baseLocation = new BDLocation(30.283, 120.15, "");
		GoodsItemDetail a = open("g1");
		// The comments, pictures, recommendations, cart count and limit text arrive separately, so
		// all are awaited together before any one-shot assertion below.
		waitFor(() -> text(a, R.id.comment_num).equals("2个评论") && text(a, R.id.good_sale_num).equals("已售88")
				&& ((ViewGroup) a.findViewById(R.id.good_appraise_layout)).getChildCount() == 1
				&& ((ViewGroup) a.findViewById(R.id.news_top_viewgroup)).getChildCount() == 3
				&& ((GridView) a.findViewById(R.id.like_goods_grid)).getAdapter() != null
				&& text(a, R.id.cart_goods_number).equals("2") && text(a, R.id.goods_limit).length() > 0
				&& a.findViewById(R.id.outside_news_number).getVisibility() == View.VISIBLE);
		assertEquals("红富士苹果", text(a, R.id.item_title));
		assertEquals("脆甜多汁 产地直发", text(a, R.id.item_desc));
		assertEquals("¥12.50", text(a, R.id.good_now_price));
		assertEquals("¥15.00", text(a, R.id.good_old_price));
		assertEquals("约500g", text(a, R.id.standard_txt));
		assertEquals("七天无理由退换", text(a, R.id.service_txt));
		assertEquals("鲜果坊", text(a, R.id.current_shop_name));
		assertEquals("全境配送", text(a, R.id.peisong_str));
		// The next line pins this position to the metre branch of the label.
		assertEquals(route(30.283, 120.15, "s1"), text(a, R.id.distance_text));
		assertFalse(text(a, R.id.distance_text).endsWith("Km"));
		assertEquals("4.5分", text(a, R.id.comment_score));
		assertEquals("限购期间每个ID限购5份 ", text(a, R.id.goods_limit));
		// The count is read from the server's consults for g1 because the consult test adds rows
		// there, so a fixed number would depend on test order.
		assertEquals("留言/咨询（" + server.where("consults", "goodsKey", "g1").size() + "）", text(a, R.id.message_text));
		View row = ((ViewGroup) a.findViewById(R.id.good_appraise_layout)).getChildAt(0);
		assertEquals("匿名用户", text(row, R.id.nickname));
		assertEquals("2015-08-03", text(row, R.id.add_time));
		assertEquals(View.GONE, row.findViewById(R.id.img_layout).getVisibility());
		assertTrue(((GridView) a.findViewById(R.id.like_goods_grid)).getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void priceRangeDeliveryRadiusRouteInKmNamedCommentWithPicturesAndCartOver100() {
		CommonApplication.USER_KEY = "detail-u100";
		addRows("carts", "detail-u100", 100);
		// With 100 cart rows, the badge shows the overflow text instead of a number. Goods g4 has
		// a price range, so the old price is hidden, and with no location the distance falls back.
		GoodsItemDetail range = open("g4");
		assertEquals("¥10.00 - 20.00", text(range, R.id.good_now_price));
		assertEquals(View.GONE, range.findViewById(R.id.good_old_price).getVisibility());
		assertEquals("无", text(range, R.id.distance_text));
		waitFor(() -> text(range, R.id.cart_goods_number).equals("···"));

		// A named comment with two picture URLs is added for g2 and removed in finally, so other
		// tests keep seeing the seeded comment counts.
		JSONObject comment = new JSONObject();
		comment.put("goodsKey", "g2");
		comment.put("nickname", "老周");
		comment.put("appraisecontext", "不错");
		comment.put("affixurl", "/pic/c8.png,/pic/c9.png");
		comment.put("addtime", "2016-01-02 10:00:00");
		comment.put("isanonymity", "1");
		comment.put("grade", "4");
		server.list("comments").add(comment);
		try {
			CommonApplication.baseLocation = new BDLocation(30.283, 120.15, "");
			GoodsItemDetail a = open("g2");
			assertEquals("¥45.00", text(a, R.id.good_now_price));
			// g2's shop has a delivery radius and lies over 1 km from this position, so the route
			// takes the Km branch.
			assertEquals("商家周边3.00Km内", text(a, R.id.peisong_str));
			assertEquals(route(30.283, 120.15, "s2"), text(a, R.id.distance_text));
			assertTrue(text(a, R.id.distance_text).endsWith("Km"));
			ViewGroup comments = (ViewGroup) a.findViewById(R.id.good_appraise_layout);
			waitFor(() -> comments.getChildCount() == 1);
			assertEquals("老周", text(comments.getChildAt(0), R.id.nickname));
			assertEquals(2, ((ViewGroup) comments.getChildAt(0).findViewById(R.id.img_layout)).getChildCount());
			// g2's shop has no phone, so the call button only toasts and opens no dialog.
			a.findViewById(R.id.all_hour_call).performClick();
			assertEquals("暂无商家电话", ShadowToast.getTextOfLatestToast());
		} finally {
			server.list("comments").remove(comment);
		}
	}

	@Test
	public void detailResultCodesEndInANoticeThatClosesThePage() {
		// Pairs of goods key and expected notice text: an empty key, a key the server holds (g3),
		// and a key it does not hold.
		String[][] cases = { { "", "商品信息获取失败" }, { "g3", "该商品已下架" }, { "nope", "该商品不存在" } };
		for (String[] c : cases) {
			// Without this reset, getLatestDialog would still return the previous iteration's
			// notice, and open would return at once on it.
			ShadowDialog.reset();
			GoodsItemDetail a = open(c[0]);
			Dialog notice = ShadowDialog.getLatestDialog();
			assertEquals(c[1], text(notice.getWindow().getDecorView(), R.id.dialog_text));
			// Confirming the notice must finish the page.
			notice.findViewById(R.id.sure_btn).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void collectsAndCancelsSignedInAndAsksToSignInOtherwise() {
		// Signed out, the collect tap starts the login chooser and toasts.
		GoodsItemDetail a = open("g1");
		assertEquals(ChooseLoginRegistPage.class.getName(), tap(a, R.id.collect_text).getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// USER_KEY is read at tap time, so setting it on the already open page switches the same
		// button to collecting.
		CommonApplication.USER_KEY = "detail-u6";
		a.findViewById(R.id.collect_text).performClick();
		toastIs("收藏成功");
		waitFor(() -> text(a, R.id.collect_txt).equals("已收藏"));
		assertEquals(1, server.where("collects", "userKey", "detail-u6").size());

		// A second tap on a collected goods asks for confirmation; only its sure button deletes
		// the server row.
		a.findViewById(R.id.collect_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
		toastIs("取消收藏成功");
		assertEquals("收藏", text(a, R.id.collect_txt));
		assertEquals(0, server.where("collects", "userKey", "detail-u6").size());
	}

	@Test
	public void sendsAConsultAndRefusesAnEmptyOne() {
		CommonApplication.USER_KEY = "detail-u7";
		GoodsItemDetail a = open("g1");
		// With an empty edit, the sure button only toasts and leaves the dialog open. With text,
		// it posts the consult, closes the dialog and stores the content under the user.
		a.findViewById(R.id.consult_icon).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sure_btn).performClick();
		assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText("明天能到吗");
		dialog.findViewById(R.id.sure_btn).performClick();
		toastIs("发表咨询成功！");
		assertFalse(dialog.isShowing());
		assertEquals("明天能到吗", server.find("consults", "userKey", "detail-u7").getString("content"));
	}

	@Test
	public void sharesCallsAndOpensTheLinkedPages() {
		GoodsItemDetail a = open("g1");
		ShadowActivity s = shadowOf(a);
		// The top-right image opens a popup menu. Its share item starts a chooser that wraps the
		// ACTION_SEND intent as EXTRA_INTENT.
		a.findViewById(R.id.title_right_img).performClick();
		View menu = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.share_text).performClick();
		Intent share = s.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("红富士苹果 " + XFJYUtils.BASE_URL + "/page/share?goodsKey=g1&goodsType=A1a&skukey=g1-sku0&activityKey=null",
				share.getStringExtra(Intent.EXTRA_TEXT));
		// Signed out, so the menu's message item leads to sign-in. The same menu view is tapped
		// again at the end after signing in.
		menu.findViewById(R.id.message_text).performClick();
		assertEquals(ChooseLoginRegistPage.class.getName(), s.getNextStartedActivity().getComponent().getClassName());

		// g1's shop has a phone, so a confirm dialog comes before the dial intent.
		a.findViewById(R.id.all_hour_call).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("是否拨打：400-800-0001", text(call.getWindow().getDecorView(), R.id.dialog_text));
		call.findViewById(R.id.sure_btn).performClick();
		assertEquals("tel:400-800-0001", s.getNextStartedActivity().getDataString());

		// Each row holds the layout to tap, the URL the web page must receive and its title.
		Object[][] pages = { { R.id.imagetext_detail_layout, XFJYUtils.getTuwenUrl("g1"), "图文详情" },
				{ R.id.product_parameters_layout, XFJYUtils.getCanshu("g1"), "产品参数" },
				{ R.id.standard_layout, XFJYUtils.getGuiGeUrl("g1"), "规格" } };
		for (Object[] p : pages) {
			Intent web = tap(a, (Integer) p[0]);
			assertEquals(BiammingWebView.class.getName(), web.getComponent().getClassName());
			assertEquals(p[1], web.getStringExtra("url"));
			assertEquals(p[2], web.getStringExtra("title"));
		}
		// The tab cursor slides from the first tab to the second and back to where it started.
		View cursor = a.findViewById(R.id.cursor);
		// Only animation offsets are read. cursorX restarts the animation from time 0 on each
		// call, so real timing does not matter.
		a.findViewById(R.id.product_parameters_text).performClick();
		assertEquals(0f, cursorX(cursor, 0), 0);
		assertTrue(cursorX(cursor, 300) > 0);
		a.findViewById(R.id.img_text_tab).performClick();
		// Tapping the first tab sets a new animation whose offset is back at 0 by 300 ms.
		assertEquals(0f, cursorX(cursor, 300), 0);

		// Building the web page from the intent proves both extras are read: the title is shown
		// and the URL is loaded.
		BiammingWebView web = Robolectric.buildActivity(BiammingWebView.class, tap(a, R.id.standard_layout)).setup().get();
		assertEquals("规格", text(web, R.id.title_text));
		assertEquals(XFJYUtils.getGuiGeUrl("g1"), shadowOf((android.webkit.WebView) web.findViewById(R.id.web_page_view)).getLastLoadedUrl());

		ViewPager pager = (ViewPager) a.findViewById(R.id.goods_img_viewpager);
		// Picture pages appear after the detail loads. The loop matches on the child's tag URL
		// because ViewPager child order need not follow page order.
		waitFor(() -> pager.getChildCount() > 1);
		Intent pictures = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getTag().toString().endsWith("/pic/g1_b.png")) {
				pager.getChildAt(i).performClick();
				pictures = s.getNextStartedActivity();
			}
		}
		// The second picture is index 1, and ImagePagerActivity then opens on that page.
		assertEquals(1, pictures.getIntExtra("image_index", -1));
		ImagePagerActivity pager2 = Robolectric.buildActivity(ImagePagerActivity.class, pictures).setup().get();
		assertEquals(1, ((ViewPager) ((ViewGroup) pager2.findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());

		assertEquals("s1", tap(a, R.id.goto_shop_layout).getStringExtra("shopKey"));
		// The more-comments intent carries the comment count as appriseNum, so the count must have
		// loaded before the tap.
		waitFor(() -> text(a, R.id.comment_num).equals("2个评论"));
		Intent more = tap(a, R.id.apprise_layout);
		assertEquals(ShopMoreApprise.class.getName(), more.getComponent().getClassName());
		assertEquals("g1/s1/2", more.getStringExtra("goodskey") + "/" + more.getStringExtra("shopkey") + "/"
				+ more.getStringExtra("appriseNum"));
		assertTrue(text(Robolectric.buildActivity(ShopMoreApprise.class, more).setup().get(), R.id.page_text).contains("goodskey: g1"));
		Intent consults = tap(a, R.id.leave_message_layout);
		assertEquals(ConsultListActivity.class.getName(), consults.getComponent().getClassName());
		assertEquals("g1/s1/1", consults.getStringExtra("goodkey") + "/" + consults.getStringExtra("shopkey") + "/"
				+ consults.getStringExtra("flag"));

		// After signing in, the same popup menu item opens the message list instead of sign-in.
		CommonApplication.USER_KEY = "detail-u8";
		menu.findViewById(R.id.message_text).performClick();
		assertEquals(MessageTypeActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
		assertEquals(ShoppingCartActivity.class.getName(), tap(a, R.id.shop_cart).getComponent().getClassName());
	}

	@Test
	public void checksTheChosenDeliveryArea() {
		// The area list is opened for a result, and items 3 and 0 are picked in turn. Each result
		// is fed back with code 10; the buy button turns off for the first pick and the buy and
		// cart buttons turn on for the second.
		GoodsItemDetail a = open("g1");
		a.findViewById(R.id.dispatch_txt).performClick();
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(AreaList_New.class.getName(), started.getComponent().getClassName());
		for (int position : new int[] { 3, 0 }) {
			// A new list activity is built for each pick from the same started intent.
			AreaList_New list = Robolectric.buildActivity(AreaList_New.class, started).setup().get();
			ListView areaList = (ListView) list.findViewById(R.id.page_list);
			areaList.performItemClick(areaList.getChildAt(position), position, position);
			assertEquals(10, shadowOf(list).getResultCode());
			// receiveResult hands the list's result intent to the detail page as if the list had
			// returned to it.
			shadowOf(a).receiveResult(started, 10, shadowOf(list).getResultIntent());
			if (position == 3) {
				toastIs("抱歉,该地区不支持配送");
				assertFalse(a.findViewById(R.id.buy_button).isEnabled());
			} else {
				waitFor(() -> a.findViewById(R.id.buy_button).isEnabled() && a.findViewById(R.id.add_cart_btn).isEnabled());
			}
		}
	}
}
