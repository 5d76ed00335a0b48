/*
 * Dialog with two buttons that forwards a tap to ChooseListener.takePhoto or choosePhoto. The
 * title is supplied beforehand through setDialogTitle.
 */
package com.norsalia.rs.client.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norsalia.rs.client.main.R;

/**
 * @类名: ChooseMediaDialog
 * @描述: 选择图片方式：拍照或从相册选取，选择交给ChooseListener
 */
public class ChooseMediaDialog extends Dialog implements View.OnClickListener {

	private String dialogTitle;

	private ChooseListener chooseListener;

	public ChooseMediaDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs when the dialog is first created, so setDialogTitle must be called before
		// the first show. A later call does not change the title already shown.
		setContentView(R.layout.choose_media_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(dialogTitle);
		findViewById(R.id.take_photo_btn).setOnClickListener(this);
		findViewById(R.id.choose_photo_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A tap does not dismiss the dialog; that is left to the listener. The listener must be
		// set before any tap, or the call throws a NullPointerException.
		switch (v.getId()) {
		case R.id.take_photo_btn:
			chooseListener.takePhoto();
			break;
		case R.id.choose_photo_btn:
			chooseListener.choosePhoto();
			break;
		}
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	public void setChooseListener(ChooseListener chooseListener) {
		this.chooseListener = chooseListener;
	}

	public interface ChooseListener {
		void takePhoto();

		void choosePhoto();
	}
}
