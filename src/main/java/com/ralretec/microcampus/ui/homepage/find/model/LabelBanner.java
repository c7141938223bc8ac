/*
 * Banner data for a label page: a title, an image address, a link address and an urlProp string
 * kept beside the link.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 标签页顶部的横幅。
 */
public class LabelBanner {

	private String title;
	private String imageUrl;
	private String detailUrl;
	/**
	 * Free-form String; nothing in this class reads or parses it.
	 */
	private String urlProp;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getUrlProp() {
		return urlProp;
	}

	public void setUrlProp(String urlProp) {
		this.urlProp = urlProp;
	}
}
