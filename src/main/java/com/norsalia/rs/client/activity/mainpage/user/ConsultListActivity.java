package com.norsalia.rs.client.activity.mainpage.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.rs.client.common.BaseActivity;
import com.norsalia.rs.client.main.R;

/**
 * @类名: ConsultListActivity
 * @描述: 咨询列表页（只有标题栏，列出收到的参数）
 */
public class ConsultListActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_page);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("咨询列表");
		Bundle extras = getIntent().getExtras();
		StringBuilder text = new StringBuilder();
		for (String key : extras.keySet()) {
			text.append(key).append(": ").append(extras.get(key)).append('\n');
		}
		((TextView) findViewById(R.id.page_text)).setText(text);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
