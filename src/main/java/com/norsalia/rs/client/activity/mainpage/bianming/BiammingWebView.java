/*
 * Shows a web page in a WebView under the shared base title bar, taking the title and url from the
 * launching intent. Any click routed to this listener by the base class closes the page, without
 * checking which view was clicked.
 */
package com.norsalia.rs.client.activity.mainpage.bianming;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.norsalia.rs.client.common.BaseActivity;
import com.norsalia.rs.client.main.R;

/**
 * @类名: BiammingWebView
 * @描述: 网页：以title为标题打开url
 */
public class BiammingWebView extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_page);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText(getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.web_page_view)).loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
