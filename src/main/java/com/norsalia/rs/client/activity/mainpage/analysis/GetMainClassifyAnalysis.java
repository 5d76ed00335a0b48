/*
 * Parses the response XML once in the constructor through XmlResponse and keeps the list that
 * itemsToModels returns for MainClassifyModel only when the result code is the string "0". XML and
 * I/O errors escape from the constructor.
 */
package com.norsalia.rs.client.activity.mainpage.analysis;

import com.norsalia.rs.client.activity.mainpage.model.MainClassifyModel;
import com.norsalia.rs.client.common.XmlResponse;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @类名: GetMainClassifyAnalysis
 * @描述: 解析首页右上角的分类列表；结果码不为0时列表为null
 */
public class GetMainClassifyAnalysis {

	private ArrayList<MainClassifyModel> mainClassifyModels;

	public GetMainClassifyAnalysis(String xml) throws XmlPullParserException, IOException {
		XmlResponse response = XmlResponse.parse(xml);
		// Comparing from the literal keeps a null result code from throwing.
		if ("0".equals(response.getResultCode())) {
			mainClassifyModels = response.itemsToModels(MainClassifyModel.class);
		}
	}

	public ArrayList<MainClassifyModel> getMainClassifyModels() {
		return mainClassifyModels;
	}
}
