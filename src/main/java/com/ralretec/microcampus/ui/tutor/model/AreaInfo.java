/*
 * Plain mutable bean holding one area's numeric id and its name.
 */
package com.ralretec.microcampus.ui.tutor.model;

public class AreaInfo {

	private long id;

	private String areaName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
