/*
 * Adds one SKU to the logged-in user's cart. The constructor captures the goods, quantity and SKU
 * details. doInBackground builds an XML request with the cart module header and the global
 * USER_KEY, posts it to the cart service and returns the response's result code. onPostExecute
 * passes that code to the listener set through setAddCartListener. Any exception while building,
 * posting or parsing is printed and yields null, which the listener still receives. A listener set
 * after the task finishes gets nothing.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: AddToCartAsyncTask
 * @描述: 把一个sku按数量加入当前用户的购物车；失败时通知null
 */
public class AddToCartAsyncTask extends AsyncTask<Void, Void, String> {

	private GoodsModel_New goodsModel;
	private int num;
	private String skuKey;
	private String skuPrice;
	private String skuPic;
	private AddCartListener addCartListener;

	public AddToCartAsyncTask(Context context, GoodsModel_New goodsModel, int num, String skuKey, String skuPrice, String skuPic) {
		this.goodsModel = goodsModel;
		this.num = num;
		this.skuKey = skuKey;
		this.skuPrice = skuPrice;
		this.skuPic = skuPic;
	}

	private String addCartRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.SHOPPING_CART_MODULAY, XFJYUtils.INTERFACE_ADD_CART);
		Map<String, Object> body = new HashMap<String, Object>();
		// USER_KEY is read here, on the background thread when the request is built, not when the
		// task is constructed, so a login change in between is picked up.
		body.put("userkey", CommonApplication.USER_KEY);
		body.put("goodskey", goodsModel.getGoodsKey());
		body.put("skukey", skuKey);
		body.put("num", num);
		body.put("price", skuPrice);
		body.put("pic", skuPic);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return XmlResponse.parse(CommonApplication.getCartInfo(addCartRequest())).getResultCode();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String resultCode) {
		// Only the listener is checked, not resultCode, so a failed request reaches the listener
		// as null; DeleteGoodsAsyncTask drops that case instead.
		if (addCartListener != null) {
			addCartListener.addCartResult(resultCode);
		}
	}

	public interface AddCartListener {
		public void addCartResult(String resultCode);
	}

	public AddCartListener getAddCartListener() {
		return addCartListener;
	}

	public void setAddCartListener(AddCartListener addCartListener) {
		this.addCartListener = addCartListener;
	}
}
