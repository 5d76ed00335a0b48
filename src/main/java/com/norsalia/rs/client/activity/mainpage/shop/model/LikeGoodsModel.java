/*
 * Holds one suggested goods entry: goods and shop keys, the picture string and two prices, all as
 * unparsed strings with plain accessors. priceOld and priceLow share names with fields in
 * GoodsModel_New, but nothing here links the two classes.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: LikeGoodsModel
 * @描述: 猜你喜欢的商品model
 */
public class LikeGoodsModel {

	private String goodsKey;
	private String shopKey;
	private String goodsPics;
	private String priceOld;
	private String priceLow;

	public String getGoodsKey() {
		return goodsKey;
	}

	public void setGoodsKey(String goodsKey) {
		this.goodsKey = goodsKey;
	}

	public String getShopKey() {
		return shopKey;
	}

	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}

	public String getGoodsPics() {
		return goodsPics;
	}

	public void setGoodsPics(String goodsPics) {
		this.goodsPics = goodsPics;
	}

	public String getPriceOld() {
		return priceOld;
	}

	public void setPriceOld(String priceOld) {
		this.priceOld = priceOld;
	}

	public String getPriceLow() {
		return priceLow;
	}

	public void setPriceLow(String priceLow) {
		this.priceLow = priceLow;
	}
}
