/*
 * Stand-in for the app's sign-in page (there is no sign-in service here): the user name
 * typed becomes CommonApplication.USER_KEY, and the page returns result 20 ("signed in").
 */
package com.norsalia.rs.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norsalia.rs.client.common.CommonApplication;

public class ChooseLoginRegistPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText userEdit = new EditText(this);
		userEdit.setHint("用户名");
		Button loginBtn = new Button(this);
		loginBtn.setText("登录");
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String user = userEdit.getText().toString().trim();
				// A blank or all-space name keeps the page open. Otherwise the trimmed name
				// becomes USER_KEY and the page closes with result 20.
				if (!user.equals("")) {
					CommonApplication.USER_KEY = user;
					setResult(20);
					finish();
				}
			}
		});
		layout.addView(userEdit);
		layout.addView(loginBtn);
		setContentView(layout);
	}
}
