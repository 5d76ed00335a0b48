/*
 * Links a device token and device type to a user key on the server and reports the result code to
 * an optional listener. DeviceBindRequest builds the body from the constructor values, and
 * doInBackground sends it through CommonApplication.getRegisterInfo. onPostExecute parses the
 * reply on the UI thread. The listener is called only when a non-null reply came back.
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

/**
 * @类名: DeviceBindAsyncTask
 * @描述 绑定用户
 */
public class DeviceBindAsyncTask extends AsyncTask<Void, Void, String> {

	private String deviceToken;//设备的phoneId
	private String deviceType;//设备类型，0为安卓，1为ios
	private String userKey;//用户的key值
	private DeviceBindListener deviceBindListener;//设备绑定用户后的监听器

	
	public DeviceBindAsyncTask( String phoneID,
			String deviceType,String userKey) {
		super();
		// The constructor's phoneID argument is stored here and sent under the deviceToken key.
		this.deviceToken = phoneID;
		this.deviceType = deviceType;
		this.userKey = userKey;
	}

	public String DeviceBindRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.REGISTER_MODULAY,
				XFJYUtils.BIND_INFO);
		Map<String,Object> body = new HashMap<String, Object>();
		body.put("deviceToken", deviceToken);
		body.put("deviceType", deviceType);
		body.put("userKey", userKey);
		return XmlUtils.createXML(headModel, body, false, true,
				null, null);
	}
	

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = CommonApplication.getRegisterInfo(DeviceBindRequest(), 1);
		} catch (IOException e) {
			// Only IOException is caught here, so an unchecked exception from building or sending
			// the request is not handled in this method.
			e.printStackTrace();
		}
		return result;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply, whether from a caught IOException or from getRegisterInfo itself, skips
		// both parsing and the callback.
		if (result != null) {
			GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
			ResultModel resultModel = getResultCodeAnalysis.getResultCode();
			// With no listener set, the parsed result code is dropped.
			if (deviceBindListener != null) {
				deviceBindListener.deviceBindResult(resultModel
						.getResultCode());
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public interface DeviceBindListener
	{
		public void deviceBindResult(String resultCode);
	}

	public DeviceBindListener getDeviceBindListener() {
		return deviceBindListener;
	}

	public void setDeviceBindListener(DeviceBindListener deviceBindListener) {
		this.deviceBindListener = deviceBindListener;
	}

}
