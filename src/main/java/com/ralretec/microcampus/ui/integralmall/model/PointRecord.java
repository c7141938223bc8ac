/*
 * Holds one record: a title, a long point amount, a long createAt and an int type, with getters
 * and setters and no validation.
 */
package com.ralretec.microcampus.ui.integralmall.model;

/**
 * Class desc: pointRecord类
 */
public class PointRecord {
	private String title;
	/**
	 * A long here, whereas GoodItem and PointRule store their pointValue as int.
	 */
	private long pointValue;
	private long createAt;
	private int type;
	public long getCreateAt() {
		return createAt;
	}
	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getPointValue() {
		return pointValue;
	}
	public void setPointValue(long pointValue) {
		this.pointValue = pointValue;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
