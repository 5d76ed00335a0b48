/*
 * Holds three keys that only getters expose; no method of this class assigns them, so they stay
 * null unless they are set from outside.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: GoodsModel
 * @描述: 商品model（旧）
 */
public class GoodsModel {

	private String servicetypekey;
	private String goodskey;
	private String shopkey;

	public String getServicetypekey() {
		return servicetypekey;
	}

	public String getGoodskey() {
		return goodskey;
	}

	public String getShopkey() {
		return shopkey;
	}
}
