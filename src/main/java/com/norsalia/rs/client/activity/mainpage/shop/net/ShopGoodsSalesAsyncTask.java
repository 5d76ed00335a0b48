/*
 * Queries the sales volume of one goods item and maps the reply onto a GoodSalesModel. The request
 * body carries only goodsKey, and doInBackground posts it without a context. onPostExecute passes
 * the model to the GoodsSalesListener if one is set. A caught exception is printed and reported as
 * null.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shop.model.GoodSalesModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: ShopGoodsSalesAsyncTask
 * @描述: 查询商品销量
 */
public class ShopGoodsSalesAsyncTask extends AsyncTask<Void, Void, GoodSalesModel> {

	private String goodsKey;
	private GoodsSalesListener goodsSalesListener;

	public ShopGoodsSalesAsyncTask(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	/**
	 * Called from doInBackground, so the request is built on the background thread from the key
	 * fixed at construction.
	 */
	private String goodsSalesRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY, XFJYUtils.INTERFACE_GOODS_SALES);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("goodskey", goodsKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected GoodSalesModel doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, goodsSalesRequest(), null);
			return XmlResponse.parse(xml).toModel(GoodSalesModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(GoodSalesModel result) {
		// A null result reaches the listener too, so callers must handle it.
		if (goodsSalesListener != null) {
			goodsSalesListener.queryGoodsSalesResult(result);
		}
	}

	public interface GoodsSalesListener {
		void queryGoodsSalesResult(GoodSalesModel goodSalesModel);
	}

	public GoodsSalesListener getGoodsSalesListener() {
		return goodsSalesListener;
	}

	public void setGoodsSalesListener(GoodsSalesListener goodsSalesListener) {
		this.goodsSalesListener = goodsSalesListener;
	}
}
