/*
 * Holds review scores for describe-match, service attitude and delivery speed, plus the two counts
 * num and gradeNum, all as strings. Nothing is averaged or parsed here, so callers convert values
 * such as "4.5" before comparing them or doing arithmetic.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: ShopCommentScoreModel
 * @描述: 商品评论分数model
 */
public class ShopCommentScoreModel {

	private String describematch;
	private String serviceattitude;
	private String deliveryspeed;
	private String num;
	private String gradeNum;

	public String getDescribematch() {
		return describematch;
	}

	public void setDescribematch(String describematch) {
		this.describematch = describematch;
	}

	public String getServiceattitude() {
		return serviceattitude;
	}

	public void setServiceattitude(String serviceattitude) {
		this.serviceattitude = serviceattitude;
	}

	public String getDeliveryspeed() {
		return deliveryspeed;
	}

	public void setDeliveryspeed(String deliveryspeed) {
		this.deliveryspeed = deliveryspeed;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getGradeNum() {
		return gradeNum;
	}

	public void setGradeNum(String gradeNum) {
		this.gradeNum = gradeNum;
	}
}
