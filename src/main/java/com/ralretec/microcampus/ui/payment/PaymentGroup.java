/*
 * Serializable holder for one group of fee records, pairing an id and a date string with its
 * PaymentItem entries; items starts as an empty list, so getItems returns non-null unless setItems
 * is given null.
 */
package com.ralretec.microcampus.ui.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentGroup implements Serializable {
	private int id;
	private String date;
	private List<PaymentItem> items = new ArrayList<PaymentItem>();
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public List<PaymentItem> getItems() {
		return items;
	}
	public void setItems(List<PaymentItem> items) {
		this.items = items;
	}
}
