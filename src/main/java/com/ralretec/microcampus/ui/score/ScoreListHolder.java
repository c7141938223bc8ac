/*
 * Holds a list of course scores that starts empty; setList replaces the list reference itself.
 */
package com.ralretec.microcampus.ui.score;

import java.util.ArrayList;
import java.util.List;

public class ScoreListHolder {

	private List<CourseScore> scores = new ArrayList<CourseScore>();

	public List<CourseScore> getList() {
		return scores;
	}

	public void setList(List<CourseScore> item) {
		this.scores = item;
	}

}
