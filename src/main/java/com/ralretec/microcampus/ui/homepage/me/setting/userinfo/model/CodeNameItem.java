/*
 * Serializable holder pairing a code with a name plus an integer isServiceInfo value; being
 * Serializable lets it be placed in Intent extras or Bundles.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model;

import java.io.Serializable;

public class CodeNameItem implements Serializable {

	private String code;
	private String name;
	/**
	 * Stays 0 until a value is set.
	 */
	private int isServiceInfo;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsServiceInfo() {
		return isServiceInfo;
	}

	public void setIsServiceInfo(int isServiceInfo) {
		this.isServiceInfo = isServiceInfo;
	}

}
