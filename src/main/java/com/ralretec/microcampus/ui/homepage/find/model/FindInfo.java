/*
 * Holds data only: every method is a getter or setter for one field.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条发现帖子及其发帖人、附件和标签。
 */
public class FindInfo {

	/**
	 * A boxed Long, so an unset id is null.
	 */
	private Long id;
	private String content;
	private int commentCount;
	private int praiseCount;
	/**
	 * praised and praiseCount are separate fields; nothing here keeps them in step.
	 */
	private boolean praised;
	private boolean anonymous;
	private long createAt;
	/**
	 * Starts as an empty list, while labels starts null, so callers can iterate findUrls without a
	 * null check unless setFindUrls was given null.
	 */
	private List<FindUrl> findUrls = new ArrayList<FindUrl>();
	private FindUser user;
	private List<FindLabel> labels;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean isPraised() {
		return praised;
	}

	public void setPraised(boolean praised) {
		this.praised = praised;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public List<FindUrl> getFindUrls() {
		return findUrls;
	}

	/**
	 * Stores the given list itself, not a copy; a null argument replaces the empty default.
	 */
	public void setFindUrls(List<FindUrl> findUrls) {
		this.findUrls = findUrls;
	}

	public FindUser getUser() {
		return user;
	}

	public void setUser(FindUser user) {
		this.user = user;
	}

	public List<FindLabel> getLabels() {
		return labels;
	}

	public void setLabels(List<FindLabel> labels) {
		this.labels = labels;
	}
}
