package com.norsalia.rs.client.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsalia.rs.client.main.R;

/**
 * @类名: CancelReturnDialog
 * @描述: 确认框（商品详情里用作拨打电话的确认）
 */
public class CancelReturnDialog extends Dialog {

	private TextView contentText;

	private CancelReturnListeners cancelReturnListeners;

	public CancelReturnDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.common_dialog);
		contentText = (TextView) findViewById(R.id.dialog_text);
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelReturnListeners.cancelReturn(null);
			}
		});
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setContentText(String text) {
		contentText.setText(text);
	}

	public void setCancelReturnListeners(CancelReturnListeners cancelReturnListeners) {
		this.cancelReturnListeners = cancelReturnListeners;
	}

	public interface CancelReturnListeners {
		void cancelReturn(String orderCode);
	}
}
