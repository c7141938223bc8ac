package com.ralretec.microcampus.ui.wisdomorientation.model;

/**
 * Holds one user of a carpool, as stored in Carpool's takePartUsers list.
 */
public class Participant {

	private long userId;
	private String userLogo;
	private String userName;
	
	/**
	 * @return the userId
	 */
	public long getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}
	/**
	 * @return the userLogo
	 */
	public String getUserLogo() {
		return userLogo;
	}
	/**
	 * @param userLogo the userLogo to set
	 */
	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	
}
