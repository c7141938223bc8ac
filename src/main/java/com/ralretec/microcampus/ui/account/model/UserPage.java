/*
 * One page of user summaries. total is set on its own and does not follow the list size, and the
 * package-visible list starts empty.
 */
package com.ralretec.microcampus.ui.account.model;

import java.util.ArrayList;
import java.util.List;

public class UserPage {

	private int total;
	
	List<UserSummary> list = new ArrayList<UserSummary>();

	public List<UserSummary> getList() {
		return list;
	}

	public void setList(List<UserSummary> list) {
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	
}
