/*
 * Base for pages that use the base_title_bar views. Subclasses set their layout, register a click
 * listener, then call initBaseView before showLeftImg or setTitleText. Both of those dereference
 * views found by initBaseView.
 */
package com.norsalia.rs.client.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.rs.client.main.R;

/**
 * @类名: BaseActivity
 * @描述: 带标题栏（布局base_title_bar）的页面基类，标题栏的点击交给setClickListener给出的监听
 */
public class BaseActivity extends Activity {

	private View.OnClickListener clickListener;

	private ImageView titleLeftImg;

	private TextView titleText;

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void initBaseView() {
		titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
		titleText = (TextView) findViewById(R.id.title_text);
		// The listener is attached at this moment, so setClickListener must be called first; a
		// later call does not reach the image.
		titleLeftImg.setOnClickListener(clickListener);
	}

	/**
	 * Needs initBaseView first, because titleLeftImg is assigned only there.
	 */
	public void showLeftImg(int drawableRes) {
		titleLeftImg.setImageResource(drawableRes);
		titleLeftImg.setVisibility(View.VISIBLE);
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}
}
