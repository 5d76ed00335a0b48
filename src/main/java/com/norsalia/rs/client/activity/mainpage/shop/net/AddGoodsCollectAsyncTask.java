/*
 * Sends a request that adds a goods item to the user's favourites and reports the server's result
 * code. The constructor only stores the request fields. execute() runs doInBackground off the UI
 * thread, which builds the XML request, posts it and parses the code; onPostExecute then gives
 * that code to the listener on the UI thread. Failures are printed and yield null, and null is not
 * passed on, so a failed request notifies nobody.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: AddGoodsCollectAsyncTask
 * @描述: 收藏商品
 */
public class AddGoodsCollectAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private String userKey;
	private String goodsType;
	private String goodsKey;
	private String goodsName;
	private String priceLow;
	private String goodsPics;
	private AddGoodsCollectListener addGoodsCollectListener;

	public AddGoodsCollectAsyncTask(Context context, String userKey, String goodsType, String goodsKey, String goodsName, String priceLow, String goodsPics) {
		this.context = context;
		this.userKey = userKey;
		this.goodsType = goodsType;
		this.goodsKey = goodsKey;
		this.goodsName = goodsName;
		this.priceLow = priceLow;
		this.goodsPics = goodsPics;
	}

	private String addGoodsCollectRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_ADD_GOOD_COLLECT);
		Map<String, Object> body = new HashMap<String, Object>();
		// Body keys are lower case and sent as written; a null field still goes into the map, as
		// null.
		body.put("userkey", userKey);
		body.put("goodstype", goodsType);
		body.put("goodskey", goodsKey);
		body.put("goodsname", goodsName);
		body.put("pricelow", priceLow);
		body.put("goodspics", goodsPics);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(true, addGoodsCollectRequest(), context);
			return XmlResponse.parse(xml).getResultCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// The listener is read only here, so set it before the task finishes, normally before
		// execute().
		if (result != null && addGoodsCollectListener != null) {
			addGoodsCollectListener.AddGoodsCollectResult(result);
		}
	}

	public interface AddGoodsCollectListener {
		void AddGoodsCollectResult(String resultCode);
	}

	public AddGoodsCollectListener getAddGoodsCollectListener() {
		return addGoodsCollectListener;
	}

	public void setAddGoodsCollectListener(AddGoodsCollectListener addGoodsCollectListener) {
		this.addGoodsCollectListener = addGoodsCollectListener;
	}
}
