/*
 * Serializable data holder for one article in a category listing: fastjson fills it from the
 * decoded server result, ArticleAdapter shows its title, and ArticleClickListener opens its
 * content URL in a web view.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import java.io.Serializable;

/**
 * 文章实体
 * 
 */
public class Article implements Serializable {

	private String title;// 标题
	private String contentUrl;// 内容地址
	private String date;// 日期
	private String content;// 内容

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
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


}
