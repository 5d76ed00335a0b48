/*
 * The target of a mapping of a shop search response object: the total hit count, the offset of the
 * first returned item and the page of SearchShopModel entries in docs.
 */
package com.norsalia.rs.client.activity.mainpage.model;

import java.util.ArrayList;

/**
 * @类名: QueryShopModel
 * @描述: 商家搜索结果（Solr的response）
 */
public class QueryShopModel {

	private int numFound;
	private int start;
	private ArrayList<SearchShopModel> docs;

	public void setNumFound(int numFound) {
		this.numFound = numFound;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public ArrayList<SearchShopModel> getDocs() {
		return docs;
	}

	public void setDocs(ArrayList<SearchShopModel> docs) {
		this.docs = docs;
	}
}
