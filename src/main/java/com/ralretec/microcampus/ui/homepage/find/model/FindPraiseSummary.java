/*
 * One page of FindPraise items together with the post's comment and praise totals.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.List;

/**
 * 一页赞，附带帖子的评论数和赞数。
 */
public class FindPraiseSummary {

	private List<FindPraise> praiseList;
	private int commentCount;
	/**
	 * A separate total; nothing here ties it to the size of praiseList.
	 */
	private int praiseCount;

	public List<FindPraise> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<FindPraise> praiseList) {
		this.praiseList = praiseList;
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
