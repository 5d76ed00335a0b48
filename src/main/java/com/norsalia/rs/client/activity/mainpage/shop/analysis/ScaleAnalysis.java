/*
 * Builds the specification list on two levels: each top-level item becomes a ScaleModel, and the
 * items inside it become that specification's GoodsVModel values.
 */
package com.norsalia.rs.client.activity.mainpage.shop.analysis;

import com.norsalia.rs.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.rs.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.rs.client.common.XmlResponse;

import java.util.ArrayList;

/**
 * @类名: ScaleAnalysis
 * @描述: 解析规格列表：item为规格，其内的item为规格值
 */
public class ScaleAnalysis {

	/**
	 * The list starts empty, so a reply with no items gives an empty list, not null.
	 */
	private ArrayList<ScaleModel> scaleModels = new ArrayList<ScaleModel>();

	public ScaleAnalysis(String xml) throws Exception {
		for (XmlResponse item : XmlResponse.parse(xml).getItems()) {
			ScaleModel scaleModel = item.toModel(ScaleModel.class);
			// The nested values are read from this item's own children and attached through the
			// setter.
			scaleModel.setGoodsVModels(item.itemsToModels(GoodsVModel.class));
			scaleModels.add(scaleModel);
		}
	}

	public ArrayList<ScaleModel> getScaleModels() {
		return scaleModels;
	}
}
