/*
 * Fetches the version list for one version type in the background and hands it to a listener on
 * the UI thread. getVersionListRequest builds an XML request from a header, the versionType
 * parameter and the fromNum/toNum range. doInBackground posts that request and parses the reply
 * with GetVersionListAnalysis. Any exception leaves the result null, and onPostExecute calls the
 * listener only for a non-null result, so a failed request produces no callback at all.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.analysis.GetVersionListAnalysis;
import com.norsalia.rs.client.activity.mainpage.model.VersionListModel;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetVersionListAsyncTask extends AsyncTask<Void, Void, ArrayList<VersionListModel>> {

	/**
	 * Sent as the only request parameter, under the key versionType.
	 */
	private String versionType;
	
	/**
	 * The range bounds are kept as strings and passed to XmlUtils.createXML as they are.
	 */
	private String fromNum;
	
	private String toNum;
	
	private Context context;
	
	private GetVersionListLisntener getVersionListLisntener;
	
	public GetVersionListAsyncTask(Context context,String versionType,String fromNum,String toNum){
		this.versionType =versionType;
		this.fromNum = fromNum;
		this.toNum = toNum;
		this.context = context;
	}
	
	private String getVersionListRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_VERSION_MODULAY, XFJYUtils.INTERFACE_QUERY_VERSION);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("versionType", versionType);
		return XmlUtils.createXML(headModel,params,false,true,fromNum,toNum);
	}
	
	
	@Override
	protected ArrayList<VersionListModel> doInBackground(Void... params) {
		ArrayList<VersionListModel> versionModels = null;
		try{
			String xml = CommonApplication.postIsFromUrl(false, getVersionListRequest(), context);
			GetVersionListAnalysis getVersionListAnalysis = new GetVersionListAnalysis(xml);
			versionModels = getVersionListAnalysis.getVersionModels();
		}catch(Exception e){
			e.printStackTrace();
		}
		return versionModels;
	}

	@Override
	protected void onPostExecute(ArrayList<VersionListModel> result) {
		super.onPostExecute(result);
		// A null result from a failed post or parse is dropped here. The listener must also be set
		// before the task finishes, or the result is lost.
		if(result != null){
			if(getVersionListLisntener != null){
				getVersionListLisntener.getVersionResult(result);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetVersionListLisntener getGetVersionListLisntener() {
		return getVersionListLisntener;
	}

	public void setGetVersionListLisntener(
			GetVersionListLisntener getVersionListLisntener) {
		this.getVersionListLisntener = getVersionListLisntener;
	}

	public interface GetVersionListLisntener{
		public void getVersionResult(ArrayList<VersionListModel> versionModels);
	}
}
