/*
 * Asks the server whether a goods item is in the user's favourites and passes the raw result code
 * to a listener. The request is built and posted in doInBackground, and any exception yields null.
 * Unlike AddGoodsCollectAsyncTask, onPostExecute calls the listener even when the result is null,
 * so the listener has to treat null as a failed check.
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
 * @类名: GetGoodIsCollectAsyncTask
 * @描述: 查询商品是否已收藏，结果码0为已收藏
 */
public class GetGoodIsCollectAsyncTask extends AsyncTask<Void, Void, String> {

	private String userKey;
	private String goodsKey;
	private GetIsCollectedListener getIsCollectedListener;

	public GetGoodIsCollectAsyncTask(String userKey, String goodsKey) {
		this.userKey = userKey;
		this.goodsKey = goodsKey;
	}

	private String isCollectRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_IS_GOOD_COLLECT);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userkey", userKey);
		body.put("goodskey", goodsKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// No Context is passed to the post call here, unlike the other tasks in this package.
			String xml = CommonApplication.postIsFromUrl(true, isCollectRequest(), null);
			return XmlResponse.parse(xml).getResultCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		if (getIsCollectedListener != null) {
			getIsCollectedListener.getIsCollectedResult(result);
		}
	}

	public interface GetIsCollectedListener {
		void getIsCollectedResult(String resultCode);
	}

	public GetIsCollectedListener getGetIsCollectListener() {
		return getIsCollectedListener;
	}

	/**
	 * The getter and setter say GetIsCollect while the interface is named GetIsCollectedListener;
	 * callers use these names exactly as written.
	 */
	public void setGetIsCollectListener(GetIsCollectedListener getIsCollectedListener) {
		this.getIsCollectedListener = getIsCollectedListener;
	}
}
