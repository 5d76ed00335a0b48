/*
 * Carries a limit count and a result code as raw strings. Note the lower-case accessor
 * getResultcode, which is not the same name as GoodsModel_New's getResultCode.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: GoodsLimitModel
 * @描述: 商品限购model
 */
public class GoodsLimitModel {

	private String limitCount;
	private String resultcode;

	public String getLimitCount() {
		return limitCount;
	}

	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}
}
