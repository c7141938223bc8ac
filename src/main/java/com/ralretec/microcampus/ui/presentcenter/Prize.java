/*
 * Holds one prize entry, parsed by fastjson from the server's JSON through these setters. The list
 * shows the name and time, an item click opens url, and prizeId marks where the next page request
 * starts.
 */
package com.ralretec.microcampus.ui.presentcenter;

public class Prize {
    private String prizeName;
    private String prizeId;
    private String time;
    private String activityName;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }
}
