/*
 * Parses the response XML once in the constructor through XmlResponse and keeps the list that
 * itemsToModels returns for VersionListModel only when the result code is the string "0". XML and
 * I/O errors escape from the constructor.
 */
package com.norsalia.rs.client.activity.mainpage.analysis;

import com.norsalia.rs.client.activity.mainpage.model.VersionListModel;
import com.norsalia.rs.client.common.XmlResponse;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @类名: GetVersionListAnalysis
 * @描述: 解析版本列表；结果码不为0时列表为null
 */
public class GetVersionListAnalysis {

	private ArrayList<VersionListModel> versionModels;

	public GetVersionListAnalysis(String xml) throws XmlPullParserException, IOException {
		XmlResponse response = XmlResponse.parse(xml);
		// Comparing from the literal keeps a null result code from throwing.
		if ("0".equals(response.getResultCode())) {
			versionModels = response.itemsToModels(VersionListModel.class);
		}
	}

	public ArrayList<VersionListModel> getVersionModels() {
		return versionModels;
	}
}
