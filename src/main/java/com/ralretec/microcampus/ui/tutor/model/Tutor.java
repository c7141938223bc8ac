/*
 * Holds one tutor listing as plain fields with getters and setters, including a list of
 * SubjectInfo and a nested TutorUser. Two fields are created eagerly, so a fresh instance already
 * has an empty subject list and a TutorUser object. Numeric fields start at 0 and strings at null.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description家教实体类
 */
public class Tutor {

	/**
	 * id and createAt are primitive longs, so an unset listing reports 0, not null.
	 */
	private long id;// 家教主键
	private String title;// 标题
	private long createAt;// 发布时间
	private String price;// 价格
	/**
	 * getSubjects returns the stored list itself, so callers adding to it change this Tutor;
	 * setSubjects replaces it, and passing null makes getSubjects return null.
	 */
	private List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();// 科目信息
	private String area;// (区域)校区 地址
	private String tutorTime;// 授课时间
	private String address;
	private String contactNum;// 联系方式
	private String notes;// 备注
	/**
	 * These int fields default to 0; the code gives no meaning to their values and does no range
	 * check.
	 */
	private int scanCount;// 浏览数
	private int negotiable;// 是否可议价
	private int status;
	private String gradeName;// 年级
	private int source;
	/**
	 * user is never null on a new Tutor, so getUser() can be used without a null check unless
	 * setUser(null) has been called.
	 */
	private TutorUser user = new TutorUser();

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<SubjectInfo> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<SubjectInfo> subjects) {
		this.subjects = subjects;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTutorTime() {
		return tutorTime;
	}

	public void setTutorTime(String tutorTime) {
		this.tutorTime = tutorTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactNum() {
		return contactNum;
	}

	public void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getScanCount() {
		return scanCount;
	}

	public void setScanCount(int scanCount) {
		this.scanCount = scanCount;
	}

	public int getNegotiable() {
		return negotiable;
	}

	public void setNegotiable(int negotiable) {
		this.negotiable = negotiable;
	}

	public TutorUser getUser() {
		return user;
	}

	public void setUser(TutorUser user) {
		this.user = user;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
