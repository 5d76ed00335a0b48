/*
 * Fetches comment scores and comment counts, either for a whole shop or for one goods item. The
 * constructor fixes the shop key, goods key and isShop flag, and startGetShopScoreInfo runs the
 * task. doInBackground posts the request with the given context and maps the reply to a
 * ShopCommentScoreModel. onPostExecute hands that model to the listener. Failures are printed and
 * delivered as null.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shop.model.ShopCommentScoreModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetShopScoreAsyncTask
 * @描述: 获取评论分数与评论数，isShop为false时只算该商品的评论
 */
public class GetShopScoreAsyncTask extends AsyncTask<Void, Void, ShopCommentScoreModel> {

	private Context context;
	private String shopKey;
	private String goodsKey;
	private boolean isShop;
	/**
	 * Set this before the task ends, or the score is discarded.
	 */
	private ShopScoreInfoListener shopScoreInfoListener;

	public GetShopScoreAsyncTask(Context context, String shopKey, String goodsKey, boolean isShop) {
		this.context = context;
		this.shopKey = shopKey;
		this.goodsKey = goodsKey;
		this.isShop = isShop;
	}

	/**
	 * Single use like any AsyncTask; a second call throws IllegalStateException.
	 */
	public void startGetShopScoreInfo() {
		execute((Void) null);
	}

	private String shopScoreRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_SHOP_SCORE);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("shopkey", shopKey);
		body.put("goodskey", goodsKey);
		// The flag is sent as the string "1" or "0", not as a boolean. Both keys are sent
		// whichever way the flag is set.
		body.put("isshop", isShop ? "1" : "0");
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected ShopCommentScoreModel doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, shopScoreRequest(), context);
			return XmlResponse.parse(xml).toModel(ShopCommentScoreModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ShopCommentScoreModel result) {
		if (shopScoreInfoListener != null) {
			shopScoreInfoListener.getScoreReqult(result);
		}
	}

	public interface ShopScoreInfoListener {
		void getScoreReqult(ShopCommentScoreModel shopCommentScoreModel);
	}

	public ShopScoreInfoListener getShopScoreInfoListener() {
		return shopScoreInfoListener;
	}

	public void setShopScoreInfoListener(ShopScoreInfoListener shopScoreInfoListener) {
		this.shopScoreInfoListener = shopScoreInfoListener;
	}
}
