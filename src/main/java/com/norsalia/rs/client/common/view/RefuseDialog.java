package com.norsalia.rs.client.common.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.norsalia.rs.client.main.R;

/**
 * @类名: RefuseDialog
 * @描述: 输入文字的对话框（商品详情里输入咨询内容）
 */
public class RefuseDialog extends CustomDialog {

	private EditText contentEdit;

	public RefuseDialog(Context context, int theme, int type) {
		super(context, theme);
		// The dialog's message line is reused as the heading above the input.
		setContentText("咨询");
		contentEdit = (EditText) findViewById(R.id.dialog_edit);
		contentEdit.setVisibility(View.VISIBLE);
		contentEdit.setHint("请输入咨询内容");
	}

	public void setToDoListenerRefuse(final ToDoListenerRefuse toDoListenerRefuse) {
		setToDoListener(new ToDoListener() {
			@Override
			public void doSomething() {
				// Trimmed at click time, so an untouched or blank field gives an empty string.
				toDoListenerRefuse.doSomething(contentEdit.getText().toString().trim());
			}
		});
	}

	public interface ToDoListenerRefuse {
		void doSomething(String refuseReasonStr);
	}
}
