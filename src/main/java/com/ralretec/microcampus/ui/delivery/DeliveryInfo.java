/*
 * Plain data holder for one parcel record, with a tracking number, name, code, time and a verify
 * string, each set and read through getters and setters.
 */
package com.ralretec.microcampus.ui.delivery;

/**
 * 快递信息
 */
public class DeliveryInfo {

	/**
	 * 快递单号
	 */
	private String num;

	/**
	 * No meaning is given here; it is stored and returned as is.
	 */
	private String verify;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 编号
	 */
	private String code;

	/**
	 * 时间
	 */
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}
	

}
