/*
 * Holds what a sku lookup returns for a chosen specification: result code, sku key, picture, price
 * and stock count, all as strings.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.model;

/**
 * @类名: SkuModel
 * @描述: 按所选规格查到的sku：价格、库存、图片
 */
public class SkuModel {

	private String resultCode;
	private String skuKey;
	private String skupic;
	private String price;
	/**
	 * Stock is kept as text; parse it before comparing it with a requested quantity.
	 */
	private String stocknumber;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getSkuKey() {
		return skuKey;
	}

	public void setSkuKey(String skuKey) {
		this.skuKey = skuKey;
	}

	public String getSkupic() {
		return skupic;
	}

	public void setSkupic(String skupic) {
		this.skupic = skupic;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStocknumber() {
		return stocknumber;
	}

	public void setStocknumber(String stocknumber) {
		this.stocknumber = stocknumber;
	}
}
