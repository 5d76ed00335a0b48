package com.norsalia.rs.client.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.rs.client.main.R;

/**
 * @类名: RefuseDialog
 * @描述: 输入文字的对话框（商品详情里输入咨询内容）
 */
public class RefuseDialog extends Dialog {

	private EditText contentEdit;

	private ToDoListenerRefuse toDoListenerRefuse;

	public RefuseDialog(Context context, int theme, int type) {
		super(context, theme);
		setContentView(R.layout.common_dialog);
		((TextView) findViewById(R.id.dialog_text)).setText("咨询");
		contentEdit = (EditText) findViewById(R.id.dialog_edit);
		contentEdit.setVisibility(View.VISIBLE);
		contentEdit.setHint("请输入咨询内容");
		findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toDoListenerRefuse.doSomething(contentEdit.getText().toString().trim());
			}
		});
		findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setToDoListenerRefuse(ToDoListenerRefuse toDoListenerRefuse) {
		this.toDoListenerRefuse = toDoListenerRefuse;
	}

	public interface ToDoListenerRefuse {
		void doSomething(String refuseReasonStr);
	}
}
