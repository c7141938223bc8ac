/*
 * Plain data holder for one training entry, filled by fastjson through these setters from the
 * decoded JSON array. Each row shows title and date, and contentUrl is the page opened when the
 * row is tapped.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import java.io.Serializable;

public class JobItem implements Serializable {

	private String title;
	private String date;
	private String content;
	private String contentUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

}
