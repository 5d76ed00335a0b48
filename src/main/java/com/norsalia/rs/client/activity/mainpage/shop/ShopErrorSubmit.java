/*
 * Lets a logged-in user send a text report about an error in a shop's information. onCreate reads
 * the report type from the launching intent, and initView wires the back image and the submit
 * button to onClick. On submit, onClick rejects empty text and sends users without a USER_KEY to
 * the login page; otherwise it starts SendErrorInfoAsyncTask. That task builds the request XML and
 * posts it off the main thread, then shows a toast on the UI thread and closes the screen only
 * when the result code is "0". The loading dialog is shown before the request and dismissed after
 * the result.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norsalia.jy.base.common.Common;
import com.norsalia.rs.client.activity.ChooseLoginRegistPage;
import com.norsalia.rs.client.activity.mainpage.shop.analysis.GetShopErrorCodeAnalysis;
import com.norsalia.rs.client.common.BaseActivity;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.main.R;
import com.norsalia.rs.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 商家信息错误提交
 *
 */
public class ShopErrorSubmit extends BaseActivity implements View.OnClickListener{

	private EditText errorEdit;		//错误信息
	
	private Button send_error_msg_btn; 	//保存   报错误信息按钮
	
	private String reporttype; 		// 报错类型
	
	private Dialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras. reporttype is read once here and goes into every
		// request that shopErrorInfoRequest builds.
		reporttype = getIntent().getExtras().getString("reporttype");
		setContentView(R.layout.shop_error_info);
		setClickListener(this);
		initBaseView();
		initView();
	}
	
	/**
	 * 
	 * 初始化相关的控件和变量
	 *
	 */
	private void initView() {
		// Created before any submit is possible, so the dialog is already set when the task's
		// onPreExecute and onPostExecute use it.
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("商家信息报错");
		showLeftImg(R.drawable.bbs_return);
		errorEdit = (EditText) findViewById(R.id.error_edit);
		send_error_msg_btn = (Button) findViewById(R.id.send_error_msg_btn);
		send_error_msg_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:		//后退
			finish();
			break;
		case R.id.send_error_msg_btn:   // 点击提交报错误信息
			String errorText = errorEdit.getText().toString();
			// Only zero-length text is rejected; text made only of spaces is still sent.
			if (errorText == null || errorText.equals("")) {
				Toast.makeText(ShopErrorSubmit.this, "错误信息不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// A missing or empty USER_KEY opens the login page instead of sending, because the
			// request names USER_KEY as the reporter. The typed text stays in the field for a
			// later try.
			if(CommonApplication.USER_KEY == null||CommonApplication.USER_KEY.equals("")){
	        	// 转向登录界面
	        	Intent intent = new Intent(ShopErrorSubmit.this,ChooseLoginRegistPage.class);
	        	CommonApplication.startActvityWithAnim(ShopErrorSubmit.this,intent);
	        	return;
	        }
			
			// 请求xml在后台任务中生成
			SendErrorInfoAsyncTask errorInfoTask = new SendErrorInfoAsyncTask();
			// The text becomes params[0] in doInBackground.
			errorInfoTask.execute(errorText);
			break;
		}
	}
	
	/**
	 * 
	 * 生成报错误提交的xml
	 * 
	 * @param reportdesc 错误描述
	 * @return 请求xml
	 */
	private String shopErrorInfoRequest(String reportdesc) {
		// The header names the shop module and the add-shop-error interface constants from
		// XFJYUtils.
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_SHOP_MODULAY,XFJYUtils.INTERFACE_ADD_SHOP_ERROR);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("reportdesc", reportdesc);
		params.put("reporttype", reporttype);
		params.put("reporter", CommonApplication.USER_KEY);
		// Only reportdesc comes from the argument; reporttype and reporter are read from activity
		// and application state when the task runs.
		return XmlUtils.createXML(headModel, params, true, true, null, null);
	}

	/**
	 * 错误信息提交异步请求
	 *
	 */
	class SendErrorInfoAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// An IOException leaves result null; onPostExecute then reports the failure.
				result = CommonApplication.getInfo(shopErrorInfoRequest(params[0]), true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadingDialog != null) {
				loadingDialog.show();
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				GetShopErrorCodeAnalysis analysis = new GetShopErrorCodeAnalysis(result);
				// Only result code "0" counts as success and finishes the screen. Any other code,
				// like a null result, shows the failure toast and leaves the screen open so the
				// user can retry.
				if (analysis.getResultCode().equals("0")) {
					Toast.makeText(ShopErrorSubmit.this, "商家错误信息举报成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(ShopErrorSubmit.this, "商家错误信息举报失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ShopErrorSubmit.this, "商家错误信息举报失败", Toast.LENGTH_SHORT).show();
			}
			// Runs on both success and failure, so the dialog is always taken down once the
			// request ends.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
}
