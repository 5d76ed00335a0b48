/*
 * Holds one goods key and a quantity; QueryGoodsLimitAsyncTask writes each instance as key:num
 * into its goodsinfo request field.
 */
package com.norsalia.rs.client.activity.mainpage.user.model;

/**
 * @类名: GoodsInfoModel
 * @描述: 限购检查的一件商品及购买数量
 */
public class GoodsInfoModel {

	private String goodsKey;
	private int goodsNum;

	public String getGoodsKey() {
		return goodsKey;
	}

	public void setGoodsKey(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}
}
