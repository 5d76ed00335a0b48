/*
 * Loads the specifications of goods under a category. execute takes the category key and the
 * subtype flag. doInBackground stores the key in type, posts the request with the given context
 * and parses the reply with ScaleAnalysis. onPostExecute reports the key along with the list, so
 * one listener can tell the results of several tasks apart. Failures are reported as a null list.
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
 * @类名: GetSalesScaleAsyncTask
 * @描述: 获取分类下商品的规格，execute(分类key, "1"含子分类)
 */
public class GetSalesScaleAsyncTask extends AsyncTask<String, Void, ArrayList<ScaleModel>> {

	private Context context;

	private String type;

	private GetSaleScaleListener getSaleScaleListener;

	public GetSalesScaleAsyncTask(Context context) {
		this.context = context;
	}

	public String getSaleScaleRequest(String subtype) {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_TYPE_SCALE);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("typeKey", type);
		body.put("subtype", subtype);
		// Unlike the other requests in this package, the first flag is true here.
		return XmlUtils.createXML(headModel, body, true, true, null, null);
	}

	@Override
	protected ArrayList<ScaleModel> doInBackground(String... params) {
		// This must run before getSaleScaleRequest, which reads type for typeKey. params[0] is
		// read outside the try, so an empty argument list throws out of the task instead of
		// yielding null; a missing params[1] is caught below and gives null.
		type = params[0];
		try {
			String xml = CommonApplication.postIsFromUrl(false, getSaleScaleRequest(params[1]), context);
			return new ScaleAnalysis(xml).getScaleModels();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ScaleModel> result) {
		super.onPostExecute(result);
		if (getSaleScaleListener != null) {
			getSaleScaleListener.getSaleScaleResult(type, result);
		}
	}

	public GetSaleScaleListener getGetSaleScaleListener() {
		return getSaleScaleListener;
	}

	public void setGetSaleScaleListener(GetSaleScaleListener getSaleScaleListener) {
		this.getSaleScaleListener = getSaleScaleListener;
	}

	public interface GetSaleScaleListener {
		public void getSaleScaleResult(String type, ArrayList<ScaleModel> result);
	}
}
