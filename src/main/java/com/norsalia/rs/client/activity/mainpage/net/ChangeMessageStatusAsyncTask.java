/*
 * Sends a request that sets one message's read status for a user and reports the server's result
 * code to an optional listener. The request body carries the user key, message id and istype from
 * the constructor. doInBackground posts the request, and onPostExecute parses the reply on the UI
 * thread. No callback is made when the post fails or returns null.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.model.ResultModel;
import com.norsalia.rs.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

public class ChangeMessageStatusAsyncTask extends AsyncTask<Void, Void, String>{
	
	private Context context;//上下文环境
	private String id;//系统消息的id
	private String istype;//0未读，1已读
	private String userkey;//用户的key
	private ChangeMessageListener changeMessageListener;//当改变消息状态后的监听器
	
	public ChangeMessageStatusAsyncTask(Context context,String id,String istype,String userkey) {
		super();
		this.context = context;
		this.id = id;
		this.istype = istype;
		this.userkey = userkey;
	}
	
	public String changeMessageStatusRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR,
				XFJYUtils.CHANGE_MESSAGE_STATUS);
		Map<String,Object> body = new HashMap<String, Object>();
		// Values are put in unchanged from the constructor, so a null argument becomes a null map
		// value.
		body.put("userkey", userkey);
		body.put("id", id);
		body.put("istype", istype);
		return XmlUtils.createXML(headModel, body, false, true,
				null, null);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = CommonApplication.postIsFromUrl(true, changeMessageStatusRequest(), context);
		} catch (Exception e) {
			// Any exception leaves result null, which onPostExecute treats as no reply.
			e.printStackTrace();
		}
		return result;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			ResultModel resultModel = getResultCodeAnalysis.getResultCode();
			// The listener is optional; without one, the reply is still parsed but the result code
			// is dropped.
			if (changeMessageListener != null) {
				changeMessageListener.changeMessageResult(resultModel
						.getResultCode());
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface ChangeMessageListener
	{
		public void changeMessageResult(String resultCode);
	}

	public ChangeMessageListener getChangeMessageListener() {
		return changeMessageListener;
	}

	public void setChangeMessageListener(ChangeMessageListener changeMessageListener) {
		this.changeMessageListener = changeMessageListener;
	}
}
