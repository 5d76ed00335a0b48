/*
 * Holds the sales figure as a String, so callers parse it before doing any arithmetic.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: GoodSalesModel
 * @描述: 商品销量model
 */
public class GoodSalesModel {

	private String sales;

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}
}
