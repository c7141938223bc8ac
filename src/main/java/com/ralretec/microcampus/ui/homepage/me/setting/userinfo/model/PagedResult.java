/*
 * Holds one page of CodeNameItem entries with its page number, page size and total page count; the
 * three numbers default to 0 until set.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model;

import java.util.ArrayList;

public class PagedResult {

	private int totalPage;
	private int pageSize;
	private int pageNo;
	/**
	 * Starts as an empty list, so getData returns a list rather than null unless setData is given
	 * null.
	 */
	private ArrayList<CodeNameItem> data = new ArrayList<CodeNameItem>();

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public ArrayList<CodeNameItem> getData() {
		return data;
	}

	public void setData(ArrayList<CodeNameItem> data) {
		this.data = data;
	}
}
