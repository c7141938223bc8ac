/*
 * Holds a code and a name as plain mutable strings, read and written only through its getters and
 * setters.
 */
package com.ralretec.microcampus.ui.phemptyroom;

public class EmptyRoomInfo {
    private String code;
    private String name;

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
