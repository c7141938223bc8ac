/*
 * Parsed form of the decoded result JSON, holding the item list and a polling interval.
 */
package com.ralretec.microcampus.ui.feiyoung;

import java.util.ArrayList;
import java.util.List;

/**
 * 飞Young礼包列表 返回消息
 * 
 */
public class FeiYoungResponse {

	/**
	 * 返回消息列表
	 */
	private List<FeiYoungItem> items = new ArrayList<FeiYoungItem>();

	/**
	 * 轮询间隔
	 */
	private int pollingInterval;

	/**
	 * fastjson binds by the getter and setter names, so the JSON key for this list is item, not
	 * items.
	 */
	public List<FeiYoungItem> getItem() {
		return items;
	}

	public void setItem(List<FeiYoungItem> item) {
		this.items = item;
	}

	public int getPollingInterval() {
		return pollingInterval;
	}

	public void setPollingInterval(int pollingInterval) {
		this.pollingInterval = pollingInterval;
	}

}
