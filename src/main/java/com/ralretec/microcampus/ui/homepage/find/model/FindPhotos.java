/*
 * Holds an album as FindPhoto items; the list stays null until setPhotos is called.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.List;

/**
 * 个人主页的相册。
 */
public class FindPhotos {

	private List<FindPhoto> photos;

	public List<FindPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(List<FindPhoto> photos) {
		this.photos = photos;
	}
}
