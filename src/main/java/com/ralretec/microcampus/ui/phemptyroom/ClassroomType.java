/*
 * Holds one classroom-type choice as an id and a display name. FilterData keeps a list of these,
 * and fastjson fills both fields through the setters.
 */
package com.ralretec.microcampus.ui.phemptyroom;

public class ClassroomType {

    private String classroomTypeId;
    private String classroomTypeName;

    public String getClassroomTypeId() {
        return classroomTypeId;
    }

    public void setClassroomTypeId(String classroomTypeId) {
        this.classroomTypeId = classroomTypeId;
    }

    public String getClassroomTypeName() {
        return classroomTypeName;
    }

    public void setClassroomTypeName(String classroomTypeName) {
        this.classroomTypeName = classroomTypeName;
    }


}
