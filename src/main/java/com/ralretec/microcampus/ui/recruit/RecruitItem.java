/*
 * Holds one recruitment entry as parsed from the server's JSON: a code, title, time, place and the
 * address of its detail page.
 */
package com.ralretec.microcampus.ui.recruit;

public class RecruitItem {
	private String recuitCode;
	private String title;
	private String time;
	private String place;
	/**
	 * 招聘详情
	 */
	private String contentUrl;

	public String getRecuitCode() {
		return recuitCode;
	}

	public void setRecuitCode(String recuitCode) {
		this.recuitCode = recuitCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	/**
	 * The adapter shows title and place, and the activity passes this value to the web view when
	 * the entry is tapped.
	 */
	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

}
