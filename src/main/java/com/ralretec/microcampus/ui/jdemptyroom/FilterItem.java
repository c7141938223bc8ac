/*
 * Code-and-name pair for one grid choice. The adapter displays the name and the click listener
 * stores the code.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

//返回的json可以用这个类来装  
public class FilterItem {

	private String code;// 编号
	private String name;// 名字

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

}
