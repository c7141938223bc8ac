/*
 * Holds a card's state, balance and consumption records; CampusCardDataResponseHandler fills one
 * by parsing the decoded result JSON with fastjson.
 */
package com.ralretec.microcampus.ui.campuscard;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园卡信息类
 */
public class CampusCard {
	private String state;
	private float balance;
	/**
	 * Starts empty; getCardRecord hands out this same list and setCardRecord replaces the
	 * reference, so neither makes a copy.
	 */
	private List<CampusCardRecord> cardRecords = new ArrayList<CampusCardRecord>();

	public String getState() {
		return state;
	}

	public void setState(String strState) {
		state = strState;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float flBalance) {
		balance = flBalance;
	}

	public List<CampusCardRecord> getCardRecord() {
		return cardRecords;
	}

	public void setCardRecord(List<CampusCardRecord> cardRecordsList) {
		cardRecords = cardRecordsList;
	}

}
