package com.ralretec.microcampus.ui.library;

import java.util.List;

/**
 * The borrow-record result (action "2"), parsed from the decoded "result" JSON.
 */
public class BorrowRecordResponse {

    private List<BorrowRecordItem> list;

    public List<BorrowRecordItem> getList() {
        return list;
    }

    public void setList(List<BorrowRecordItem> list) {
        this.list = list;
    }

}
