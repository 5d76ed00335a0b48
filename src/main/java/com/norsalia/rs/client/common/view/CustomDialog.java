package com.norsalia.rs.client.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsalia.rs.client.main.R;

/**
 * @类名: CustomDialog
 * @描述: 确认对话框：显示内容，确定时调用ToDoListener.doSomething，取消时关闭；objectKey和pos由调用者带着
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	private TextView contentText;
	private ToDoListener toDoListener;
	private String objectKey;
	private int pos;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		// The layout is set in the constructor rather than in onCreate, so subclass constructors
		// can find and change its views right away.
		setContentView(R.layout.common_dialog);
		contentText = (TextView) findViewById(R.id.dialog_text);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.sure_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure_btn) {
			toDoListener.doSomething();
		} else {
			dismiss();
		}
	}

	public void setContentText(String text) {
		contentText.setText(text);
	}

	public void setToDoListener(ToDoListener toDoListener) {
		this.toDoListener = toDoListener;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public interface ToDoListener {
		void doSomething();
	}
}
