/*
 * Shares through the system chooser as plain text: the title goes in EXTRA_SUBJECT, and the text
 * and link are joined by a space in EXTRA_TEXT.
 */
package com.norsalia.rs.client.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * @类名: ShareUtils
 * @描述: 分享：用系统的分享选择框发出标题、文字和链接
 */
public class ShareUtils {

	public ShareUtils(Context context) {
	}

	public void showShare(Activity activity, String title, String text, String url, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Example: text "Sale" and url "u" give "Sale u"; a null url becomes "Sale null".
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(intent, "分享"));
	}
}
