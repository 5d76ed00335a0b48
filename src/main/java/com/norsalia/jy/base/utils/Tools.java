/*
 * Static helpers for dp-to-pixel conversion, query escaping, two-decimal formatting, thumbnail URL
 * naming, removal of a URL parameter and short toasts.
 */
package com.norsalia.jy.base.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * @类名: Tools
 * @描述: 通用工具方法
 */
public class Tools {

	public static int dip2px(Context context, int dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 在Solr查询语法字符和空白前加反斜杠
	 */
	public static String escapeQueryChars(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Each listed character or whitespace character gets one backslash before it, so a+b c
			// becomes a\+b\ c.
			if ("\\+-!():^[]\"{}~*?|&;/".indexOf(c) >= 0 || Character.isWhitespace(c)) {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static String formatFloatNumber(double value) {
		// Always two decimals with rounding, e.g. 3.456 gives 3.46 and 2 gives 2.00.
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 图片的缩略图地址：文件名后加 _1（列表）或 _2（小图）
	 */
	public static String getSmallPicUrl(String url, int type) {
		if (url == null) {
			return null;
		}
		int dot = url.lastIndexOf('.');
		// A dot at or before the last slash means the file name has no extension, so the URL is
		// returned unchanged.
		if (dot <= url.lastIndexOf('/')) {
			return url;
		}
		// Example: a/b.jpg with type 1 becomes a/b_1.jpg.
		return url.substring(0, dot) + "_" + type + url.substring(dot);
	}

	/**
	 * 去掉地址中的infoType参数
	 */
	public static String removeInfoType(String url) {
		// Only pairs preceded by & match, up to but not including the next &.
		return url.replaceAll("&infoType=[^&]*", "");
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
