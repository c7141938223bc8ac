/*
 * Holds one yellow-page category: a name, a description and the list of PhoneEntry numbers filed
 * under it. Each is read and replaced only through plain getters and setters.
 */
package com.ralretec.microcampus.ui.yellowpage;

import java.util.List;

/**
 * 分类
 */
public class YellowPageEntry {

    private String name;
    
    private String description;
    /**
     * 号码列表
     */
    List<PhoneEntry> numberList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<PhoneEntry> getNumberList() {
        return numberList;
    }

    public void setNumberList(List<PhoneEntry> numberList) {
        this.numberList = numberList;
    }
}
