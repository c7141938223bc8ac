/*
 * Holds one page of book search results: the books on that page, the total match count, the page
 * size and the page index. The book list starts as an empty ArrayList, but setList may replace it
 * with any value, null included.
 */
package com.ralretec.microcampus.ui.library;

import java.util.ArrayList;
import java.util.List;

public class BookQueryResult {

    private int totalCount;
    private int pageSize;
    private int pageIndex;

    private List<BookInfo> list = new ArrayList<BookInfo>();

    public List<BookInfo> getList() {
        return list;
    }

    public void setList(List<BookInfo> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
