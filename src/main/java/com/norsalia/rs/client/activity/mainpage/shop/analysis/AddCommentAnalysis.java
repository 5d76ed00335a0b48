/*
 * Extracts only the result code from the reply to a posted comment; any parse error is printed and
 * swallowed, which leaves the code null.
 */
package com.norsalia.rs.client.activity.mainpage.shop.analysis;

import com.norsalia.rs.client.common.XmlResponse;

/**
 * @类名: AddCommentAnalysis
 * @描述: 解析发表评论的结果码
 */
public class AddCommentAnalysis {

	private String resultCode;

	public AddCommentAnalysis(String xml) {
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
