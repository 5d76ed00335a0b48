/*
 * Asks the cart service how many goods lines a user's cart holds and hands back the goodstypenum
 * field as text. The user key comes from the constructor, not from the global USER_KEY. The value
 * is not parsed to a number here. The listener receives null when the request or parsing throws.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetCarCountFromNet
 * @描述: 查询用户购物车中的商品行数；失败时通知null
 */
public class GetCarCountFromNet extends AsyncTask<Void, Void, String> {

	private String userKey;
	private GetCartCountListener getCartCountListener;

	public GetCarCountFromNet(String userKey) {
		this.userKey = userKey;
	}

	private String cartCountRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.SHOPPING_CART_MODULAY, XFJYUtils.INTERFACE_CART_COUNT);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userkey", userKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Only the goodstypenum field is read; the response's result code is not consulted.
			return XmlResponse.parse(CommonApplication.getCartInfo(cartCountRequest())).get("goodstypenum");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String goodstypenum) {
		if (getCartCountListener != null) {
			// Called on the UI thread with the count as a string, or null after an exception, so
			// the listener must handle null before parsing.
			getCartCountListener.GetCartCountResult(goodstypenum);
		}
	}

	public interface GetCartCountListener {
		public void GetCartCountResult(String goodstypenum);
	}

	public GetCartCountListener getGetCartCountListener() {
		return getCartCountListener;
	}

	public void setGetCartCountListener(GetCartCountListener getCartCountListener) {
		this.getCartCountListener = getCartCountListener;
	}
}
