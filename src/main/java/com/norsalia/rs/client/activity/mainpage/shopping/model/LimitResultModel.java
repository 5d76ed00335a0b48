/*
 * Carries the single remaining-quantity value of a purchase limit check.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.model;

/**
 * @类名: LimitResultModel
 * @描述: 限购检查结果，residue为本次购买后该账号还可购买的数量，小于0表示超过限购
 */
public class LimitResultModel {

	private int residue;

	public int getResidue() {
		return residue;
	}

	public void setResidue(int residue) {
		this.residue = residue;
	}
}
