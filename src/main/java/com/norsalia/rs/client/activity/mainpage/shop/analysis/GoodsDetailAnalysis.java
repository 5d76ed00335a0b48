/*
 * Maps a whole goods-detail reply onto one GoodsModel_New; exceptions from parsing reach the
 * caller.
 */
package com.norsalia.rs.client.activity.mainpage.shop.analysis;

import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.rs.client.common.XmlResponse;

/**
 * @类名: GoodsDetailAnalysis
 * @描述: 解析商品详情，结果码放在model的resultCode中
 */
public class GoodsDetailAnalysis {

	private GoodsModel_New goodsModel;

	public GoodsDetailAnalysis(String xml) throws Exception {
		// Only the mapped model is kept; the parsed response is dropped.
		goodsModel = XmlResponse.parse(xml).toModel(GoodsModel_New.class);
	}

	public GoodsModel_New getGoodsModels() {
		return goodsModel;
	}
}
