/*
 * Holds process-wide state and performs all HTTP for the app. On startup it records the screen
 * width and starts location, whose result arrives later in baseLocation. The public post and get
 * helpers only choose a target URL and delegate to request. request POSTs UTF-8 XML when given a
 * body, GETs otherwise, and returns the whole response body as a UTF-8 string. getCartInfo and
 * getJson turn IOException into null, while postIsFromUrl, getInfo and getRegisterInfo pass it to
 * the caller.
 */
package com.norsalia.rs.client.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @类名: CommonApplication
 * @描述: 应用全局数据（登录用户、定位、屏幕宽度）与网络请求
 */
public class CommonApplication extends Application {

	/**
	 * Read by the cart, limit and consult tasks each time they build a request, on their
	 * background threads.
	 */
	public static String USER_KEY = "";

	/**
	 * Null until the first location callback arrives; readers such as startWebNavi must handle
	 * null.
	 */
	public static BDLocation baseLocation;

	/**
	 * Screen width in pixels, set in onCreate; it is zero before that runs.
	 */
	public static int SEREEN_WIDTH;

	@Override
	public void onCreate() {
		super.onCreate();
		SEREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
		GetLocationUtil.getInstance().startLocation(this);
	}

	public static String formatDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * 提交报文，isUser为true时提交到用户接口
	 */
	public static String postIsFromUrl(boolean isUser, String requestXml, Context context) throws IOException {
		return request(isUser ? XFJYUtils.USER_SERVICE_URL : XFJYUtils.WEBSERVICE_URL, requestXml);
	}

	public static String getInfo(String requestXml, boolean isUser) throws IOException {
		return request(isUser ? XFJYUtils.USER_SERVICE_URL : XFJYUtils.WEBSERVICE_URL, requestXml);
	}

	/**
	 * type为0时注册设备，为1时绑定设备
	 */
	public static String getRegisterInfo(String requestXml, int type) throws IOException {
		// Any type other than 0 goes to BIND_URL, so 2 also binds.
		return request(type == 0 ? XFJYUtils.REGISTER_URL : XFJYUtils.BIND_URL, requestXml);
	}

	public static String getCartInfo(String requestXml) {
		try {
			return request(XFJYUtils.CART_SERVICE_URL, requestXml);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getIsFromUrl(String url, Context context) {
		return getJson(url);
	}

	public static String getJson(String url) {
		try {
			// The URL is percent-encoded first and then fetched with GET, since the body is null.
			return request(toRequestUrl(url), null);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 地址中的空格、中文和Solr语法字符按UTF-8百分号编码，已编码的部分不变
	 */
	private static String toRequestUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Masks the signed byte to 0–255, so a UTF-8 lead byte such as 0xE4 becomes 228 rather
			// than -28 and is caught by the >= 0x7f test.
			int c = b & 0xff;
			// Example: a space (0x20) becomes %20, and each byte of a Chinese character becomes
			// its own %XX. The percent sign itself is not in the list, which is why existing
			// escapes pass through unchanged.
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}[]".indexOf(c) >= 0) {
				// "%%" emits a literal percent sign and "%02X" emits two uppercase hex digits.
				sb.append(String.format("%%%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private static String request(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts are in milliseconds: 10 s to connect and 20 s for each read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// A null body means GET, which is the HttpURLConnection default; only POST sets doOutput
		// and the XML content type.
		if (body != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		// Any status other than 200, other 2xx codes included, is thrown as an IOException naming
		// the status and the URL.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads in 4 KB chunks until end of stream and collects raw bytes first, so a multi-byte
		// UTF-8 character split across chunks still decodes correctly.
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}

	public static void startActvityWithAnim(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// Replaces the default activity transition with a fade; this must follow startActivity to
		// apply to it.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void startActvityResultWithAnim(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
