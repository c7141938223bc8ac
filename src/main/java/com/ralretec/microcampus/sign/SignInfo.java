/*
 * Plain data holder with three int fields, hasPointsPrompt, signStatus and hasActivity, and two
 * message strings, pointsMessage and activityMessage, each reached only through its getter and
 * setter. Nothing is checked or derived, so the ints stay 0 and the strings stay null until set.
 */
package com.ralretec.microcampus.sign;

public class SignInfo {
	
	private int hasPointsPrompt;
	
	private String pointsMessage;
	
	private int signStatus;
	
	private int hasActivity;
	
	private String activityMessage;

	public int getHasPointsPrompt() {
		return hasPointsPrompt;
	}

	public void setHasPointsPrompt(int hasPointsPrompt) {
		this.hasPointsPrompt = hasPointsPrompt;
	}

	public String getPointsMessage() {
		return pointsMessage;
	}

	public void setPointsMessage(String pointsMessage) {
		this.pointsMessage = pointsMessage;
	}

	public int getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public int getHasActivity() {
		return hasActivity;
	}

	/**
	 * The parameter is named i, but it sets hasActivity just as the other setters set their
	 * fields.
	 */
	public void setHasActivity(int i) {
		this.hasActivity = i;
	}

	public String getActivityMessage() {
		return activityMessage;
	}

	public void setActivityMessage(String activityMessage) {
		this.activityMessage = activityMessage;
	}
	
	
}
