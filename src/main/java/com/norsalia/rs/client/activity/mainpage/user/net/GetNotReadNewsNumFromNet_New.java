/*
 * Queries the unread message count for the user key given to the constructor. The query goes to
 * the message module through the user service URL, and the response is mapped to a
 * NotReadNumModel. Failures are printed and produce null. onPostExecute skips the listener in that
 * case, so the caller hears back only on success.
 */
package com.norsalia.rs.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.user.model.NotReadNumModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlResponse;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetNotReadNewsNumFromNet_New
 * @描述: 查询用户未读消息数
 */
public class GetNotReadNewsNumFromNet_New extends AsyncTask<Void, Void, NotReadNumModel> {

	private String userKey;
	private GetNotReadNewsNumListener getNotReadNewsNumListener;

	public GetNotReadNewsNumFromNet_New(String userKey) {
		this.userKey = userKey;
	}

	private String notReadNumRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR, XFJYUtils.INTERFACE_NOT_READ_NUM);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userkey", userKey);
		return XmlUtils.createXML(headModel, body, false, true, null, null);
	}

	@Override
	protected NotReadNumModel doInBackground(Void... params) {
		try {
			String xml = CommonApplication.postIsFromUrl(true, notReadNumRequest(), null);
			return XmlResponse.parse(xml).toModel(NotReadNumModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, since the try block returns on success.
		return null;
	}

	@Override
	protected void onPostExecute(NotReadNumModel result) {
		// Both the result and the listener must be non-null; an error produces no callback at all.
		if (result != null && getNotReadNewsNumListener != null) {
			getNotReadNewsNumListener.queryNotReadNewsNumResult(result);
		}
	}

	public interface GetNotReadNewsNumListener {
		void queryNotReadNewsNumResult(NotReadNumModel notReadNumModel);
	}

	public GetNotReadNewsNumListener getGetNotReadNewsNumListener() {
		return getNotReadNewsNumListener;
	}

	public void setGetNotReadNewsNumListener(GetNotReadNewsNumListener getNotReadNewsNumListener) {
		this.getNotReadNewsNumListener = getNotReadNewsNumListener;
	}
}
