package com.ralretec.microcampus.ui.yixuncard;

import java.util.ArrayList;
import java.util.List;

public class CampusInfo {
	private String name;
	private String sn;
	private String sort;
	private String campusCode;
	private List<CardInfo> cards = new ArrayList<CardInfo>();

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the sn
	 */
	public String getSn() {
		return sn;
	}

	/**
	 * @param sn
	 *            the sn to set
	 */
	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * @return the sort
	 */
	public String getSort() {
		return sort;
	}

	/**
	 * @param sort
	 *            the sort to set
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * @return the campusCode
	 */
	public String getCampusCode() {
		return campusCode;
	}

	/**
	 * @param campusCode
	 *            the campusCode to set
	 */
	public void setCampusCode(String campusCode) {
		this.campusCode = campusCode;
	}

	/**
	 * @return the cards
	 */
	public List<CardInfo> getCards() {
		return cards;
	}

	/**
	 * @param cards the cards to set
	 */
	public void setCards(List<CardInfo> cards) {
		this.cards = cards;
	}
}
