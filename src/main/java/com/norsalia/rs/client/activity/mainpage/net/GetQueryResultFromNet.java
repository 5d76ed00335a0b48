/*
 * Fetches searchUrl off the main thread through CommonApplication.getIsFromUrl. Then, on the main
 * thread, it maps the response object of the returned JSON into a QueryModel and passes the result
 * to the listener. As an AsyncTask, each instance can execute only once.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.rs.client.activity.mainpage.model.QueryModel;
import com.norsalia.rs.client.common.CommonApplication;

/**
 * @类名: GetQueryResultFromNet
 * @描述: 商品搜索（Solr查询），结果为response部分，失败时回调null
 */
public class GetQueryResultFromNet extends AsyncTask<Void, Void, String> {

	private String searchUrl;

	private Context context;

	private GetQueryResultListener getQueryResultListener;

	public GetQueryResultFromNet(Context context, String searchUrl) {
		this.context = context;
		this.searchUrl = searchUrl;
	}

	@Override
	protected String doInBackground(Void... params) {
		return CommonApplication.getIsFromUrl(searchUrl, context);
	}

	@Override
	protected void onPostExecute(String rv) {
		super.onPostExecute(rv);
		QueryModel queryModel = null;
		// Null or empty text skips parsing; the listener still runs and receives null.
		if (rv != null && !rv.equals("")) {
			try {
				// Serializing the response part again and parsing it as a QueryModel maps
				// numFound, start and docs by name. Any exception, such as a missing response key,
				// leaves queryModel null.
				JSONObject json = JSON.parseObject(rv).getJSONObject("response");
				queryModel = JSON.parseObject(json.toJSONString(), QueryModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The listener must be set before execute, since it is called without a null check.
		getQueryResultListener.getQueryResult(queryModel);
	}

	public GetQueryResultListener getGetQueryResultListener() {
		return getQueryResultListener;
	}

	public void setGetQueryResultListener(GetQueryResultListener getQueryResultListener) {
		this.getQueryResultListener = getQueryResultListener;
	}

	public interface GetQueryResultListener {
		public void getQueryResult(QueryModel queryModel);
	}
}
