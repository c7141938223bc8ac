package com.ralretec.microcampus.ui.yixuncard;

import java.util.ArrayList;
import java.util.List;

public class TradeListResponse {

    private int totalCount;
    private int pageSize;
    private int pageIndex;
    List<TradeNotification> trade = new ArrayList<TradeNotification>();
    /**
     * @return the trade
     */
    public List<TradeNotification> getTrade() {
        return trade;
    }
    /**
     * @param trade the trade to set
     */
    public void setTrade(List<TradeNotification> trade) {
        this.trade = trade;
    }
    /**
     * @return the totalCount
     */
    public int getTotalCount() {
        return totalCount;
    }
    /**
     * @param totalCount the totalCount to set
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    /**
     * @return the pageSize
     */
    public int getPageSize() {
        return pageSize;
    }
    /**
     * @param pageSize the pageSize to set
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
    /**
     * @return the pageIndex
     */
    public int getPageIndex() {
        return pageIndex;
    }
    /**
     * @param pageIndex the pageIndex to set
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
    
}
