/*
 * Pairs the pointRuleUrl string with an int pointValue through plain accessors. Unset values read
 * as null and 0.
 */
package com.ralretec.microcampus.ui.integralmall.model;

/**
 * Class desc: 积分规则类
 */
public class PointRule {
	private String pointRuleUrl;
	/** 用户积分余额 */
	private int pointValue;

	public String getPointRuleUrl() {
		return pointRuleUrl;
	}

	public void setPointRuleUrl(String pointRuleUrl) {
		this.pointRuleUrl = pointRuleUrl;
	}

	public int getPointValue() {
		return pointValue;
	}

	public void setPointValue(int pointValue) {
		this.pointValue = pointValue;
	}

}
