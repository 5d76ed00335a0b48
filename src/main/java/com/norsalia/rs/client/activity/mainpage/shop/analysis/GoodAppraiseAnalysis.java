/*
 * Turns every item in a reply into a GoodAppraiseModel; parse errors reach the caller through the
 * constructor instead of being swallowed.
 */
package com.norsalia.rs.client.activity.mainpage.shop.analysis;

import com.norsalia.rs.client.activity.mainpage.shop.model.GoodAppraiseModel;
import com.norsalia.rs.client.common.XmlResponse;

import java.util.ArrayList;

/**
 * @类名: GoodAppraiseAnalysis
 * @描述: 解析商品评论列表
 */
public class GoodAppraiseAnalysis {

	private ArrayList<GoodAppraiseModel> appriseListModels;

	public GoodAppraiseAnalysis(String xml) throws Exception {
		// The result code is not checked, so the list holds whatever items the reply carries.
		appriseListModels = XmlResponse.parse(xml).itemsToModels(GoodAppraiseModel.class);
	}

	public ArrayList<GoodAppraiseModel> GetAppriseListModels() {
		return appriseListModels;
	}
}
