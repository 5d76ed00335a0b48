/*
 * Holds one shop from a shop search reply: its key, name, address and linkmantel, all strings with
 * plain accessors. ShopListAnalysis creates these only when the reply's result code is "0".
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: ShopModel
 * @描述: 店铺model
 */
public class ShopModel {

	private String shopKey;
	private String shopName;
	private String shopAddress;
	private String linkmantel;

	public String getShopKey() {
		return shopKey;
	}

	public void setShopKey(String shopKey) {
		this.shopKey = shopKey;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getLinkmantel() {
		return linkmantel;
	}

	public void setLinkmantel(String linkmantel) {
		this.linkmantel = linkmantel;
	}
}
