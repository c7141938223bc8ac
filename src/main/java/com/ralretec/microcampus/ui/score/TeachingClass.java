/*
 * One class open for rating, parsed from the "classComment" JSON and passed between the rating
 * screens as Serializable. The whole class is sent back as JSON on submit. isComment "1" marks it
 * unrated for ClassCommentsActivity, and ClassCommentActivity sets "0" once every comment has a
 * score.
 */
package com.ralretec.microcampus.ui.score;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeachingClass implements Serializable {

	private String orderId;

	private String teacherNumber;
	private String teacherName;

	private String classNumber;

	private String className;

	private String isComment;

	private String gradeId;

	/**
	 * Free-text suggestion, set from the result of ClassSuggestionActivity.
	 */
	private String commentInfo;

	/**
	 * Starts empty rather than null, so a class whose JSON lacks comments lists no rows and counts
	 * as fully scored.
	 */
	private List<ClassComment> comments = new ArrayList<ClassComment>();

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTeacherNumber() {
		return teacherNumber;
	}

	public void setTeacherNumber(String teacherNumber) {
		this.teacherNumber = teacherNumber;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getClassNumber() {
		return classNumber;
	}

	public void setClassNumber(String classNumber) {
		this.classNumber = classNumber;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public String getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(String commentInfo) {
		this.commentInfo = commentInfo;
	}

	public List<ClassComment> getComments() {
		return comments;
	}

	public void setComments(List<ClassComment> comments) {
		this.comments = comments;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

}
