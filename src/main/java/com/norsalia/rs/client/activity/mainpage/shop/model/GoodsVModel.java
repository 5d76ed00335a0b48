/*
 * Holds one value of a specification: its key, its display name and its isshow flag, all strings.
 * The accessors getvKey and getvName keep the lower-case v.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: GoodsVModel
 * @描述: 规格值，isshow为"0"时可选
 */
public class GoodsVModel {

	private String vKey;
	private String vName;
	private String isshow;

	public String getvKey() {
		return vKey;
	}

	public void setvKey(String vKey) {
		this.vKey = vKey;
	}

	public String getvName() {
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
}
