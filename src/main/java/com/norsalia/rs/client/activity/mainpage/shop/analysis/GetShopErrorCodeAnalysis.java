/*
 * Extracts only the result code from the reply to a shop error report; any parse error is printed
 * and swallowed, which leaves the code null.
 */
package com.norsalia.rs.client.activity.mainpage.shop.analysis;

import com.norsalia.rs.client.common.XmlResponse;

/**
 * @类名: GetShopErrorCodeAnalysis
 * @描述: 解析商家信息报错的结果码
 */
public class GetShopErrorCodeAnalysis {

	private String resultCode;

	public GetShopErrorCodeAnalysis(String xml) {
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
