/*
 * Posts a goods consultation from the logged-in user to the user-center module and returns the
 * server's result code. The request combines the global USER_KEY with the goods key, shop key and
 * text given to the constructor. It goes through postIsFromUrl with isUser true, so it targets
 * USER_SERVICE_URL. Any exception, including one for a non-200 status, is printed and yields null.
 * The listener still receives that null.
 */
package com.norsalia.rs.client.activity.mainpage.user.net;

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
 * @类名: AddConsultInfoFromNet
 * @描述: 发表商品咨询
 */
public class AddConsultInfoFromNet extends AsyncTask<Void, Void, String> {

	private Context context;
	private String goodsKey;
	private String shopKey;
	private String content;
	private AddConsultInfoListener addConsultInfoListener;

	public AddConsultInfoFromNet(Context context, String goodsKey, String shopKey, String content) {
		this.context = context;
		this.goodsKey = goodsKey;
		this.shopKey = shopKey;
		this.content = content;
	}

	private String addConsultRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_ADD_CONSULT);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userkey", CommonApplication.USER_KEY);
		body.put("goodskey", goodsKey);
		body.put("shopkey", shopKey);
		body.put("content", content);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// postIsFromUrl throws instead of returning null on network or HTTP failure, so the
			// catch below is the only failure path.
			String xml = CommonApplication.postIsFromUrl(true, addConsultRequest(), context);
			return XmlResponse.parse(xml).getResultCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, since the try block returns on success.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// The listener sees null for failures as well as the server's code on success, so it must
		// check for null before comparing codes.
		if (addConsultInfoListener != null) {
			addConsultInfoListener.addConsultResult(result);
		}
	}

	public interface AddConsultInfoListener {
		void addConsultResult(String resultCode);
	}

	public AddConsultInfoListener getAddConsultInfoListener() {
		return addConsultInfoListener;
	}

	public void setAddConsultInfoListener(AddConsultInfoListener addConsultInfoListener) {
		this.addConsultInfoListener = addConsultInfoListener;
	}
}
