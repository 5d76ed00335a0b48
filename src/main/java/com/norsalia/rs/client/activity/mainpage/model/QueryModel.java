/*
 * The target of the fastjson mapping of a search response object: the total hit count, the offset
 * of the first returned item and the page of goods in docs.
 */
package com.norsalia.rs.client.activity.mainpage.model;

import java.util.ArrayList;

/**
 * @类名: QueryModel
 * @描述: 商品搜索结果（Solr的response）
 */
public class QueryModel {

	private int numFound;
	private int start;
	private ArrayList<QueryGoodsModel> docs;

	public void setNumFound(int numFound) {
		this.numFound = numFound;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public ArrayList<QueryGoodsModel> getDocs() {
		return docs;
	}

	public void setDocs(ArrayList<QueryGoodsModel> docs) {
		this.docs = docs;
	}
}
