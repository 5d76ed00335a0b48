/*
 * Removes one cart line for the user in the global USER_KEY and reports the server's result code.
 * The line is the cartcode given through setCartcode. Call setCartcode before execute, because the
 * request reads the field on the background thread; if it is unset, the body map holds null for
 * cartcode. Failures are printed and produce null, and onPostExecute then calls nothing.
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
 * @类名: DeleteGoodsAsyncTask
 * @描述: 删除当前用户购物车中的一行（cartcode）；未得到应答时不通知
 */
public class DeleteGoodsAsyncTask extends AsyncTask<Void, Void, String> {

	private String cartcode;
	private DeleteGoodsListener deleteGoodsListener;

	private String deleteGoodsRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.SHOPPING_CART_MODULAY, XFJYUtils.INTERFACE_DELETE_CART);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userkey", CommonApplication.USER_KEY);
		body.put("cartcode", cartcode);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return XmlResponse.parse(CommonApplication.getCartInfo(deleteGoodsRequest())).getResultCode();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String resultCode) {
		// A null result is swallowed, so after an error the caller gets no callback at all and
		// must not wait for one to clear its own progress state.
		if (resultCode != null && deleteGoodsListener != null) {
			deleteGoodsListener.deleteGoodResult(resultCode);
		}
	}

	public void setCartcode(String cartcode) {
		this.cartcode = cartcode;
	}

	public interface DeleteGoodsListener {
		public void deleteGoodResult(String resultCode);
	}

	public DeleteGoodsListener getDeleteGoodsListener() {
		return deleteGoodsListener;
	}

	public void setDeleteGoodsListener(DeleteGoodsListener deleteGoodsListener) {
		this.deleteGoodsListener = deleteGoodsListener;
	}
}
