/*
 * A shared helper with no state that reads one top-level field of a JSON object text as a string.
 */
package com.norsalia.jy.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名: JsonUtils
 * @描述: 读取JSON中的字段
 */
public class JsonUtils {

	private static JsonUtils instance = new JsonUtils();

	public static JsonUtils getInstance() {
		return instance;
	}

	/**
	 * 返回key对应的值，没有或无法解析时返回null
	 */
	public String parserJson(String json, String key) {
		try {
			// optString with a null fallback turns a missing key into null; numbers or booleans
			// come back converted to text.
			return new JSONObject(json).optString(key, null);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
