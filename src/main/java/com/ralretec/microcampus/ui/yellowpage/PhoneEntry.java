package com.ralretec.microcampus.ui.yellowpage;

/**
 * One directory entry. Its name and number fill a list row, and the number is trimmed before
 * dialing.
 */
public class PhoneEntry {

	private String name;

	private String number;

	private String address;

	private String remarks;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the remarks
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * @param remark
	 *            the remarks to set
	 */
	public void setRemarks(String remark) {
		this.remarks = remark;
	}

}
