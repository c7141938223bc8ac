/*
 * Serializable holder for one entry in the activity list: article text and links, counters,
 * per-user flags, event details, a channel id and a separate local id. Only plain getters and
 * setters, with no checks. Reference fields stay null until set, and primitives default to 0 or
 * false. Being Serializable lets it be put into an Intent or Bundle as one extra.
 */
package com.ralretec.microcampus.ui.activity;

import java.io.Serializable;

/**
 * 活动新实体
 */
public class ActivityItem implements Serializable {

	/** 活动主键ID */
	private Long articleId;

	/** 活动标题 */
	private String articleTitle;

	/** 活动作者名称 */
	private String articleAuthorName;

	/** 活动文章的时间 */
	private String articleTime;

	/** 活动描述 */
	private String articleDescription;

	/** 活动标题文章的内容 */
	private String articleContent;

	/** 活动标题链接URL */
	private String articleUrl;

	/** 活动标题封面图片URL */
	private String coverUrl;

	/** 活动内容类型 */
	private String contentType;

	/** 活动的点赞数 */
	private int praiseCount;

	/** 活动的分享数 */
	private int shareCount;

	/** 活动的收藏数 */
	private int favorCount;

	/** 是否被收藏 */
	private boolean favor;

	/** 是否被赞过 */
	private boolean praide;

	/** 是否已读 */
	private boolean read;

	/** 活动号 */
	private String activityNum;

	/** 活动地点 */
	private String activityPlace;

	/** 活动类型 */
	private String activityType;

	/** 举办活动的时间 */
	private String activityTime;

	/** 活动的状态 */
	private String activityStatus;

	/** 参与人数 */
	private int joinNum;

	/** 所属频道ID */
	private long channelId;

	/**
	 * Boxed and kept apart from articleId; unlike the primitive channelId it can be null when
	 * never set.
	 */
	private Long sqliteId;

	public Long getSqliteId() {
		return sqliteId;
	}

	public void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	/**
	 * Can return null. Callers that build text with item.getArticleId() + "" then get the four
	 * letters null.
	 */
	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	/**
	 * Read state is a plain flag; nothing here changes it on its own.
	 */
	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleAuthorName() {
		return articleAuthorName;
	}

	public void setArticleAuthorName(String articleAuthorName) {
		this.articleAuthorName = articleAuthorName;
	}

	public String getArticleTime() {
		return articleTime;
	}

	public void setArticleTime(String articleTime) {
		this.articleTime = articleTime;
	}

	public String getArticleDescription() {
		return articleDescription;
	}

	public void setArticleDescription(String articleDescription) {
		this.articleDescription = articleDescription;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Counters accept any int, including negative values; nothing keeps them in step with the
	 * favor or praide flags.
	 */
	public int getPraiseCount() {
		return praiseCount;
	}

	/**
	 * Setters store the value as given, so any limits must be enforced by the caller.
	 */
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	/**
	 * Passed on as the boolean extra ispraise when a row is opened.
	 */
	public boolean isPraide() {
		return praide;
	}

	public void setPraide(boolean praide) {
		this.praide = praide;
	}

	public String getActivityNum() {
		return activityNum;
	}

	public void setActivityNum(String activityNum) {
		this.activityNum = activityNum;
	}

	public String getActivityPlace() {
		return activityPlace;
	}

	public void setActivityPlace(String activityPlace) {
		this.activityPlace = activityPlace;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	/**
	 * Status is an opaque string and is passed through unchanged as the status extra.
	 */
	public String getActivityStatus() {
		return activityStatus;
	}

	public void setActivityStatus(String activityStatus) {
		this.activityStatus = activityStatus;
	}

	public int getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}

	/**
	 * Primitive, so it reads 0 when never set rather than null.
	 */
	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

}
