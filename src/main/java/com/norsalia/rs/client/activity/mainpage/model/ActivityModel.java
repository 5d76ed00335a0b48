/*
 * A holder for one home-page activity's key, name, picture and link, all kept as strings. It
 * offers setters and no getters.
 */
package com.norsalia.rs.client.activity.mainpage.model;

/**
 * @类名: ActivityModel
 * @描述: 首页活动model
 */
public class ActivityModel {

	private String activityKey;
	private String activityName;
	private String activityPic;
	private String activityUrl;

	public void setActivityKey(String activityKey) {
		this.activityKey = activityKey;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setActivityPic(String activityPic) {
		this.activityPic = activityPic;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}
}
