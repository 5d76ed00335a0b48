/*
 * Parses a goods search reply into GoodsModel_New items, but only when the result code is exactly
 * the string "0".
 */
package com.norsalia.rs.client.activity.mainpage.shop.analysis;

import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.rs.client.common.XmlResponse;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @类名: GoodsListAnalysis_New
 * @描述: 解析商品搜索列表；结果码不为0时列表为null
 */
public class GoodsListAnalysis_New {

	private ArrayList<GoodsModel_New> goodsModels;

	public GoodsListAnalysis_New(String xml) throws XmlPullParserException, IOException {
		XmlResponse response = XmlResponse.parse(xml);
		// Calling equals on the literal also covers a null result code, which then leaves the list
		// null instead of throwing.
		if ("0".equals(response.getResultCode())) {
			goodsModels = response.itemsToModels(GoodsModel_New.class);
		}
	}

	public ArrayList<GoodsModel_New> getGoodsModels() {
		return goodsModels;
	}
}
