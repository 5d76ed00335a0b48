/*
 * A holder for one home-page category's key, name, picture and order flag, all strings. It offers
 * setters and no getters.
 */
package com.norsalia.rs.client.activity.mainpage.model;

/**
 * @类名: MainClassifyModel
 * @描述: 首页右上角的分类model
 */
public class MainClassifyModel {

	private String typeKey;
	private String typeName;
	private String typePic;
	private String orderFlag;

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setTypePic(String typePic) {
		this.typePic = typePic;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}
}
