/*
 * Loads the list of main page activities from the server in the background and gives it to an
 * optional listener. getActivityRequest sends an empty body with the activity-list query in the
 * header. doInBackground posts the request and parses the reply with GetActivityAnalysis. The
 * listener hears only about non-null results, so a failed load produces no callback at all.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.analysis.GetActivityAnalysis;
import com.norsalia.rs.client.activity.mainpage.model.ActivityModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetActivityFromNet
 * @描述 通过网络请求获取首页的活动的集合
 */
public class GetActivityFromNet extends AsyncTask<Void, Void, ArrayList<ActivityModel>>{
	
	private Context context;
	private ActivityListener activityListener;
	
	public GetActivityFromNet(Context context) {
		super();
		this.context = context;
	}

	private String getActivityRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR,
				XFJYUtils.QUERY_ACTIVITY_LIST);
		// The body is empty, so the header alone selects the query.
		Map<String, Object> body = new HashMap<String, Object>();
		return XmlUtils.createXML(headModel, body, true, true, 
				null, null);
	}
	
	@Override
	protected ArrayList<ActivityModel> doInBackground(Void... params) {
		ArrayList<ActivityModel> activitys = null;
		try {
			String xml = CommonApplication.postIsFromUrl(false, getActivityRequest(), context);
			GetActivityAnalysis getActivityAnalysis = new GetActivityAnalysis(xml);
			activitys = getActivityAnalysis.getActivitys();
		} catch (Exception e) {
			// A failure in posting or parsing is printed and leaves activitys null.
			e.printStackTrace();
		}
		return activitys;
	}

	@Override
	protected void onPostExecute(ArrayList<ActivityModel> result) {
		super.onPostExecute(result);
		// A null result and a missing listener both skip the callback, so callers waiting on it
		// get no failure signal.
		if (result != null && activityListener != null) {
			activityListener.getActivitys(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface ActivityListener
	{
		public void getActivitys(ArrayList<ActivityModel> activitys);
	}

	public ActivityListener getActivityListener() {
		return activityListener;
	}

	public void setActivityListener(ActivityListener activityListener) {
		this.activityListener = activityListener;
	}
}
