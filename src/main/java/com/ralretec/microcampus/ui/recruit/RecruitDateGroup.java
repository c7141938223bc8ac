/*
 * Groups recruitment entries under one date. fastjson fills it through its setters, and the
 * adapter turns each group into a header with its entries as children.
 */
package com.ralretec.microcampus.ui.recruit;

import java.util.ArrayList;
import java.util.List;

public class RecruitDateGroup {
	private String date;
	private List<RecruitItem> recruitJsonList;

	public RecruitDateGroup() {
		// Starts empty, so a group parsed without entries reports zero children.
		this.recruitJsonList = new ArrayList<RecruitItem>();
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<RecruitItem> getRecruitJsonList() {
		return recruitJsonList;
	}

	public void setRecruitJsonList(List<RecruitItem> recruitJsonList) {
		this.recruitJsonList = recruitJsonList;
	}

}
