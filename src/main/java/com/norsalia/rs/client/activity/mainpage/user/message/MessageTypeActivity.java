package com.norsalia.rs.client.activity.mainpage.user.message;

import android.os.Bundle;
import android.view.View;

import com.norsalia.rs.client.common.BaseActivity;
import com.norsalia.rs.client.main.R;

/**
 * @类名: MessageTypeActivity
 * @描述: 消息页（只有标题栏）
 */
public class MessageTypeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_page);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("消息");
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
