/*
 * Holds the service terms text; content is null until set.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

/**
 * 服务条款：解码后的JSON只有正文一项
 */
public class ServiceTerm {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
