/*
 * Plain Serializable bean for one tutoring request. Each field has one getter and one setter that
 * store and return the value unchanged, with no validation, defaults or derived values.
 * Reference-typed fields start as null and primitive ones as zero until set, so a reader can tell
 * an unset userType or source from a set one, but cannot do the same for an id such as cityId.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.io.Serializable;

/**
 * 作业辅导发布model
 * 
 */
public class TutorRequest implements Serializable {

	/**
	 * userId and tutorId are boxed Long and may be null, unlike the primitive ids further down.
	 */
	private Long userId;
	private Long tutorId;
	private String lessonId;
	private String title;
	/**
	 * Primitive long, so it reads 0 until a value is set.
	 */
	private long createTime;
	/**
	 * The price is kept as text; nothing here parses it or checks it as a number.
	 */
	private String price;

	private String tutorialTime;

	/**
	 * The grade is held twice, as text here and as gradeId; each setter updates only its own
	 * field, so callers have to keep the two matching.
	 */
	private String childrenGrade;
	private long gradeId;
	private String tutorialLessons;

	private String tutorialAddress;
	private String contactNum;
	private String notes;
	private int status;

	/**
	 * Held as an int rather than a boolean, so any integer is accepted.
	 */
	private int negotiable;// 是否面议
	/**
	 * cityId and areaId sit beside cityName and areaName, and as with the grade, nothing here
	 * keeps an id and its name in agreement.
	 */
	private long cityId;
	private long areaId;
	private String cityName;
	private String areaName;
	/**
	 * userType and source are Integer, so null means never set, while status, negotiable and
	 * scanCount read 0 when unset.
	 */
	private Integer userType;

	private Integer source;
	
	/**
	 * Primitive long, so 0 until a value is set.
	 */
	private long fromId;
	
	private int scanCount;
	
	public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }
    
    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTutorialTime() {
		return tutorialTime;
	}

	public void setTutorialTime(String tutorialTime) {
		this.tutorialTime = tutorialTime;
	}

	public String getTutorialAddress() {
		return tutorialAddress;
	}

	public void setTutorialAddress(String tutorialAddress) {
		this.tutorialAddress = tutorialAddress;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public String getChildrenGrade() {
		return childrenGrade;
	}

	public void setChildrenGrade(String childrenGrade) {
		this.childrenGrade = childrenGrade;
	}

	public String getTutorialLessons() {
		return tutorialLessons;
	}

	public void setTutorialLessons(String tutorialLessons) {
		this.tutorialLessons = tutorialLessons;
	}

	public Long getTutorId() {
		return tutorId;
	}

	public void setTutorId(Long tutorId) {
		this.tutorId = tutorId;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getAreaId() {
		return areaId;
	}

	public void setAreaId(long areaId) {
		this.areaId = areaId;
	}

	public long getGradeId() {
		return gradeId;
	}

	public void setGradeId(long gradeId) {
		this.gradeId = gradeId;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}
}
