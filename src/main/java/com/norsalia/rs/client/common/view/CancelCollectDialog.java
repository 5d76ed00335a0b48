/*
 * Confirmation dialog that, when sure is pressed, passes the object key stored on the dialog to a
 * DoCancelListener.
 */
package com.norsalia.rs.client.common.view;

import android.content.Context;

/**
 * @类名: CancelCollectDialog
 * @描述: 取消收藏的确认框
 */
public class CancelCollectDialog extends CustomDialog {

	public CancelCollectDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setDoCancelListener(final DoCancelListener doCancelListener) {
		setToDoListener(new ToDoListener() {
			@Override
			public void doSomething() {
				// The key is read at click time, so setObjectKey may also be called after the
				// listener is set.
				doCancelListener.doCancel(getObjectKey());
			}
		});
	}

	public interface DoCancelListener {
		void doCancel(String objectKey);
	}

	public interface CancelBtnListener {
		void cancelBtn();
	}
}
