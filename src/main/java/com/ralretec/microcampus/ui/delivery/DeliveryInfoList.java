/*
 * Wraps a list of DeliveryInfo records under the property name data.
 */
package com.ralretec.microcampus.ui.delivery;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递列表
 * 
 */
public class DeliveryInfoList {

	/**
	 * Starts as an empty list, so getData is non-null until setData is given null.
	 */
	private List<DeliveryInfo> data = new ArrayList<DeliveryInfo>();

	public List<DeliveryInfo> getData() {
		return data;
	}

	public void setData(List<DeliveryInfo> data) {
		this.data = data;
	}

}
