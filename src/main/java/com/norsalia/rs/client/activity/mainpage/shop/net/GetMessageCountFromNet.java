/*
 * Asks the server for the consultation count of one goods item and returns the reply's "count"
 * value as a string. The listener set through setGetMessageNumListener receives it in
 * onPostExecute. A failed post or parse is printed and delivered as null. There is no start
 * method, so callers call execute directly.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetMessageCountFromNet
 * @描述: 获取商品的咨询数
 */
public class GetMessageCountFromNet extends AsyncTask<Void, Void, String> {

	private String goodsKey;
	private GetMessageNumListener getMessageNumListener;

	public GetMessageCountFromNet(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	private String messageCountRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY, XFJYUtils.INTERFACE_MESSAGE_COUNT);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("goodskey", goodsKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, messageCountRequest(), null);
			// The count is passed on as a string without parsing, so the listener does any numeric
			// conversion.
			return XmlResponse.parse(xml).get("count");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Without a listener the result is silently discarded.
		if (getMessageNumListener != null) {
			getMessageNumListener.getMessageNumResult(result);
		}
	}

	public interface GetMessageNumListener {
		void getMessageNumResult(String result);
	}

	public GetMessageNumListener getGetMessageNumListener() {
		return getMessageNumListener;
	}

	public void setGetMessageNumListener(GetMessageNumListener getMessageNumListener) {
		this.getMessageNumListener = getMessageNumListener;
	}
}
