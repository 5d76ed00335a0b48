/*
 * Fetches the carousel images of a goods page as a list of TopGoodsModel. The type, shop key and
 * goods key given to the constructor are all sent in the request body. doInBackground posts the
 * request without a context and maps each reply item to a model, and onPostExecute passes the list
 * to the listener. A caught exception turns into a null list, not an empty one.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shop.model.TopGoodsModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetTopGoodsAsyncTask
 * @描述: 获取商品轮播图片
 */
public class GetTopGoodsAsyncTask extends AsyncTask<Void, Void, ArrayList<TopGoodsModel>> {

	private String type;
	private String shopKey;
	private String goodsKey;
	private GetTopGoodsListener getTopGoodsListener;

	public GetTopGoodsAsyncTask(String type, String shopKey, String goodsKey) {
		this.type = type;
		this.shopKey = shopKey;
		this.goodsKey = goodsKey;
	}

	private String topGoodsRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY, XFJYUtils.INTERFACE_TOP_GOODS);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("type", type);
		body.put("shopkey", shopKey);
		body.put("goodskey", goodsKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected ArrayList<TopGoodsModel> doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, topGoodsRequest(), null);
			// itemsToModels builds the list from the reply's items, as in GetLikeGoodsFromNet.
			return XmlResponse.parse(xml).itemsToModels(TopGoodsModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<TopGoodsModel> result) {
		// The listener is read only here, after the background work, so it can still be set after
		// execute as long as that happens before completion.
		if (getTopGoodsListener != null) {
			getTopGoodsListener.getTopGoodsResult(result);
		}
	}

	public interface GetTopGoodsListener {
		void getTopGoodsResult(ArrayList<TopGoodsModel> topGoodsModels);
	}

	public GetTopGoodsListener getGetTopGoodsListener() {
		return getTopGoodsListener;
	}

	public void setGetTopGoodsListener(GetTopGoodsListener getTopGoodsListener) {
		this.getTopGoodsListener = getTopGoodsListener;
	}
}
