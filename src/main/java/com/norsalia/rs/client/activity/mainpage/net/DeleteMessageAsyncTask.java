/*
 * Asks the server to delete one message for a user and passes the returned result code to an
 * optional listener. The constructor supplies the user key, message id and type, which
 * deleteMessageRequest puts into the request body under the header's delete operation.
 * doInBackground posts the request off the UI thread. onPostExecute parses the reply and calls the
 * listener only when a reply arrived.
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

/**
 * @类名: DeleteMessageAsyncTask
 * @描述 删除消息或系统消息
 */
public class DeleteMessageAsyncTask extends AsyncTask<Void, Void, String>{
	
	private Context context;//上下文环境
	private String userkey;//用户的key
	private String id;//信息的id
	private String type;//信息的类型，0为消息，1为系统消息
	private DeleteMessageListener deleteMessageListener;

	public DeleteMessageAsyncTask(Context context,String userkey,String id ,String type) {
		super();
		this.context = context;
		this.userkey = userkey;
		this.id = id;
		this.type = type;
	}

	public String deleteMessageRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR,
				XFJYUtils.DELETE_SYSTEM_MESSAGE);
		// Constructor values go into the body unchanged, so a null id or type is put into the map
		// as null.
		Map<String,Object> body = new HashMap<String, Object>();
		body.put("userkey", userkey);
		body.put("id", id);
		body.put("type", type);
		return XmlUtils.createXML(headModel, body, false, true,
				null, null);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = CommonApplication.postIsFromUrl(true, deleteMessageRequest(), context);
		} catch (Exception e) {
			// Any failure while building or posting the request is printed and leaves result null,
			// so no callback follows.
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
			// Without a listener, the reply is parsed and then discarded.
			if (deleteMessageListener != null) {
				deleteMessageListener.deleteMessageResult(resultModel
						.getResultCode());
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface DeleteMessageListener
	{
		public void deleteMessageResult(String resultCode);
	}

	public DeleteMessageListener getDeleteMessageListener() {
		return deleteMessageListener;
	}

	public void setDeleteMessageListener(DeleteMessageListener deleteMessageListener) {
		this.deleteMessageListener = deleteMessageListener;
	}
}
