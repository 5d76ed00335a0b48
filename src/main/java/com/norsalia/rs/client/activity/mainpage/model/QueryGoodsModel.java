/*
 * One goods entry in a search result, filled by the fastjson mapping of QueryModel's docs list.
 * Every field is a string, including price, sales count and distance, so callers convert before
 * doing arithmetic. Keys in the search response must match these property names, such as
 * goods_key, for the mapper to fill them.
 */
package com.norsalia.rs.client.activity.mainpage.model;

/**
 * @类名: QueryGoodsModel
 * @描述: 商品搜索结果中的一个商品（Solr的doc）
 */
public class QueryGoodsModel {

	private String goods_key;
	private String shop_key;
	private String goods_name;
	private String sale_title;
	private String price_sort;
	private String goods_pics;
	private String sale_number;
	/**
	 * Kept as text exactly as the search response gives it; no unit or format is applied here.
	 */
	private String dist;

	public String getGoods_key() {
		return goods_key;
	}

	public void setGoods_key(String goods_key) {
		this.goods_key = goods_key;
	}

	public String getShop_key() {
		return shop_key;
	}

	public void setShop_key(String shop_key) {
		this.shop_key = shop_key;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getSale_title() {
		return sale_title;
	}

	public void setSale_title(String sale_title) {
		this.sale_title = sale_title;
	}

	public String getPrice_sort() {
		return price_sort;
	}

	public void setPrice_sort(String price_sort) {
		this.price_sort = price_sort;
	}

	public String getGoods_pics() {
		return goods_pics;
	}

	public void setGoods_pics(String goods_pics) {
		this.goods_pics = goods_pics;
	}

	public String getSale_number() {
		return sale_number;
	}

	public void setSale_number(String sale_number) {
		this.sale_number = sale_number;
	}

	public String getDist() {
		return dist;
	}

	public void setDist(String dist) {
		this.dist = dist;
	}
}
