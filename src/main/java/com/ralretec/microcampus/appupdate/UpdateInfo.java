package com.ralretec.microcampus.appupdate;

/**
 * Holds the update details that fastjson fills from the decoded "appUpdateInfo" JSON: the APK URL,
 * the version and the detail text.
 */
public class UpdateInfo {
	private String url;
	private String version;
	private String detail;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
