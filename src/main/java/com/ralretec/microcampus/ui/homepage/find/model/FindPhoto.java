/*
 * One album photo: a full image address, a thumbnail address and a creation time kept as a raw
 * long.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 个人主页相册中的一张照片。
 */
public class FindPhoto {

	private String url;
	private String miniPicUrl;
	/**
	 * Stored as given; nothing here converts units or formats it.
	 */
	private long createAt;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMiniPicUrl() {
		return miniPicUrl;
	}

	public void setMiniPicUrl(String miniPicUrl) {
		this.miniPicUrl = miniPicUrl;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}
}
