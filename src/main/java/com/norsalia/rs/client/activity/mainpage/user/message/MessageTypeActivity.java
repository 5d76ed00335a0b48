/*
 * Shows the message title over the plain page, listing any launch extras as key: value lines;
 * tapping the back image finishes the activity.
 */
package com.norsalia.rs.client.activity.mainpage.user.message;

import android.os.Bundle;

import com.norsalia.rs.client.common.PlainPageActivity;

/**
 * @类名: MessageTypeActivity
 * @描述: 消息页（只有标题栏）
 */
public class MessageTypeActivity extends PlainPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage("消息");
	}
}
