/*
 * Parses a response carrying only a result code into a ResultModel when the object is constructed.
 * If parsing throws, the exception is printed and the ResultModel created by the field initializer
 * is kept instead of null.
 */
package com.norsalia.rs.client.activity.mainpage.user.analysis;

import com.norsalia.rs.client.activity.mainpage.model.ResultModel;
import com.norsalia.rs.client.common.XmlResponse;

/**
 * @类名: GetResultCodeAnalysis
 * @描述: 解析只含结果码的应答；报文无法解析时结果码为null
 */
public class GetResultCodeAnalysis {

	private ResultModel resultModel = new ResultModel();

	public GetResultCodeAnalysis(String xml) {
		try {
			resultModel = XmlResponse.parse(xml).toModel(ResultModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ResultModel getResultCode() {
		return resultModel;
	}
}
