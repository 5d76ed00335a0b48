/*
 * CustomDialog with the cancel button hidden; it shows a message and runs SureBtnListener.sure
 * when sure is pressed.
 */
package com.norsalia.rs.client.common.view;

import android.content.Context;
import android.view.View;

import com.norsalia.rs.client.main.R;

/**
 * @类名: NoticeDialog
 * @描述: 只有确定按钮的提示框
 */
public class NoticeDialog extends CustomDialog {

	public NoticeDialog(Context context, int theme) {
		super(context, theme);
		// With cancel gone, only the sure listener or the back key can close the dialog.
		findViewById(R.id.cancel_btn).setVisibility(View.GONE);
	}

	public void setNoticeStr(String noticeStr) {
		setContentText(noticeStr);
	}

	public void setSureBtnListener(final SureBtnListener sureBtnListener) {
		setToDoListener(new ToDoListener() {
			@Override
			public void doSomething() {
				sureBtnListener.sure();
			}
		});
	}

	public interface SureBtnListener {
		void sure();
	}
}
