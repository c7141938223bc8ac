/*
 * Row data for one listed user, with a selection flag. The fields are public, so code can read and
 * change them directly as well as through the accessors.
 */
package com.ralretec.microcampus.ui.account.model;

public class UserSummary {

	public String  name;
	public String gender;
	public String campusName;
	public boolean isCheck;
	public String iconUrl;
	public String userId;
	/**
	 * The accessors for isCheck use the name Ischeck, so any mapping by accessor name sees ischeck
	 * rather than isCheck.
	 */
	public boolean isIscheck() {
		return isCheck;
	}
	public void setIscheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getCampusName() {
		return campusName;
	}
	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	
	
	
	
}
