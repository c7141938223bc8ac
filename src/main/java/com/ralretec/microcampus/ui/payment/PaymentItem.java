/*
 * One payment line: an id, a name and an amount kept as text. It is serializable so it can travel
 * inside PaymentData.
 */
package com.ralretec.microcampus.ui.payment;

import java.io.Serializable;

public class PaymentItem implements Serializable{

	private int id;
	private String name;
	private String money;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	
}
