/*
 * Holds the source string of the tip image that GetKindlyInfoAsyncTask returns.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: KindlyModel
 * @描述: 温馨提示model
 */
public class KindlyModel {

	private String kindlysrc;

	public String getKindlysrc() {
		return kindlysrc;
	}

	public void setKindlysrc(String kindlysrc) {
		this.kindlysrc = kindlysrc;
	}
}
