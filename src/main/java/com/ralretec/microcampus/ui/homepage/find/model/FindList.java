/*
 * Holds a profile's posts as FindPost items; the list is null until set.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.List;

/**
 * 个人主页的动态列表。
 */
public class FindList {

	private List<FindPost> list;

	public List<FindPost> getList() {
		return list;
	}

	public void setList(List<FindPost> list) {
		this.list = list;
	}
}
