/*
 * Serializable category record with a numeric id and a display name. fastjson fills it from the
 * server reply, and LibraryAdapter lists it.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import java.io.Serializable;

public class Category implements Serializable {

    private Long id;// 分类编号
    private String name; // 分类名称


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
