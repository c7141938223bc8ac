/*
 * Carries no logic: each field has a plain getter and setter.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.List;

/**
 * 一页评论，附带帖子的评论数和赞数。
 */
public class CommentSummary {

	/**
	 * Null until set, while both counts start at 0.
	 */
	private List<FindComment> commentList;
	private int commentCount;
	private int praiseCount;

	public List<FindComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<FindComment> commentList) {
		this.commentList = commentList;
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
}
