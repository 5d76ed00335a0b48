package com.norsalia.rs.client.activity.mainpage.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.rs.client.common.BaseActivity;
import com.norsalia.rs.client.main.R;

/**
 * @类名: ShopDetailInfo_New
 * @描述: 商家页（只有标题栏，显示传入的shopKey）
 */
public class ShopDetailInfo_New extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_page);
		setClickListener(this);
		initBaseView();
		showLeftImg(R.drawable.bbs_return);
		setTitleText("商家详情");
		((TextView) findViewById(R.id.page_text)).setText("shopKey: " + getIntent().getStringExtra("shopKey"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
