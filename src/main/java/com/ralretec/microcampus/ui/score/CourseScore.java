/*
 * Holds one course's score record as parsed from the score response. It is Serializable so
 * ScoreQueryActivity can pass a tapped record to ScoreResultDetailActivity as the "score" extra.
 * Year and term are what group records into pages and filter the list.
 */
package com.ralretec.microcampus.ui.score;

import java.io.Serializable;

public class CourseScore implements Serializable {
	String courseName;//课程名字
	String courseType;//课程类型
	String year;//学年
	String term;//学期 1  2
	float credit;//学分
	float score1;//成绩1
	float score2;//成绩2(补考)
	float score3;//成绩3（重修）
	float point;//（绩点）
	/**
	 * When non-empty, the detail screen shows this text in place of score1.
	 */
	String score4;//成绩4
	/**
	 * Numeric text in minutes; the detail screen parses it with Float.valueOf and adds zyxsc to
	 * get a total.
	 */
	private String zsc;//已修时长
	private String zyxsc;//漏课时长

	
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	
	public String getCourseType() {
		return courseType;
	}
	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public float getCredit() {
		return credit;
	}
	public void setCredit(float credit) {
		this.credit = credit;
	}
	public float getScore1() {
		return score1;
	}
	public void setScore1(float score1) {
		this.score1 = score1;
	}
	public float getScore2() {
		return score2;
	}
	public void setScore2(float score2) {
		this.score2 = score2;
	}
	public float getScore3() {
		return score3;
	}
	public void setScore3(float score3) {
		this.score3 = score3;
	}
	
	public float getPoint() {
		return point;
	}
	public void setPoint(float point) {
		this.point = point;
	}
	public String getScore4() {
		return score4;
	}
	public void setScore4(String score4) {
		this.score4 = score4;
	}
	
	
	@Override
	public String toString() {
		return "(课程名="+courseName+"; year="+year+"; term="+term+")";
	}
	
	/**
	 * 判断是否为指定学年、学期的成绩
	 */
	public boolean isCurrentYearTermScore(String targetYear, String targetTerm){
		// Plain string equality: year and term must be set, while a null target just fails to
		// match.
		return (year.equals(targetYear) && term.equals(targetTerm));
	}
	public String getZsc() {
		return zsc;
	}
	public void setZsc(String zsc) {
		this.zsc = zsc;
	}
	public String getZyxsc() {
		return zyxsc;
	}
	public void setZyxsc(String zyxsc) {
		this.zyxsc = zyxsc;
	}
	
	
}
