/*
 * Plain data holder for one hot topic. HotTopicsCallback fills a list of these from the decoded
 * JSON reply through the setters, HotTopicsAdapter shows each title and source, and the click
 * listener opens contentUrl.
 */
package com.ralretec.microcampus.ui.jdhottips;

public class HotTopic {
	private String topicsCode;
	private String title;
	private String source;
	private String contentUrl;

	public String getTopicsCode() {
		return topicsCode;
	}

	public void setTopicsCode(String topicsCode) {
		this.topicsCode = topicsCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
}
