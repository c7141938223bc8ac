/*
 * Carries the two filter option lists that FilterDataCallback parses from the server reply. Both
 * lists start empty, so a reply lacking either key leaves an empty list rather than null, unless a
 * setter is handed null.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import java.util.ArrayList;
import java.util.List;

public class FilterData {

    private List<ClassroomType> roomTypes = new ArrayList<ClassroomType>();
    private List<ClassTimeType> timeTypes = new ArrayList<ClassTimeType>();
    
    public List<ClassroomType> getRoomTypes() {
        return roomTypes;
    }
    public void setRoomTypes(List<ClassroomType> roomTypes) {
        this.roomTypes = roomTypes;
    }
    public List<ClassTimeType> getTimeTypes() {
        return timeTypes;
    }
    public void setTimeTypes(List<ClassTimeType> timeTypes) {
        this.timeTypes = timeTypes;
    }

    
}
