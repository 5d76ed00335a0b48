/*
 * The target of toModel in GetNotReadNewsNumFromNet_New; the unread count stays a string and is
 * never parsed here.
 */
package com.norsalia.rs.client.activity.mainpage.user.model;

/**
 * @类名: NotReadNumModel
 * @描述: 未读消息数model
 */
public class NotReadNumModel {

	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
