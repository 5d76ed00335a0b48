/*
 * Holds a single name string, returned exactly as last set, and null by default.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: TypeModel
 * @描述: 筛选界面的商品类型model
 */
public class TypeModel {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
