/*
 * Serializable model of one news entry parsed by fastjson. The title is shown in the list, the url
 * opens in the web page screen, and the id is the paging cursor for load-more.
 */
package com.ralretec.microcampus.ui.cncampus;

import java.io.Serializable;

public class NewsItem implements Serializable {	
	private String id;
	private String title;
	private String url;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
