package com.ralretec.microcampus.ui.wisdomorientation.model;

/**
 * Holds one notice. getId and setId map to noticeId, and getIsTop and setIsTop map to the int
 * field top.
 */
public class Notice {
	
	private long noticeId;
	private String title;
	private String department;
	private String url;
	/**
	 * Kept as an int, so callers compare numbers rather than a boolean.
	 */
	private int top;
	
	/**
	 * @return the noticeId
	 */
	public long getId() {
		return noticeId;
	}
	/**
	 * @param id the noticeId to set
	 */
	public void setId(long id) {
		this.noticeId = id;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the department
	 */
	public String getDepartment() {
		return department;
	}
	/**
	 * @param department the department to set
	 */
	public void setDepartment(String department) {
		this.department = department;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @return the top
	 */
	public int getIsTop() {
		return top;
	}
	/**
	 * @param top the top to set
	 */
	public void setIsTop(int top) {
		this.top = top;
	}
	
}
