package com.ralretec.microcampus.ui.wisdomorientation.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one carpool ride and its participants. getId and setId map to rideId. startTime is kept as
 * text, while createTime is a long.
 */
public class Carpool {
	private long rideId;
	private String startTime;
	private String startLocation;
	private String stopLocation;
	private long createTime;
	private String createUserName;
	private String createUserLogo;
	private String createUserCampus;
	private String notes;
	
	/**
	 * Defaults to false until setTakePart is called.
	 */
	private boolean takePart;
	
	/**
	 * Starts as an empty list, so getTakePartUsers is not null unless a caller passes null to
	 * setTakePartUsers.
	 */
	private List<Participant> takePartUsers=new ArrayList<Participant>();

	/**
	 * @return the rideId
	 */
	public long getId() {
		return rideId;
	}

	/**
	 * @param id the rideId to set
	 */
	public void setId(long id) {
		this.rideId = id;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the startLocation
	 */
	public String getStartLocation() {
		return startLocation;
	}

	/**
	 * @param startLocation the startLocation to set
	 */
	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	/**
	 * @return the stopLocation
	 */
	public String getStopLocation() {
		return stopLocation;
	}

	/**
	 * @param stopLocation the stopLocation to set
	 */
	public void setStopLocation(String stopLocation) {
		this.stopLocation = stopLocation;
	}

	/**
	 * @return the createTime
	 */
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the createUserName
	 */
	public String getCreateUserName() {
		return createUserName;
	}

	/**
	 * @param createUserName the createUserName to set
	 */
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	/**
	 * @return the createUserLogo
	 */
	public String getCreateUserLogo() {
		return createUserLogo;
	}

	/**
	 * @param createUserLogo the createUserLogo to set
	 */
	public void setCreateUserLogo(String createUserLogo) {
		this.createUserLogo = createUserLogo;
	}

	/**
	 * @return the takePartUsers
	 */
	public List<Participant> getTakePartUsers() {
		// Returns the stored list itself, so changes made through it change this ride.
		return takePartUsers;
	}

	/**
	 * @param takePartUsers the takePartUsers to set
	 */
	public void setTakePartUsers(List<Participant> takePartUsers) {
		// Keeps the given list reference as is, with no copy and no null check.
		this.takePartUsers = takePartUsers;
	}

	/**
	 * @return the createUserCampus
	 */
	public String getCreateUserCampus() {
		return createUserCampus;
	}

	/**
	 * @param createUserCampus the createUserCampus to set
	 */
	public void setCreateUserCampus(String createUserCampus) {
		this.createUserCampus = createUserCampus;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @return the takePart
	 */
	public boolean isTakePart() {
		return takePart;
	}

	/**
	 * @param takePart the takePart to set
	 */
	public void setTakePart(boolean takePart) {
		this.takePart = takePart;
	}
	
}
