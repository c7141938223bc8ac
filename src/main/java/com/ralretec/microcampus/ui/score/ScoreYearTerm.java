/*
 * Plain holder for the academic year and term strings that a score belongs to.
 */
package com.ralretec.microcampus.ui.score;

/**
 *  成绩的学年学期
 */
public class ScoreYearTerm {

	private String year;//学年
	
	private String term;//学期

	public String getScoreYear() {
		return year;
	}

	public void setScoreYear(String year) {
		this.year = year;
	}

	public String getScoreTerm() {
		return term;
	}

	public void setScoreTerm(String term) {
		this.term = term;
	}
	
}
