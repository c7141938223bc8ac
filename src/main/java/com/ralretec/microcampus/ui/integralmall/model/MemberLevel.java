/*
 * Holds a level string, an int residualTimes, the feiYoungUrl string and an int isVip marker, each
 * behind a plain getter and setter.
 */
package com.ralretec.microcampus.ui.integralmall.model;

/**
*Class desc: 会员信息实例类
*/
public class MemberLevel {
	/** 会员等级 */
	private String level;
	private int residualTimes;
	private String feiYoungUrl;
	/**
	 * An int, not a boolean, so an unset value reads as 0.
	 */
	private int isVip;
	
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public int getResidualTimes() {
		return residualTimes;
	}
	public void setResidualTimes(int residualTimes) {
		this.residualTimes = residualTimes;
	}
	public String getFeiYoungUrl() {
		return feiYoungUrl;
	}
	public void setFeiYoungUrl(String feiYoungUrl) {
		this.feiYoungUrl = feiYoungUrl;
	}
	public int getIsVip() {
		return isVip;
	}
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
	
}
