/*
 * Parses the response XML once in the constructor through XmlResponse and keeps the list that
 * itemsToModels returns for ActivityModel only when the result code is the string "0". XML and I/O
 * errors escape from the constructor.
 */
package com.norsalia.rs.client.activity.mainpage.analysis;

import com.norsalia.rs.client.activity.mainpage.model.ActivityModel;
import com.norsalia.rs.client.common.XmlResponse;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @类名: GetActivityAnalysis
 * @描述: 解析首页活动列表；结果码不为0时列表为null
 */
public class GetActivityAnalysis {

	private ArrayList<ActivityModel> activitys;

	public GetActivityAnalysis(String xml) throws XmlPullParserException, IOException {
		XmlResponse response = XmlResponse.parse(xml);
		// Comparing from the literal keeps a null result code from throwing.
		if ("0".equals(response.getResultCode())) {
			activitys = response.itemsToModels(ActivityModel.class);
		}
	}

	public ArrayList<ActivityModel> getActivitys() {
		return activitys;
	}
}
