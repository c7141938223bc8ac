/*
 * Plain bean pairing a numeric label id with its display name; FindPost keeps a list of these.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 发现标签：标签id和名称。
 */
public class FindLabel {

	private long labelId;
	private String name;

	public long getLabelId() {
		return labelId;
	}

	public void setLabelId(long labelId) {
		this.labelId = labelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
