/*
 * Bean for one label's posts: a type string, the posts as FindInfo items, and the LabelBanner
 * shown above them; each field stays null until set.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.List;

/**
 * 某个标签下的一组帖子，附带该标签的横幅。
 */
public class FindLabelGroup {

	private String type;
	private List<FindInfo> infos;
	private LabelBanner labelBanner;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<FindInfo> getInfos() {
		return infos;
	}

	public void setInfos(List<FindInfo> infos) {
		this.infos = infos;
	}

	public LabelBanner getLabelBanner() {
		return labelBanner;
	}

	public void setLabelBanner(LabelBanner labelBanner) {
		this.labelBanner = labelBanner;
	}
}
