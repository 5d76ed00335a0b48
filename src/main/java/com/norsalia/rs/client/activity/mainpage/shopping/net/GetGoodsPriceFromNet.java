/*
 * Fetches pricing for one SKU, with an activity key, from the goods module. Unlike the cart tasks,
 * it posts through CommonApplication.getInfo with isUser false, which targets WEBSERVICE_URL. The
 * whole response is mapped to a GoodsPriceModel with toModel. Network or parse failures throw and
 * are printed, and the listener receives null.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shopping.model.GoodsPriceModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetGoodsPriceFromNet
 * @描述: 查询一个sku的现价与原价；失败时通知null
 */
public class GetGoodsPriceFromNet extends AsyncTask<Void, Void, GoodsPriceModel> {

	private String goodsKey;
	private String skuKey;
	private String activityKey;
	private GetGoodsPriceListener getGoodsPriceListener;

	public GetGoodsPriceFromNet(String goodsKey, String skuKey, String activityKey) {
		this.goodsKey = goodsKey;
		this.skuKey = skuKey;
		this.activityKey = activityKey;
	}

	private String getPriceRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_GOODS_PRICE);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("goodskey", goodsKey);
		body.put("skukey", skuKey);
		body.put("activitykey", activityKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected GoodsPriceModel doInBackground(Void... params) {
		try {
			// getInfo throws IOException on a non-200 status or a connection failure; the catch
			// below turns that into null, whereas getCartInfo would already return null itself.
			return XmlResponse.parse(CommonApplication.getInfo(getPriceRequest(), false)).toModel(GoodsPriceModel.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(GoodsPriceModel goodsPriceModel) {
		// The listener runs on the UI thread and gets null for every failure, so it must check
		// before reading prices.
		if (getGoodsPriceListener != null) {
			getGoodsPriceListener.getGoodsPriceResult(goodsPriceModel);
		}
	}

	public interface GetGoodsPriceListener {
		public void getGoodsPriceResult(GoodsPriceModel goodsPriceModel);
	}

	public GetGoodsPriceListener getGetGoodsPriceListener() {
		return getGoodsPriceListener;
	}

	public void setGetGoodsPriceListener(GetGoodsPriceListener getGoodsPriceListener) {
		this.getGoodsPriceListener = getGoodsPriceListener;
	}
}
