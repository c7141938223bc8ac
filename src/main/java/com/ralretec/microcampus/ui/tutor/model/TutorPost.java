/*
 * Collects the fields for posting one tutor listing: title, subject ids, price, a negotiable flag,
 * contact, time text and notes, plus two long ids.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description发帖实体类
 */
public class TutorPost {

	/**
	 * tutorId and chatId are primitive longs and read 0 when never set.
	 */
	private long tutorId;
	private String title;
	/**
	 * subjectIds starts as an empty list, and getSubjectIds returns it directly, so ids can be
	 * added in place without calling setSubjectIds.
	 */
	private List<Long> subjectIds = new ArrayList<Long>();
	private String price;
	private int negotiable;
	private String contactNum;
	/**
	 * time is free text, not a timestamp; nothing here parses or checks it.
	 */
	private String time;
	private String notes;
	private long chatId;

	public long getTutorId() {
		return tutorId;
	}

	public void setTutorId(long tutorId) {
		this.tutorId = tutorId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Long> getSubjectIds() {
		return subjectIds;
	}

	public void setSubjectIds(List<Long> subjectIds) {
		this.subjectIds = subjectIds;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getNegotiable() {
		return negotiable;
	}

	public void setNegotiable(int negotiable) {
		this.negotiable = negotiable;
	}

	public String getContactNum() {
		return contactNum;
	}

	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public long getChatId() {
		return chatId;
	}

	public void setChatId(long chatId) {
		this.chatId = chatId;
	}

}
