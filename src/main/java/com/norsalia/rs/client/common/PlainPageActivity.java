/*
 * Shared body for title-only pages. showPage sets the plain_page layout, wires this activity as
 * the title-bar click listener before initBaseView, shows the back image and the title, and prints
 * every intent extra as one key: value line. Any title-bar click finishes the activity.
 */
package com.norsalia.rs.client.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.rs.client.main.R;

/**
 * @类名: PlainPageActivity
 * @描述: 只有标题栏的页面（布局plain_page）：显示标题和传入的参数，返回键关闭
 */
public class PlainPageActivity extends BaseActivity implements View.OnClickListener {

	protected void showPage(String title) {
		setContentView(R.layout.plain_page);
		// Must come before initBaseView, which attaches whatever listener is held at that moment.
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText(title);
		StringBuilder text = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				// Each value is appended through its string form, so {id=5} gives "id: 5" on its
				// own line and a null value prints "null".
				text.append(key).append(": ").append(extras.get(key)).append('\n');
			}
		}
		setPageText(text.toString());
	}

	protected void setPageText(String text) {
		((TextView) findViewById(R.id.page_text)).setText(text);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
