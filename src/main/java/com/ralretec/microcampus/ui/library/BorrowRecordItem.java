package com.ralretec.microcampus.ui.library;

/**
 * One borrowed book as the server sends it. Dates are text that StringDateUtils.parseDate reads.
 */
public class BorrowRecordItem {

    private String name;
    private String dueDate;
    private String currentDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

}
