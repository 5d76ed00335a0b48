/*
 * Holds the key and name of a chosen delivery area. It is Serializable so it can travel in an
 * Intent extra, as AreaList_New does.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.model;

import java.io.Serializable;

/**
 * @类名: ReceiveAddressModel
 * @描述: 配送地区model
 */
public class ReceiveAddressModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaKey;
	private String areaName;

	public String getAreaKey() {
		return areaKey;
	}

	public void setAreaKey(String areaKey) {
		this.areaKey = areaKey;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
