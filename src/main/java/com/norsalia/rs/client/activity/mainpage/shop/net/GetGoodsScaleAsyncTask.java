/*
 * Fetches a goods item's specifications along with which values can still be chosen, given the
 * values already picked. doInBackground posts the request and hands the reply to ScaleAnalysis;
 * any exception, including a parse error, yields null. onPostExecute calls the listener whenever
 * one is set and passes the goods key back with the list, so a caller handling several goods can
 * tell the replies apart; on failure it passes null.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shop.analysis.ScaleAnalysis;
import com.norsalia.rs.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetGoodsScaleAsyncTask
 * @描述: 获取商品规格及在已选规格值下各值是否可选
 */
public class GetGoodsScaleAsyncTask extends AsyncTask<Void, Void, ArrayList<ScaleModel>> {

	private Context context;

	private String goodsKey;

	private String vkey; // 已选的规格值 "v1,v2,"

	private GetScaleListener getScaleListener;

	public GetGoodsScaleAsyncTask(Context context, String goodsKey, String vkey) {
		this.context = context;
		this.goodsKey = goodsKey;
		this.vkey = vkey;
	}

	/**
	 * Public, so the request XML can be built without running the task.
	 */
	public String getScaleRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_GOODS_SCALE);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("goodsKey", goodsKey);
		// The body key is spelled goodsKey here but goodskey in the SKU and favourites requests;
		// keep each as written.
		body.put("vkey", vkey);
		return XmlUtils.createXML(headModel, body, true, true, null, null);
	}

	@Override
	protected ArrayList<ScaleModel> doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, getScaleRequest(), context);
			return new ScaleAnalysis(xml).getScaleModels();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ScaleModel> result) {
		super.onPostExecute(result);
		if (getScaleListener != null) {
			getScaleListener.getScaleResult(goodsKey, result);
		}
	}

	public GetScaleListener getGetScaleListener() {
		return getScaleListener;
	}

	public void setGetScaleListener(GetScaleListener getScaleListener) {
		this.getScaleListener = getScaleListener;
	}

	public interface GetScaleListener {
		public void getScaleResult(String goodsKey, ArrayList<ScaleModel> result);
	}
}
