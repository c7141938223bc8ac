/*
 * Serializable model for one news category parsed by fastjson. Its headline list reuses the same
 * type, and only each headline's id and title are read.
 */
package com.ralretec.microcampus.ui.cncampus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsCategory implements Serializable {
	private String id;
	private String title;
	/**
	 * Starts as an empty list, so callers can iterate without a null check unless the setter
	 * stores null.
	 */
	private List<NewsCategory> newsHeadLines=new ArrayList<NewsCategory>();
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
	public List<NewsCategory> getNewsHeadLines() {
		return newsHeadLines;
	}
	public void setNewsHeadLines(List<NewsCategory> newsHeadLines) {
		this.newsHeadLines = newsHeadLines;
	}
	
}
