/*
 * Runs the main page's network tasks against the shared stub server under Robolectric and checks
 * what each listener receives. Each listener adds its result to got, and run waits until got
 * grows. Results are compared by content, often after serialising them to JSON. Some tests change
 * the server for a while, by replacing stub data or adding an HTTP context, and undo that in
 * finally so later tests see the usual stub.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import static com.norsalia.rs.client.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.rs.client.activity.mainpage.shop.model.ShopModel;
import com.sun.net.httpserver.HttpContext;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The main page's public calls against the stub server, as their callers run them. */
@RunWith(RobolectricTestRunner.class)
public class MainPageNetTest {

	private StubServer s;
	private Activity context;
	/**
	 * Shared by every run in a test, so results accumulate and run reads the entry at the size
	 * before its call.
	 */
	private final List<Object> got = new ArrayList<>();

	@Before
	public void setUp() {
		s = TestSupport.server();
		context = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs a task whose listener adds to got, and returns what the listener received. */
	private Object run(AsyncTask<Void, ?, ?> task) {
		// The index is taken before execute, so this task's result is the next entry. A null
		// result still grows the list, so failures are waited for too.
		int n = got.size();
		task.execute((Void) null);
		waitFor(() -> got.size() > n);
		return got.get(n);
	}

	/** The models' fields (most have setters only), as JSON. */
	private static String json(Object models) {
		return JSON.toJSONString(models, new SerializeConfig(true));
	}

	@Test
	public void activitiesAreListedWithTheirPictures() {
		GetActivityFromNet task = new GetActivityFromNet(context);
		task.setActivityListener(got::add);
		String activities = json(run(task));
		assertEquals(2, JSON.parseArray(activities).size());
		assertTrue(activities, activities.contains("夏日水果节") && activities.contains("/pic/act2.png"));
	}

	@Test
	public void mainClassifyInOrderWithTypeNamesAndNullOnFailure() {
		GetMainClassifyFromNet task = new GetMainClassifyFromNet(context);
		task.setMainClassifyListener(got::add);
		String classify = json(run(task));
		// indexOf > 0 proves 男装 is present, since the JSON text starts with [. Together with the
		// second check, it also proves 男装 comes before 水果.
		assertTrue(classify, classify.indexOf("男装") > 0 && classify.indexOf("男装") < classify.indexOf("水果"));

		// With the classify data replaced by a string, the task delivers null, as asserted. The
		// old value is put back in finally.
		Object saved = s.data.put("classify", "not a list");
		try {
			task = new GetMainClassifyFromNet(context);
			task.setMainClassifyListener(got::add);
			assertNull(run(task));
		} finally {
			s.data.put("classify", saved);
		}
	}

	@Test
	public void versionsOfOneTypeNewestFirstInRange() {
		GetVersionListAsyncTask task = new GetVersionListAsyncTask(context, "0", "1", "10");
		task.setGetVersionListLisntener(got::add);
		String versions = json(run(task));
		assertEquals(1, JSON.parseArray(versions).size());
		assertTrue(versions, versions.contains("app-1.1.0.apk"));
	}

	@Test
	public void registerAndBindDeviceAndUnreadableAnswer() throws Exception {
		DeviceRegisterAsyncTask register = new DeviceRegisterAsyncTask("phone-1", "0");
		register.setDeviceRegisterListener(got::add);
		assertEquals("0", run(register));
		DeviceBindAsyncTask bind = new DeviceBindAsyncTask("phone-1", "0", "u1");
		bind.setDeviceBindListener(got::add);
		assertEquals("0", run(bind));
		// Binding is checked in the stub's store: the device saved under deviceToken phone-1 must
		// now carry userKey u1.
		assertEquals("u1", s.find("devices", "deviceToken", "phone-1").getString("userKey"));

		// Answers /service/register with status 200 and a body that is not XML, so the register
		// task delivers null. The context is removed in finally.
		HttpContext broken = s.http().createContext("/service/register", ex -> {
			byte[] body = "Service Unavailable".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		try {
			register = new DeviceRegisterAsyncTask("phone-2", "0");
			register.setDeviceRegisterListener(got::add);
			assertNull(run(register));
		} finally {
			s.http().removeContext(broken);
		}
	}

	@Test
	public void changeAndDeleteOnlyTheUsersOwnMessages() {
		ChangeMessageStatusAsyncTask change = new ChangeMessageStatusAsyncTask(context, "m1", "1", "u1");
		change.setChangeMessageListener(got::add);
		assertEquals("0", run(change));
		assertEquals("1", s.find("messages", "id", "m1").getString("istype"));
		// m3 is not one of u1's messages, so the answer is 100020.
		change = new ChangeMessageStatusAsyncTask(context, "m3", "1", "u1");
		change.setChangeMessageListener(got::add);
		assertEquals("100020", run(change));

		DeleteMessageAsyncTask delete = new DeleteMessageAsyncTask(context, "u1", "m2", "0");
		delete.setDeleteMessageListener(got::add);
		assertEquals("0", run(delete));
		assertNull(s.find("messages", "id", "m2"));
		// Deleting m2 a second time gives 100020, because it is already gone.
		delete = new DeleteMessageAsyncTask(context, "u1", "m2", "0");
		delete.setDeleteMessageListener(got::add);
		assertEquals("100020", run(delete));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void searchGoodsAndShops() {
		// column "2" (price) under sortCol, direction "1" (descending) under sortNum
		SearchGoodsAsyncTask goods = new SearchGoodsAsyncTask(context, "苹果", "A1", 0, 3, "1", "2");
		goods.setSearchGoodsListListener(got::add);
		List<String> keys = new ArrayList<>();
		for (GoodsModel_New g : (List<GoodsModel_New>) run(goods)) {
			keys.add(g.getGoodsKey());
		}
		// Three results, highest price first.
		assertEquals(Arrays.asList("g26", "g25", "g24"), keys);

		SearchShopAsyncTask shops = new SearchShopAsyncTask(context, "水果", "A1", 0, 10);
		shops.setSearchShopListListener(got::add);
		keys.clear();
		for (ShopModel shop : (List<ShopModel>) run(shops)) {
			// Joining the key and the name into one string lets a single assertion check both
			// fields and the order.
			keys.add(shop.getShopKey() + shop.getShopName());
		}
		assertEquals(Arrays.asList("s1鲜果坊", "s4果园直供"), keys);
	}

	@Test
	public void bothTypePathsGiveTheSameThreeLevelTree() throws Exception {
		QueryTypeListAsyncTask query = new QueryTypeListAsyncTask(context);
		query.setGetTypeListListener(got::add);
		AllTypeAsyncTask all = new AllTypeAsyncTask(context);
		all.setAllTypeListener(got::add);
		// The two tasks run one after the other and share got, so each run reads its own entry.
		String tree = json(run(query));
		assertEquals(tree, json(run(all)));
		JSONArray top = JSON.parseArray(tree);
		assertEquals(2, top.size());
		// Follows the first child twice, down to the third level, where the type is 苹果.
		assertEquals("苹果", top.getJSONObject(0).getJSONArray("chileGoodsTypes").getJSONObject(0)
				.getJSONArray("chileGoodsTypes").getJSONObject(0).getString("typename"));

		// parserTypeJson takes URL-encoded JSON, and a resultcode of 1 makes it return null.
		assertNull(query.parserTypeJson(URLEncoder.encode("{\"resultcode\":\"1\"}", "UTF-8")));
	}
}
