/*
 * One gift-pack entry parsed from the server's JSON by fastjson through these setters. The adapter
 * shows title, imageUrl and description, and a tap opens detailsUrl with the title in the share
 * text.
 */
package com.ralretec.microcampus.ui.feiyoung;

/**
 * 飞Young礼包列表项
 *
 */
public class FeiYoungItem {

    /**
     * 礼包ID
     */
    private String id;
    private String code;

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String description;

    /**
     * 配图
     */
    private String imageUrl;
    /**
     * 详情页地址
     */
    private String detailsUrl;

    /**
     * 日期
     */
    private String date;

    /**
     * 通知信息
     */
    private String notifyMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNotifyMsg() {
        return notifyMsg;
    }

    public void setNotifyMsg(String notifyMsg) {
        this.notifyMsg = notifyMsg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
