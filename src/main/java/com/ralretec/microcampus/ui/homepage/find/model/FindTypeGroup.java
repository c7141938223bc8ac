/*
 * Posts of one type as FindInfo items with an unread counter; shaped like FindLabelGroup but with
 * unRead in place of a banner.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.List;

/**
 * 按类别返回的一组帖子，附带未读数。
 */
public class FindTypeGroup {

	private String type;
	private List<FindInfo> infos;
	/**
	 * Stays 0 when never set.
	 */
	private int unRead;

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

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}
}
