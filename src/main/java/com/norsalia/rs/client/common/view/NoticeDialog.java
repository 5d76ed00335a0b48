package com.norsalia.rs.client.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsalia.rs.client.main.R;

/**
 * @类名: NoticeDialog
 * @描述: 只有确定按钮的提示框
 */
public class NoticeDialog extends Dialog {

	private TextView noticeText;

	private SureBtnListener sureBtnListener;

	public NoticeDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.common_dialog);
		noticeText = (TextView) findViewById(R.id.dialog_text);
		findViewById(R.id.cancel_btn).setVisibility(View.GONE);
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sureBtnListener.sure();
			}
		});
	}

	public void setNoticeStr(String noticeStr) {
		noticeText.setText(noticeStr);
	}

	public void setSureBtnListener(SureBtnListener sureBtnListener) {
		this.sureBtnListener = sureBtnListener;
	}

	public interface SureBtnListener {
		void sure();
	}
}
