/*
 * A reply holding only a result code and its description; only the code can be read back.
 */
package com.norsalia.rs.client.activity.mainpage.model;

/**
 * @类名: ResultModel
 * @描述: 只含结果码的应答model
 */
public class ResultModel {

	private String resultCode;
	private String resultDesc;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}
}
