/*
 * Queries the purchase limit of one goods item and maps the reply onto a GoodsLimitModel. The
 * caller sets a QueryGoodsLimitLisntener and calls execute. doInBackground builds the request from
 * goodsKey, posts it without a context and parses it, and onPostExecute forwards the model on the
 * UI thread. An exception is printed and becomes null.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsLimitModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: QueryGoodsLimitFromNet
 * @描述: 查询商品限购数，结果码100017为不限购
 */
public class QueryGoodsLimitFromNet extends AsyncTask<Void, Void, GoodsLimitModel> {

	private String goodsKey;
	/**
	 * Read only in onPostExecute; if it is null, the result is dropped.
	 */
	private QueryGoodsLimitLisntener queryGoodsLimitLisntener;

	public QueryGoodsLimitFromNet(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	private String goodsLimitRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY, XFJYUtils.INTERFACE_GOODS_LIMIT);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("goodskey", goodsKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected GoodsLimitModel doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, goodsLimitRequest(), null);
			return XmlResponse.parse(xml).toModel(GoodsLimitModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(GoodsLimitModel result) {
		// Null means the call failed, so the listener has to check for it before reading the
		// limit.
		if (queryGoodsLimitLisntener != null) {
			queryGoodsLimitLisntener.GetGoodsLimitResult(result);
		}
	}

	public interface QueryGoodsLimitLisntener {
		void GetGoodsLimitResult(GoodsLimitModel goodsLimitModel);
	}

	public QueryGoodsLimitLisntener getQueryGoodsLimitLisntener() {
		return queryGoodsLimitLisntener;
	}

	public void setQueryGoodsLimitLisntener(QueryGoodsLimitLisntener queryGoodsLimitLisntener) {
		this.queryGoodsLimitLisntener = queryGoodsLimitLisntener;
	}
}
