/*
 * Runs the goods detail page's network tasks directly against the stub server and checks their
 * result codes and models. Each task's listener appends to the shared got list. run starts a task,
 * polls until the list grows and returns the first new entry, so each result is read in the order
 * the tasks ran. USER_KEY is static, set only where a task needs a signed-in user, and cleared
 * after each test.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import static com.norsalia.rs.client.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.AsyncTask;

import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsLimitModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.LikeGoodsModel;
import com.norsalia.rs.client.activity.mainpage.user.net.AddConsultInfoFromNet;
import com.norsalia.rs.client.common.CommonApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The server rules under GoodsItemDetail (collects, consults, delivery areas, the limit and like goods), through the page's tasks. */
@RunWith(RobolectricTestRunner.class)
public class DetailNetTest {

	private Activity context;
	private final List<Object> got = new ArrayList<>();

	@Before
	public void setUp() {
		TestSupport.server();
		// The bare activity serves as the context that some of the tasks take.
		context = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void signOut() {
		CommonApplication.USER_KEY = "";
	}

	private Object run(AsyncTask<Void, ?, ?> task) {
		// The size is taken before execute, so run returns this task's result even though got
		// still holds earlier ones.
		int n = got.size();
		task.execute((Void) null);
		waitFor(() -> got.size() > n);
		return got.get(n);
	}

	@Test
	public void collectStateIsPerUserAndFollowsAdd() {
		GetGoodIsCollectAsyncTask is = new GetGoodIsCollectAsyncTask("dn1", "g5");
		is.setGetIsCollectListener(got::add);
		// 100018 before the add and 0 after it show the collect state follows the add; dn2 still
		// gets 100018, so the state is per user.
		assertEquals("100018", run(is));
		AddGoodsCollectAsyncTask add = new AddGoodsCollectAsyncTask(context, "dn1", "A1a", "g5", "苹果", "12.50", "/pic/g5_a.png");
		add.setAddGoodsCollectListener(got::add);
		assertEquals("0", run(add));
		is = new GetGoodIsCollectAsyncTask("dn1", "g5");
		is.setGetIsCollectListener(got::add);
		assertEquals("0", run(is));
		is = new GetGoodIsCollectAsyncTask("dn2", "g5");
		is.setGetIsCollectListener(got::add);
		assertEquals("100018", run(is));
	}

	@Test
	public void deliveryAreaIsTheShopsAreas() {
		IsSurppotAddressAsyncTask task = new IsSurppotAddressAsyncTask(context, "goods", "g2", "a1");
		task.setQueryIsSupportListener(got::add);
		// For g2, area a1 answers 0 and a2 answers 100019.
		assertEquals("0", run(task));
		task = new IsSurppotAddressAsyncTask(context, "goods", "g2", "a2");
		task.setQueryIsSupportListener(got::add);
		assertEquals("100019", run(task));
	}

	@Test
	public void limitOnlyWhenTheGoodsHasOne() {
		QueryGoodsLimitFromNet task = new QueryGoodsLimitFromNet("g1");
		task.setQueryGoodsLimitLisntener(got::add);
		assertEquals("5", ((GoodsLimitModel) run(task)).getLimitCount());
		task = new QueryGoodsLimitFromNet("g2");
		task.setQueryGoodsLimitLisntener(got::add);
		GoodsLimitModel none = (GoodsLimitModel) run(task);
		// Goods without a limit come back with code 100017 and no count.
		assertEquals("100017", none.getResultcode());
		assertNull(none.getLimitCount());
	}

	@Test
	public void consultIsStoredAndCountedAndEmptyIsRefused() {
		GetMessageCountFromNet count = new GetMessageCountFromNet("g6");
		count.setGetMessageNumListener(got::add);
		assertEquals("0", run(count));
		CommonApplication.USER_KEY = "dn1";
		AddConsultInfoFromNet add = new AddConsultInfoFromNet(context, "g6", "s4", "");
		add.setAddConsultInfoListener(got::add);
		// The empty consult is refused with 100021 and not counted: the count goes from 0 to 1
		// only after the non-empty one.
		assertEquals("100021", run(add));
		add = new AddConsultInfoFromNet(context, "g6", "s4", "几天到？");
		add.setAddConsultInfoListener(got::add);
		assertEquals("0", run(add));
		count = new GetMessageCountFromNet("g6");
		count.setGetMessageNumListener(got::add);
		assertEquals("1", run(count));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void likeGoodsAreOtherGoodsOfTheTypeOnTheShelfBestSellingFirst() {
		GetLikeGoodsFromNet like = new GetLikeGoodsFromNet("A1a", "g1", "", "100", "2");
		like.setGetLikeGoodsResult(got::add);
		int n = got.size();
		// This task starts through startGetGoods instead of execute, so it is polled here rather
		// than through run.
		like.startGetGoods();
		waitFor(() -> got.size() > n);
		ArrayList<LikeGoodsModel> goods = (ArrayList<LikeGoodsModel>) got.get(n);
		assertEquals(23, goods.size());
		assertEquals("g26,g25,g24", goods.get(0).getGoodsKey() + "," + goods.get(1).getGoodsKey() + "," + goods.get(2).getGoodsKey());
	}
}
