/*
 * Fetches the tip image data for a given type and delivers it as a KindlyModel. The request goes
 * under INTERFACE_GOODS_DETAIL_MODULAY, not the U_GOODS_MODULAY used by the other goods tasks
 * here. Any exception while posting or parsing yields null, and onPostExecute still calls the
 * listener, so the listener has to handle a null model.
 */
package com.norsalia.rs.client.activity.mainpage.shop.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.shop.model.KindlyModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetKindlyInfoAsyncTask
 * @描述: 获取温馨提示图片
 */
public class GetKindlyInfoAsyncTask extends AsyncTask<Void, Void, KindlyModel> {

	private Context context;
	private String type;
	private GetKindlyDetailListener getKindlyDetailListener;

	public GetKindlyInfoAsyncTask(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	private String kindlyInfoRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_GOODS_DETAIL_MODULAY, XFJYUtils.INTERFACE_KINDLY_INFO);
		Map<String, Object> body = new HashMap<String, Object>();
		// The type string is sent unchanged; this task does not check it.
		body.put("type", type);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected KindlyModel doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(false, kindlyInfoRequest(), context);
			return XmlResponse.parse(xml).toModel(KindlyModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(KindlyModel result) {
		if (getKindlyDetailListener != null) {
			getKindlyDetailListener.getLKindlyDetailResult(result);
		}
	}

	public interface GetKindlyDetailListener {
		/**
		 * Implementations must override getLKindlyDetailResult under exactly that name; it
		 * receives null when the request failed.
		 */
		void getLKindlyDetailResult(KindlyModel kindlyModel);
	}

	public GetKindlyDetailListener getGetKindlyDetailListener() {
		return getKindlyDetailListener;
	}

	public void setGetKindlyDetailListener(GetKindlyDetailListener getKindlyDetailListener) {
		this.getKindlyDetailListener = getKindlyDetailListener;
	}
}
