/*
 * Holds one building's name and its list of free rooms. EmptyRoomResultCallback parses a JSON
 * array into these objects and copies every room into the result activity's room list.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import java.util.ArrayList;
import java.util.List;

public class Building{

	private String buildingName;
	
	private List<EmptyRoom> emptyRoomJsons = new ArrayList<EmptyRoom>();

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public List<EmptyRoom> getEmptyRoomJsons() {
		return emptyRoomJsons;
	}

	public void setEmptyRoomJsons(List<EmptyRoom> emptyRoomJsons) {
		this.emptyRoomJsons = emptyRoomJsons;
	}
	
	
}
