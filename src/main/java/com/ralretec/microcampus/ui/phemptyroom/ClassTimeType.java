/*
 * Holds one class-time choice as a code and a display name. FilterData keeps a list of these, and
 * fastjson fills both fields through the setters when FilterData is parsed.
 */
package com.ralretec.microcampus.ui.phemptyroom;

public class ClassTimeType {

    private String classTimeTypeCode;
    private String classTimeTypeName;

    public String getClassTimeTypeCode() {
        return classTimeTypeCode;
    }

    public void setClassTimeTypeCode(String classTimeTypeCode) {
        this.classTimeTypeCode = classTimeTypeCode;
    }

    public String getClassTimeTypeName() {
        return classTimeTypeName;
    }

    public void setClassTimeTypeName(String classTimeTypeName) {
        this.classTimeTypeName = classTimeTypeName;
    }


}
