/*
 * Holds the affurl string of one image in the goods carousel, unparsed.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: TopGoodsModel
 * @描述: 商品轮播图片model
 */
public class TopGoodsModel {

	private String affurl;

	public String getAffurl() {
		return affurl;
	}

	public void setAffurl(String affurl) {
		this.affurl = affurl;
	}
}
