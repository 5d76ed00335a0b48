/*
 * Holds one specification with its key, name, order flag and list of values. ScaleAnalysis fills
 * the plain fields from the item and then attaches the values with setGoodsVModels.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

import java.util.ArrayList;

/**
 * @类名: ScaleModel
 * @描述: 商品规格（如颜色），含规格值
 */
public class ScaleModel {

	private String pkey;
	private String pname;
	private String orderFlag;
	/**
	 * Null until setGoodsVModels is called; the list is stored by reference, not copied.
	 */
	private ArrayList<GoodsVModel> goodsVModels;

	public String getPkey() {
		return pkey;
	}

	public void setPkey(String pkey) {
		this.pkey = pkey;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public ArrayList<GoodsVModel> getGoodsVModels() {
		return goodsVModels;
	}

	public void setGoodsVModels(ArrayList<GoodsVModel> goodsVModels) {
		this.goodsVModels = goodsVModels;
	}
}
