/*
 * Plain mutable bean that pairs a subject with an education level; each has an id and a display
 * name.
 */
package com.ralretec.microcampus.ui.tutor.model;

public class SubjectInfo {
	/**
	 * Boxed, so it can be null when unset, while educationId is held as a string.
	 */
	private Long subjectId;
	
	private String educationId;
	
	private String subjectName;
	
	private String educationName;

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}
	
	public Long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(Long subjectId) {
		this.subjectId = subjectId;
	}

	public String getEducationId() {
		return educationId;
	}

	public void setEducationId(String educationId) {
		this.educationId = educationId;
	}
	
	
}
