/*
 * Holds a String isSuccess, a String exchangeInfo and an int isFinish behind plain getters and
 * setters. Nothing is checked, so unset strings read as null and the int reads as 0.
 */
package com.ralretec.microcampus.ui.integralmall.model;

public class ExchangeResult {
	private String isSuccess;
	private String exchangeInfo;
	private int isFinish;

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getExchangeInfo() {
		return exchangeInfo;
	}

	public void setExchangeInfo(String exchangeInfo) {
		this.exchangeInfo = exchangeInfo;
	}

	public int getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}

}
