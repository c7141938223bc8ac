/*
 * Flattens an AnnouncementAccount into one record holding the account id, icon, name, type, unread
 * count and the id of its announcement, plus an optional sqliteId.
 * getTranceNotificationAnnouncementDTO builds a record from an account. The seven-argument
 * constructor sets the same six fields and adds a sqliteId.
 */
package com.ralretec.microcampus.ui.announcement;

/***
 * 通知消息会话实体类
 */

public class NotificationAnnouncement {
    public long accountId;
    public String iconUrl;
    public String accountName;
    private int type;
    public long id;
    public long unread;
    /**
     * A boxed Long, so it can be null; the no-argument constructor, the six-argument constructor
     * and the converter all leave it null until setSqliteId or the seven-argument constructor sets
     * it.
     */
    private Long sqliteId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NotificationAnnouncement() {
    }

    /**
     * Calls getAnnouncement().getId() without a null check, so the account must carry an
     * announcement; for example, account 7 with announcement 42 yields accountId 7 and id 42.
     */
    public static NotificationAnnouncement getTranceNotificationAnnouncementDTO(AnnouncementAccount account) {
        return new NotificationAnnouncement(account.getAccountId() , account.getIconUrl(),
                account.getAccountName(), account.getType(), account.getAnnouncement().getId(), account.getUnread());
    }

    public NotificationAnnouncement(long accountId, String iconUrl, String accountName, int type, long id, long unread) {
        super();
        this.accountId = accountId;
        this.iconUrl = iconUrl;
        this.accountName = accountName;
        this.type = type;
        this.id = id;
        this.unread = unread;
    }

    public NotificationAnnouncement(Long sqliteId, long accountId, String iconUrl, String accountName, int type, long id, long unread) {
        this(accountId, iconUrl, accountName, type, id, unread);
        this.sqliteId = sqliteId;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Long getSqliteId() {
        return sqliteId;
    }

    public long getUnread() {
        return unread;
    }

    public void setUnread(long unread) {
        this.unread = unread;
    }

    public void setSqliteId(Long sqliteId) {
        this.sqliteId = sqliteId;
    }

}
