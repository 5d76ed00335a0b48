/*
 * Fetches other goods of the same type for a recommendation list. The caller sets a
 * GetLikeGoodsResult listener and calls startGetGoods. doInBackground builds the XML request from
 * the five stored fields, posts it and maps each reply item to a LikeGoodsModel. onPostExecute
 * then passes the list to the listener on the UI thread. Any exception is printed and yields null,
 * which the listener also receives.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shop.model.LikeGoodsModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetLikeGoodsFromNet
 * @描述: 猜你喜欢：同类的其他商品
 */
public class GetLikeGoodsFromNet extends AsyncTask<Void, Void, ArrayList<LikeGoodsModel>> {

	private String goodsType;
	private String goodsKey;
	private String userKey;
	private String num;
	private String sort;
	private GetLikeGoodsResult getLikeGoodsResult;

	public GetLikeGoodsFromNet(String goodsType, String goodsKey, String userKey, String num, String sort) {
		this.goodsType = goodsType;
		this.goodsKey = goodsKey;
		this.userKey = userKey;
		this.num = num;
		this.sort = sort;
	}

	/**
	 * Like any AsyncTask this runs only once per instance; calling it again throws
	 * IllegalStateException, so create a new task for each request.
	 */
	public void startGetGoods() {
		execute((Void) null);
	}

	private String likeGoodsRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY, XFJYUtils.INTERFACE_LIKE_GOODS);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("goodstype", goodsType);
		body.put("goodskey", goodsKey);
		body.put("userkey", userKey);
		body.put("num", num);
		body.put("sort", sort);
		// All five values go into the body as given, nulls included; the flags and trailing nulls
		// are the same as in the other goods-detail requests here.
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected ArrayList<LikeGoodsModel> doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, likeGoodsRequest(), null);
			return XmlResponse.parse(xml).itemsToModels(LikeGoodsModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<LikeGoodsModel> result) {
		if (getLikeGoodsResult != null) {
			getLikeGoodsResult.getLikeGoodsResult(result);
		}
	}

	public interface GetLikeGoodsResult {
		void getLikeGoodsResult(ArrayList<LikeGoodsModel> goodsModels);
	}

	public GetLikeGoodsResult getGetLikeGoodsResult() {
		return getLikeGoodsResult;
	}

	public void setGetLikeGoodsResult(GetLikeGoodsResult getLikeGoodsResult) {
		this.getLikeGoodsResult = getLikeGoodsResult;
	}
}
