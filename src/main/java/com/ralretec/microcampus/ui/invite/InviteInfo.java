/*
 * Plain data holder with a getter and setter for each of five fields: an invitation code, two
 * flags kept as strings (isNewRegister and hasBeenInvited), and two int totals. Nothing is checked
 * or derived, so the strings stay null and the totals stay 0 until set.
 */
package com.ralretec.microcampus.ui.invite;

public class InviteInfo {
	
	private String invitationCode;
	
	private String isNewRegister;
	
	private String hasBeenInvited;
	
	
	private int totalInviteNum;
	
	
	private int totalInVitevantage;


	public String getInvitationCode() {
		return invitationCode;
	}


	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}


	public String getIsNewRegister() {
		return isNewRegister;
	}


	public void setIsNewRegister(String isNewRegister) {
		this.isNewRegister = isNewRegister;
	}


	public String getHasBeenInvited() {
		return hasBeenInvited;
	}


	public void setHasBeenInvited(String hasBeenInvited) {
		this.hasBeenInvited = hasBeenInvited;
	}


	public int getTotalInviteNum() {
		return totalInviteNum;
	}


	public void setTotalInviteNum(int totalInviteNum) {
		this.totalInviteNum = totalInviteNum;
	}


	public int getTotalInVitevantage() {
		return totalInVitevantage;
	}


	public void setTotalInVitevantage(int totalInVitevantage) {
		this.totalInVitevantage = totalInVitevantage;
	}
	
	
}
