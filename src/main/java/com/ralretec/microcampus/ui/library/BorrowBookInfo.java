package com.ralretec.microcampus.ui.library;

import java.io.Serializable;

/**
 * One row of "我的借书". Serializable, because LibraryActivity hands the list to
 * LibraryBookBorrowActivity as an Intent extra.
 */
public class BorrowBookInfo implements Serializable {

    private String bookName;
    /**
     * LibraryActivity fills it with the due date of the book.
     */
    private String borrowTime;
    private boolean isOverdueFineShow;
    /**
     * Days from the due date to the server's current date; above 0 means overdue.
     */
    private String overDay;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBorrowTime() {
        return borrowTime;
    }

    public void setBorrowTime(String borrowTime) {
        this.borrowTime = borrowTime;
    }

    public boolean getIsOverdueFineShow() {
        return isOverdueFineShow;
    }

    public void setIsOverdueFineShow(boolean isOverdueFineShow) {
        this.isOverdueFineShow = isOverdueFineShow;
    }

    public String getOverDay() {
        return overDay;
    }

    public void setOverDay(String overDay) {
        this.overDay = overDay;
    }

}
