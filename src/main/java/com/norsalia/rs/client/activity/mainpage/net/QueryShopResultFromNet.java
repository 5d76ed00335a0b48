/*
 * Runs a GET on a caller-supplied URL in the background, then parses the JSON reply on the UI
 * thread into a QueryShopModel read from its response object. Every path through onPostExecute
 * calls the listener, passing null for an empty reply or any parse failure, so the listener must
 * be set before the task runs.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.rs.client.activity.mainpage.model.QueryShopModel;
import com.norsalia.rs.client.common.CommonApplication;

import java.util.Map;

public class QueryShopResultFromNet extends AsyncTask<Void, Void, String> {

	private String searchUrl;
	
	private Context context;
	
	private GetQueryResultListener getQueryResultListener;
	
	public QueryShopResultFromNet(Context context,String searchUrl){
		this.context = context;
		this.searchUrl = searchUrl;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return CommonApplication.getIsFromUrl(searchUrl,context);
	}

	@Override
	protected void onPostExecute(String rv) {
		super.onPostExecute(rv);
		// Null and the empty string are both treated as no data.
		if(rv != null && !rv.equals("")){
			try{
				 //外层response
				Map map = (Map) JSON.parse(rv); 
				// If the reply has no response key, json is null and toJSONString throws, so the
				// catch below reports null.
				JSONObject json = (JSONObject) map.get("response");
				QueryShopModel queryModel = JSON.parseObject(json.toJSONString(), QueryShopModel.class);
				if(queryModel != null){
					getQueryResultListener.getQueryResult(queryModel);
				}else{
					getQueryResultListener.getQueryResult(null);
				}
			}catch (Exception e) {
				getQueryResultListener.getQueryResult(null);
				e.printStackTrace();
			}
		}else{
			getQueryResultListener.getQueryResult(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetQueryResultListener getGetQueryResultListener() {
		return getQueryResultListener;
	}

	public void setGetQueryResultListener(
			GetQueryResultListener getQueryResultListener) {
		this.getQueryResultListener = getQueryResultListener;
	}

	public interface GetQueryResultListener{
		public void getQueryResult(QueryShopModel queryModel);
	}
	
}
