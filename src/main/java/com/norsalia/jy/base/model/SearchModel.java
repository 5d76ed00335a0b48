/*
 * An immutable pair of a search keyword and its type code, set once in the constructor and only
 * read afterwards.
 */
package com.norsalia.jy.base.model;

/**
 * @类名: SearchModel
 * @描述: 一条搜索历史：关键字与类型（0商品，1商家）
 */
public class SearchModel {

	private String search_name;
	private int search_type;

	public SearchModel(String search_name, int search_type) {
		this.search_name = search_name;
		this.search_type = search_type;
	}

	public String getSearch_name() {
		return search_name;
	}

	public int getSearch_type() {
		return search_type;
	}
}
