/*
 * Loads a user's cart and groups its goods by shop. Each top-level item in the cart-service
 * response is one shop: its shopKey becomes a map key, and its child items are mapped to
 * ShoppingCartGoodsModel objects. A LinkedHashMap keeps the shops in the order the response lists
 * them. Any exception yields null, and the listener is called with that null.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @类名: GetCartListAsyncTask
 * @描述: 查询用户的购物车，按商家（shopKey）分组，商家顺序同应答；失败时通知null
 */
public class GetCartListAsyncTask extends AsyncTask<Void, Void, LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>>> {

	private String userKey;
	private GetCartListListener getCartListListener;

	public GetCartListAsyncTask(String userKey) {
		this.userKey = userKey;
	}

	private String cartListRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.SHOPPING_CART_MODULAY, XFJYUtils.INTERFACE_CART_LIST);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userkey", userKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> doInBackground(Void... params) {
		try {
			// The map is built locally and returned only after every shop has been parsed, so an
			// exception midway discards the shops already read instead of returning a partial
			// cart.
			LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> cart = new LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>>();
			for (XmlResponse shop : XmlResponse.parse(CommonApplication.getCartInfo(cartListRequest())).getItems()) {
				// If two shop items share a shopKey, put replaces the earlier list but keeps the
				// key's first position. Example: items A(k1), B(k2), C(k1) give {k1: C's goods,
				// k2: B's goods}, with k1 still first.
				cart.put(shop.get("shopKey"), shop.itemsToModels(ShoppingCartGoodsModel.class));
			}
			return cart;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> cart) {
		if (getCartListListener != null) {
			getCartListListener.getCartListResult(cart);
		}
	}

	public interface GetCartListListener {
		public void getCartListResult(LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> cart);
	}

	public GetCartListListener getGetCartListListener() {
		return getCartListListener;
	}

	public void setGetCartListListener(GetCartListListener getCartListListener) {
		this.getCartListListener = getCartListListener;
	}
}
