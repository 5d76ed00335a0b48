package com.norsalia.rs.client.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsalia.rs.client.main.R;

/**
 * @类名: CancelCollectDialog
 * @描述: 取消收藏的确认框
 */
public class CancelCollectDialog extends Dialog {

	private TextView contentText;

	private DoCancelListener doCancelListener;

	public CancelCollectDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.common_dialog);
		contentText = (TextView) findViewById(R.id.dialog_text);
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCancelListener.doCancel(null);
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

	public void setDoCancelListener(DoCancelListener doCancelListener) {
		this.doCancelListener = doCancelListener;
	}

	public interface DoCancelListener {
		void doCancel(String objectKey);
	}

	public interface CancelBtnListener {
		void cancelBtn();
	}
}
