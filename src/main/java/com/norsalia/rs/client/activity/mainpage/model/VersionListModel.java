/*
 * A holder for one version entry: type, code, name, description and download link, all strings. It
 * offers setters only.
 */
package com.norsalia.rs.client.activity.mainpage.model;

/**
 * @类名: VersionListModel
 * @描述: 版本列表model
 */
public class VersionListModel {

	private String versionType;
	private String versionCode;
	private String versionName;
	private String versionDesc;
	private String downloadUrl;

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
