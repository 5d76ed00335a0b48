/*
 * Caps the character count of an EditText. After every change, text longer than maxLength is cut
 * back to its first maxLength characters, the cursor moves to the end, and a toast names the
 * limit.
 */
package com.norsalia.rs.client.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.norsalia.jy.base.utils.Tools;

/**
 * @类名: DefineTextWatcher
 * @描述: 输入框字数限制，超出maxLength的部分截去并提示；maxLength为-1时不限字数
 */
public class DefineTextWatcher implements TextWatcher {

	private Context context;

	private EditText editText;

	private int maxLength;

	public DefineTextWatcher(Context context, EditText editText, int maxLength) {
		this.context = context;
		this.editText = editText;
		this.maxLength = maxLength;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (maxLength != -1 && s.length() > maxLength) {
			// setText fires afterTextChanged again, but the trimmed text is exactly maxLength
			// long, so the nested call does nothing. Example: with a limit of 5, pasting 8
			// characters keeps the first 5.
			editText.setText(s.subSequence(0, maxLength));
			editText.setSelection(maxLength);
			Tools.showToast(context, "最多输入" + maxLength + "个字");
		}
	}
}
