/*
 * Shows the consult list title over the plain page, which prints each launch extra as a key: value
 * line; showPage must come after super.onCreate.
 */
package com.norsalia.rs.client.activity.mainpage.user;

import android.os.Bundle;

import com.norsalia.rs.client.common.PlainPageActivity;

/**
 * @类名: ConsultListActivity
 * @描述: 咨询列表页（只有标题栏，列出收到的参数）
 */
public class ConsultListActivity extends PlainPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage("咨询列表");
	}
}
