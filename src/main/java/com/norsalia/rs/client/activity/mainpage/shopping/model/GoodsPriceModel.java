/*
 * Holds the result code and description of a price query, together with a sku's current and
 * original prices, all kept as strings.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.model;

/**
 * @类名: GoodsPriceModel
 * @描述: 一个sku的现价与原价
 */
public class GoodsPriceModel {

	private String resultcode;
	private String resultdesc;
	/**
	 * Prices are kept as the strings received, so any arithmetic needs parsing first.
	 */
	private String currentPrice;
	private String originalPrice;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
}
