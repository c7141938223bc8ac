/*
 * Bean with plain getters and setters for one event, linking the acting user to the affected post.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 信息中心的一条动态（别人对我的帖子的评论或赞）；type 0 为评论，其他为赞。
 */
public class FindEvent {

	private long eventId;
	/**
	 * Only 0 marks a comment; code that tests only for 0 treats every other value as a praise.
	 */
	private int type;
	private String content;
	/**
	 * A long, unlike the Date in FindComment.
	 */
	private long createTime;
	private boolean anonymous;
	/**
	 * Null until set, as is findInfo.
	 */
	private FindUser user;
	private FindInfo findInfo;

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public FindUser getUser() {
		return user;
	}

	public void setUser(FindUser user) {
		this.user = user;
	}

	public FindInfo getFindInfo() {
		return findInfo;
	}

	public void setFindInfo(FindInfo findInfo) {
		this.findInfo = findInfo;
	}
}
