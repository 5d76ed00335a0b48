/*
 * Fetches a shop's logistics information by shop key and maps the whole reply onto one
 * ShopLogisticsModel. The caller sets a ShopLogisticsListener and calls execute. The request is
 * built from shopKey inside doInBackground and posted without a context. Errors are printed and
 * reach the listener as null.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shop.model.ShopLogisticsModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetShopLogisticsAsyncTask
 * @描述: 获取商家物流信息
 */
public class GetShopLogisticsAsyncTask extends AsyncTask<Void, Void, ShopLogisticsModel> {

	private String shopKey;
	private ShopLogisticsListener shopLogisticsListener;

	public GetShopLogisticsAsyncTask(String shopKey) {
		this.shopKey = shopKey;
	}

	private String shopLogisticsRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_SHOP_LOGISTICS);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("shopkey", shopKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected ShopLogisticsModel doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, shopLogisticsRequest(), null);
			// toModel maps the reply as a single object, unlike the itemsToModels used for list
			// replies in this package.
			return XmlResponse.parse(xml).toModel(ShopLogisticsModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ShopLogisticsModel result) {
		// The listener runs on the UI thread and must check for null, which signals a caught
		// failure.
		if (shopLogisticsListener != null) {
			shopLogisticsListener.shopLogisticsResult(result);
		}
	}

	public interface ShopLogisticsListener {
		void shopLogisticsResult(ShopLogisticsModel shopLogisticsModel);
	}

	public ShopLogisticsListener getShopLogisticsListener() {
		return shopLogisticsListener;
	}

	public void setShopLogisticsListener(ShopLogisticsListener shopLogisticsListener) {
		this.shopLogisticsListener = shopLogisticsListener;
	}
}
