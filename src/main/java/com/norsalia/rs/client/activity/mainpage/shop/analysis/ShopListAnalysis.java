/*
 * Parses a shop search reply into ShopModel items, but only when the result code is exactly "0".
 */
package com.norsalia.rs.client.activity.mainpage.shop.analysis;

import com.norsalia.rs.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.rs.client.common.XmlResponse;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @类名: ShopListAnalysis
 * @描述: 解析店铺搜索列表；结果码不为0时列表为null
 */
public class ShopListAnalysis {

	private ArrayList<ShopModel> shopModels;

	public ShopListAnalysis(String xml) throws XmlPullParserException, IOException {
		XmlResponse response = XmlResponse.parse(xml);
		// Calling equals on the literal also covers a null code, which leaves the list null.
		if ("0".equals(response.getResultCode())) {
			shopModels = response.itemsToModels(ShopModel.class);
		}
	}

	public ArrayList<ShopModel> getShopModels() {
		return shopModels;
	}
}
