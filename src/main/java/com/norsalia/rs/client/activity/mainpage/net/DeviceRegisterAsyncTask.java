/*
 * Registers a device token and device type with the server and hands the returned result code to
 * an optional listener. DeviceRegisterRequest builds the body from the two constructor values.
 * doInBackground sends it with getRegisterInfo on a background thread, and onPostExecute parses
 * the reply on the UI thread. Unlike the bind task, no user key is sent.
 */
package com.norsalia.rs.client.activity.mainpage.net;

import android.os.AsyncTask;

import com.norsalia.rs.client.activity.mainpage.model.ResultModel;
import com.norsalia.rs.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeviceRegisterAsyncTask extends AsyncTask<Void, Void, String> {

	private String deviceToken;//设备的phoneId
	private String deviceType;//设备类型，0为安卓，1为ios
	private DeviceRegisterListener deviceRegisterListener;//设备注册后的监听器

	
	public DeviceRegisterAsyncTask( String phoneID,
			String deviceType) {
		super();
		// The phoneID argument is kept as deviceToken and sent under that key.
		this.deviceToken = phoneID;
		this.deviceType = deviceType;
	}

	public String DeviceRegisterRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.REGISTER_MODULAY,
				XFJYUtils.REGISTER_INFO);
		Map<String,Object> body = new HashMap<String, Object>();
		body.put("deviceToken", deviceToken);
		body.put("deviceType", deviceType);
		return XmlUtils.createXML(headModel, body, false, true,
				null, null);
	}
	

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = CommonApplication.getRegisterInfo(DeviceRegisterRequest(), 0);
		} catch (IOException e) {
			// Only IOException is caught here; in that case result stays null and onPostExecute
			// makes no callback.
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
			// The listener is optional; without it, the result code is parsed and then dropped.
			if (deviceRegisterListener != null) {
				deviceRegisterListener.deviceRegisterResult(resultModel
						.getResultCode());
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface DeviceRegisterListener
	{
		public void deviceRegisterResult(String resultCode);
	}

	public DeviceRegisterListener getDeviceRegisterListener() {
		return deviceRegisterListener;
	}

	public void setDeviceRegisterListener(DeviceRegisterListener deviceRegisterListener) {
		this.deviceRegisterListener = deviceRegisterListener;
	}
}
