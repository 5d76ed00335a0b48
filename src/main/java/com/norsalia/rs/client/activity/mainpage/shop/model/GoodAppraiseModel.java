/*
 * Holds one goods review as five string fields (appraisecontext, nickname, affixurl, addtime,
 * isanonymity) with plain getters and setters. Nothing is parsed or checked, so the time and the
 * flag stay raw text for callers to read.
 */
package com.norsalia.rs.client.activity.mainpage.shop.model;

/**
 * @类名: GoodAppraiseModel
 * @描述: 商品评论model
 */
public class GoodAppraiseModel {

	private String appraisecontext;
	private String nickname;
	private String affixurl;
	private String addtime;
	private String isanonymity;

	public String getAppraisecontext() {
		return appraisecontext;
	}

	public void setAppraisecontext(String appraisecontext) {
		this.appraisecontext = appraisecontext;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAffixurl() {
		return affixurl;
	}

	public void setAffixurl(String affixurl) {
		this.affixurl = affixurl;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getIsanonymity() {
		return isanonymity;
	}

	public void setIsanonymity(String isanonymity) {
		this.isanonymity = isanonymity;
	}
}
