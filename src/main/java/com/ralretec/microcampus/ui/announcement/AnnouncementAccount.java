/*
 * Data holder for one announcement account as parsed from the list response: unread count, account
 * id, icon link, name, type and one attached Announcement.
 */
package com.ralretec.microcampus.ui.announcement;

/***
 * 通知目录
 *
 */
public class AnnouncementAccount {

    /**
     * Drives the badge in AccountAdapter, where 0 hides it and any value above 10 switches to the
     * larger background.
     */
    public long unread;
    public long accountId;
    public String iconUrl;
    public String accountName;
    public int type;
    /**
     * Unlike the other fields this one is package-private, so code outside the package reaches it
     * only through its getter and setter.
     */
    Announcement announcement;

    public long getUnread() {
        return unread;
    }

    public void setUnread(long unread) {
        this.unread = unread;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(Announcement announcement) {
        this.announcement = announcement;
    }
}
