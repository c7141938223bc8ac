/*
 * Stand-in for the Baidu location SDK's LocationClientOption. Of its settings only the scan span
 * changes what the stand-in LocationClient does; the others are ignored.
 */
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** Milliseconds between fixes; below 1000 a start gives one fix only. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}

	public void setProdName(String prodName) {
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean cacheDisabled) {
	}
}
