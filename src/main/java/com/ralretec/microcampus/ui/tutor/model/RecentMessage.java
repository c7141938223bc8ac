/*
 * Holds one recent-message entry that may or may not carry a sqliteId. The seven-argument
 * constructor fills every field except sqliteId, which stays null. The eight-argument one
 * delegates to it and then sets sqliteId. The no-argument constructor leaves numbers at 0 and
 * references at null.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.io.Serializable;
import java.util.Date;

/**
 *@description最近消息实体类
 */

public class RecentMessage implements Serializable
{
    /**
     * sqliteId stays null until the eight-argument constructor or setSqliteId sets it, so null
     * marks an entry built without one.
     */
    private Long sqliteId = null;
    private int category;
    private long id;
    private String avatar;
    private String title;
    private String text;
    private int unread;
    private Date time;


    public RecentMessage(int category, long id, String avatar, String title, String text, int unread, Date time) {
        this.category = category;
        this.id = id;
        this.avatar = avatar;
        this.title = title;
        this.text = text;
        this.unread = unread;
        this.time = time;
    }

    public RecentMessage(Long sqliteId, int category, long id, String avatar, String title, String text, int unread, Date time) {
        this(category, id, avatar, title, text, unread, time);
        this.sqliteId = sqliteId;
    }

    public RecentMessage() {

    }


    public Long getSqliteId() {
        return sqliteId;
    }

    public void setSqliteId(Long sqliteId) {
        this.sqliteId = sqliteId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public Date getTime() {
        // getTime never returns null: when time is unset it stores the current moment and returns
        // it, so later calls give back that same Date rather than a fresh one. For example, an
        // object built with the no-argument constructor gets its time fixed on the first getTime
        // call.
        return (time == null) ? (time = new Date()) : time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

}
