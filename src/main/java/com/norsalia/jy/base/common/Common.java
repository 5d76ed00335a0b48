/*
 * Builds a dialog whose only content is a spinning progress bar and which the back key cannot
 * dismiss; the caller shows and dismisses it.
 */
package com.norsalia.jy.base.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * @类名: Common
 * @描述: 公共界面元素
 */
public class Common {

	/**
	 * 加载中对话框，不可取消
	 */
	public static Dialog LoadingDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(new ProgressBar(context));
		dialog.setCancelable(false);
		return dialog;
	}
}
