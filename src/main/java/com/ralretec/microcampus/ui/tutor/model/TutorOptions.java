/*
 * Groups three option lists, of TutorPriceInfo, TutorEducation and City, in one mutable bean.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.util.ArrayList;
import java.util.List;

public class TutorOptions {
	
	/**
	 * Each list starts as an empty ArrayList, so getters return non-null until a setter replaces
	 * the list, possibly with null.
	 */
	private List<TutorPriceInfo> price = new ArrayList<TutorPriceInfo>();

	private List<TutorEducation> subjects = new ArrayList<TutorEducation>();

	private List<City> areas = new ArrayList<City>();

	public List<TutorPriceInfo> getPrice() {
		return price;
	}

	public void setPrice(List<TutorPriceInfo> price) {
		this.price = price;
	}

	public List<TutorEducation> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<TutorEducation> subjects) {
		this.subjects = subjects;
	}

	public List<City> getAreas() {
		return areas;
	}

	public void setAreas(List<City> areas) {
		this.areas = areas;
	}

}
