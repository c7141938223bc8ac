/*
 * Plain data holder for one announcement: id, title, description, create time, content link and
 * image link, each exposed both as a public field and through a getter and setter.
 */
package com.ralretec.microcampus.ui.announcement;

/***
 * 通知详情
 */
public class Announcement {
    /**
     * Copied into NotificationAnnouncement.id by its converter.
     */
    public long id;
    public String title ;
    public String describeMsg;
    /**
     * AnnouncementAdapter reads this as milliseconds since the epoch and treats 0 as no time to
     * show.
     */
    public long createTime ;
    public String contentUrl;
    public String  imageUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribeMsg() {
        return describeMsg;
    }

    public void setDescribeMsg(String describeMsg) {
        this.describeMsg = describeMsg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
