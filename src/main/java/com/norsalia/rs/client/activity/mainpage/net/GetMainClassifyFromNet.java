/*
 * Fetches a category list for the main page from the server and delivers it to an optional
 * listener. getMainClassifyRequest builds an empty-body request under the goods module's classify
 * query. doInBackground posts it and parses the reply with GetMainClassifyAnalysis. Unlike the
 * activity task, this one also tells the listener about failures by passing it null.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.analysis.GetMainClassifyAnalysis;
import com.norsalia.rs.client.activity.mainpage.model.MainClassifyModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @类名: GetMainClassifyFromNet
 * @描述 从网络中获取首页右上角的分类
 */
public class GetMainClassifyFromNet extends AsyncTask<Void, String, ArrayList<MainClassifyModel>>{
	
	private Context context;
	private MainClassifyListener mainClassifyListener;
	
	public GetMainClassifyFromNet(Context context) {
		super();
		this.context = context;
	}


	private String getMainClassifyRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY,
				XFJYUtils.QUERY_MAIN_CLASSIFY_LIST);
		Map<String, Object> body = new HashMap<String, Object>();
		return XmlUtils.createXML(headModel, body, true, true, 
				null, null);
	}
	
	@Override
	protected ArrayList<MainClassifyModel> doInBackground(Void... params) {
		ArrayList<MainClassifyModel> mainClassifyModels = null;
		try {
			String xml = CommonApplication.postIsFromUrl(false, getMainClassifyRequest(), context);
			GetMainClassifyAnalysis getMainClassifyAnalysis = new GetMainClassifyAnalysis(xml);
			mainClassifyModels = getMainClassifyAnalysis.getMainClassifyModels();
		} catch (Exception e) {
			// Any exception is printed and leaves mainClassifyModels null, which the listener then
			// receives.
			e.printStackTrace();
		}
		return mainClassifyModels;
	}

	@Override
	protected void onPostExecute(ArrayList<MainClassifyModel> result) {
		super.onPostExecute(result);
		// Both branches pass result through whenever a listener exists. The listener therefore
		// gets a list on success and null on failure, so implementations must check for null.
		if (result != null) {
			if (mainClassifyListener != null) {
				mainClassifyListener.getMainClassifyModels(result);
			}
		}
		else if (mainClassifyListener != null)
		{
			mainClassifyListener.getMainClassifyModels(null);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * Implementations receive either the parsed list or null.
	 */
	public interface MainClassifyListener
	{
		public void getMainClassifyModels(ArrayList<MainClassifyModel> mainClassifyModels);
	}


	public MainClassifyListener getMainClassifyListener() {
		return mainClassifyListener;
	}


	public void setMainClassifyListener(MainClassifyListener mainClassifyListener) {
		this.mainClassifyListener = mainClassifyListener;
	}

}
