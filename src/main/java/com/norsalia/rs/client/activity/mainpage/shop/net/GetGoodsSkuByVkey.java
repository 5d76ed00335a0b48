/*
 * Looks up the SKU for a goods item and a set of chosen specification values, and parses the reply
 * into a SkuModel. The two strings come through execute(), not the constructor, and doInBackground
 * reads them as params[0] and params[1].
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shopping.model.SkuModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetGoodsSkuByVkey
 * @描述: 按商品key和选中的vkey（"v1,v3,"）查询sku；execute(goodsKey, vkeys)
 */
public class GetGoodsSkuByVkey extends AsyncTask<String, Void, SkuModel> {

	private Context context;
	private GetSkuListener getSkuListener;

	public GetGoodsSkuByVkey(Context context) {
		this.context = context;
	}

	private String getSkuRequest(String goodsKey, String vkeys) {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_GOODS_SKU);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("goodskey", goodsKey);
		body.put("vkeys", vkeys);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected SkuModel doInBackground(String... params) {
		try {
			// Passing fewer than two strings throws ArrayIndexOutOfBoundsException inside the try,
			// so the task ends with a null result and the listener is never called.
			String result = CommonApplication.postIsFromUrl(false, getSkuRequest(params[0], params[1]), context);
			return XmlResponse.parse(result).toModel(SkuModel.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// 未得到应答时不通知
	@Override
	protected void onPostExecute(SkuModel skuModel) {
		if (skuModel != null && getSkuListener != null) {
			getSkuListener.getSkuResult(skuModel);
		}
	}

	/**
	 * Called on the UI thread and only with a non-null model, so a caller that needs to know about
	 * failures has to track them on its own side.
	 */
	public interface GetSkuListener {
		public void getSkuResult(SkuModel skuModel);
	}

	public GetSkuListener getGetSkuListener() {
		return getSkuListener;
	}

	public void setGetSkuListener(GetSkuListener getSkuListener) {
		this.getSkuListener = getSkuListener;
	}
}
