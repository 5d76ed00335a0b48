/*
 * Drives the shop error report activity under Robolectric against a stub server. One test sends a
 * text as a signed-in user, then checks the toast, the stored report and that the activity
 * finishes. The other test checks three refusals: empty text, a signed-out user and an unreachable
 * server. CommonApplication.USER_KEY is static state shared by all tests, so each test sets it as
 * it needs and tearDown clears it.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import static com.norsalia.rs.client.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.activity.ChooseLoginRegistPage;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopErrorSubmitTest {

	private StubServer server;

	@Before
	public void setUp() {
		// The returned stub server is kept so the tests can look up the documents the activity
		// wrote.
		server = TestSupport.server();
	}

	@After
	public void tearDown() {
		// USER_KEY is static, so clearing it keeps a signed-in user from leaking into a test that
		// relies on being signed out.
		CommonApplication.USER_KEY = "";
	}

	private ShopErrorSubmit open() {
		// The "reporttype" extra "2" is what the first test expects back in the stored report's
		// reporttype field.
		return Robolectric.buildActivity(ShopErrorSubmit.class, new Intent().putExtra("reporttype", "2")).setup().get();
	}

	@Test
	public void storesTheReportAndCloses() {
		CommonApplication.USER_KEY = "report-u1";
		ShopErrorSubmit a = open();
		assertEquals("商家信息报错", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		((EditText) a.findViewById(R.id.error_edit)).setText("电话打不通");
		a.findViewById(R.id.send_error_msg_btn).performClick();
		// The send completes asynchronously, so the test polls until the activity finishes before
		// it reads the toast and the server.
		waitFor(a::isFinishing);
		assertEquals("商家错误信息举报成功", ShadowToast.getTextOfLatestToast());
		JSONObject report = server.find("shoperrors", "reporter", "report-u1");
		assertEquals("2", report.getString("reporttype"));
		assertEquals("电话打不通", report.getString("reportdesc"));
	}

	@Test
	public void emptyTextIsRefusedAndSignedOutOpensSignInKeepingTheText() {
		ShopErrorSubmit a = open();
		EditText edit = a.findViewById(R.id.error_edit);
		a.findViewById(R.id.send_error_msg_btn).performClick();
		assertEquals("错误信息不能为空", ShadowToast.getTextOfLatestToast());
		// No activity was started, so an empty text is refused before the sign-in check is
		// reached.
		assertNull(shadowOf(a).getNextStartedActivity());

		edit.setText("地址搬了");
		a.findViewById(R.id.send_error_msg_btn).performClick();
		assertEquals(ChooseLoginRegistPage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("地址搬了", edit.getText().toString());
		assertFalse(a.isFinishing());
		// The signed-out tap only opens sign-in and stores nothing.
		assertNull(server.find("shoperrors", "reportdesc", "地址搬了"));

		CommonApplication.USER_KEY = "report-u2";
		// With the server unreachable, the test waits for the failure toast and then checks that
		// the page stays open.
		TestSupport.offline(() -> {
			a.findViewById(R.id.send_error_msg_btn).performClick();
			waitFor(() -> "商家错误信息举报失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(a.isFinishing());
	}
}
