/*
 * Wraps the full label list.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部标签的列表（服务端 JSON）。
 */
public class FindLabels {

	/**
	 * Starts as an empty list, so a fresh object returns an empty list, not null, unless setLabels
	 * is given null.
	 */
	private List<FindLabel> labels = new ArrayList<FindLabel>();

	public List<FindLabel> getLabels() {
		return labels;
	}

	public void setLabels(List<FindLabel> labels) {
		this.labels = labels;
	}
}
