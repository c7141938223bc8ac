/*
 * Wraps a list of Tutor items; tutors starts empty, so getTutors is non-null until
 * setTutors(null).
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description家教列表实体类
 */
public class TutorList {

	private List<Tutor> tutors = new ArrayList<Tutor>();

	public List<Tutor> getTutors() {
		return tutors;
	}

	public void setTutors(List<Tutor> tutors) {
		this.tutors = tutors;
	}

}
