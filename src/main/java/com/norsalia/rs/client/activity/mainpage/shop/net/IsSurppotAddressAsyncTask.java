/*
 * Asks whether goods or a shop deliver to a given area and returns only the reply's result code.
 * type selects what key refers to, and areaKey names the area. The request is posted with the
 * given context. Unlike the other tasks here, a failure is not passed on, because a null code
 * never reaches the listener.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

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
 * @类名: IsSurppotAddressAsyncTask
 * @描述: 查询商品（或商家）是否配送到该地区，结果码0为配送
 */
public class IsSurppotAddressAsyncTask extends AsyncTask<Void, Void, String> {

	private Context context;
	private String type;
	private String key;
	private String areaKey;
	private QueryIsSupportListener queryIsSupportListener;

	public IsSurppotAddressAsyncTask(Context context, String type, String key, String areaKey) {
		this.context = context;
		this.type = type;
		this.key = key;
		this.areaKey = areaKey;
	}

	private String isSupportRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY, XFJYUtils.INTERFACE_IS_SUPPORT_ADDRESS);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("type", type);
		body.put("key", key);
		body.put("areakey", areaKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, isSupportRequest(), context);
			// Only the result code is kept; any other reply fields are ignored.
			return XmlResponse.parse(xml).getResultCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Checking result first means the listener fires only for a real code, so a caller waiting
		// on it gets no call at all after a failure.
		if (result != null && queryIsSupportListener != null) {
			queryIsSupportListener.isSupport(result);
		}
	}

	public interface QueryIsSupportListener {
		void isSupport(String resultCode);
	}

	public QueryIsSupportListener getQueryIsSupportListener() {
		return queryIsSupportListener;
	}

	public void setQueryIsSupportListener(QueryIsSupportListener queryIsSupportListener) {
		this.queryIsSupportListener = queryIsSupportListener;
	}
}
