/*
 * Immutable pair of module code and interface code that XmlUtils.createXML writes into a request's
 * head as modular and action.
 */
package com.norsalia.rs.client.model;

/**
 * @类名: HeadModel
 * @描述: 请求报文头，模块编码与接口编码
 */
public class HeadModel {

	private String modular;

	private String action;

	public HeadModel(String modular, String action) {
		this.modular = modular;
		this.action = action;
	}

	public String getModular() {
		return modular;
	}

	public String getAction() {
		return action;
	}
}
