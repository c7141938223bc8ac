/*
 * One post attachment: a type string, its address and a thumbnail address.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 帖子的一个附件地址；type 为 "image" 或 "video"，图片另带缩略图地址。
 */
public class FindUrl {

	/**
	 * A plain String, so any value other than the two documented ones passes through unchecked.
	 */
	private String type;
	private String url;
	private String miniPicUrl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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
}
