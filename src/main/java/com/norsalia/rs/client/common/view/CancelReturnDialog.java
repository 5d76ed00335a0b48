/*
 * Confirmation dialog that hands the dialog's stored object key to a CancelReturnListeners
 * callback when sure is pressed.
 */
package com.norsalia.rs.client.common.view;

import android.content.Context;

/**
 * @类名: CancelReturnDialog
 * @描述: 确认框（商品详情里用作拨打电话的确认）
 */
public class CancelReturnDialog extends CustomDialog {

	public CancelReturnDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setCancelReturnListeners(final CancelReturnListeners cancelReturnListeners) {
		setToDoListener(new ToDoListener() {
			@Override
			public void doSomething() {
				// Reads the key when clicked, so it reflects the latest setObjectKey call.
				cancelReturnListeners.cancelReturn(getObjectKey());
			}
		});
	}

	public interface CancelReturnListeners {
		void cancelReturn(String orderCode);
	}
}
