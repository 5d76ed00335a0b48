/*
 * Extracts only the result code from the reply to a cancelled favourite; any parse error is
 * printed and swallowed, which leaves the code null.
 */
package com.norsalia.rs.client.activity.mainpage.shop.analysis;

import com.norsalia.rs.client.common.XmlResponse;

/**
 * @类名: ShopCancelAnalysis
 * @描述: 解析取消收藏的结果码
 */
public class ShopCancelAnalysis {

	private String resultCode;

	public ShopCancelAnalysis(String xml) {
		try {
			resultCode = XmlResponse.parse(xml).getResultCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getResultCode() {
		return resultCode;
	}
}
