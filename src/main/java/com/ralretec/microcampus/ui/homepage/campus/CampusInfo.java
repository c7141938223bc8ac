/*
 * Holds the lists of campus banners and campus news. Both start as empty lists, so the getters
 * return non-null until a setter is given null; the setters store the given list itself.
 */
package com.ralretec.microcampus.ui.homepage.campus;

import java.util.ArrayList;

public class CampusInfo {
	private ArrayList<CampusBanner> campusBanners = new ArrayList<CampusBanner>();
	private ArrayList<CampusNews> campusNews = new ArrayList<CampusNews>();

	public ArrayList<CampusBanner> getCampusBanners() {
		return campusBanners;
	}

	public void setCampusBanners(ArrayList<CampusBanner> campusBanners) {
		this.campusBanners = campusBanners;
	}

	public ArrayList<CampusNews> getCampusNews() {
		return campusNews;
	}

	public void setCampusNews(ArrayList<CampusNews> campusNews) {
		this.campusNews = campusNews;
	}

}
