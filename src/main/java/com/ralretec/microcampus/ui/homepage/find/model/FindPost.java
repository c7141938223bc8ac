/*
 * Bean for one post in a profile feed: id, text, comment and praise counters, whether the viewer
 * praised it, creation time, two image address lists and attached FindLabel tags. The getters
 * return the stored lists themselves, so changes made through them show up in this object.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.List;

/**
 * 个人主页动态列表中的一条帖子。
 */
public class FindPost {

	private long id;
	private String content;
	private int commentCount;
	private int praiseCount;
	/**
	 * Kept apart from praiseCount; nothing in this class keeps the flag and the counter in step.
	 */
	private boolean praised;
	private long createAt;
	/**
	 * The full-size and thumbnail lists are set independently, and no code here checks that they
	 * have equal length.
	 */
	private List<String> imageUrls;
	private List<String> miniImgUrls;
	private List<FindLabel> labels;

	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	public List<String> getMiniImgUrls() {
		return miniImgUrls;
	}

	public void setMiniImgUrls(List<String> miniImgUrls) {
		this.miniImgUrls = miniImgUrls;
	}

	public List<FindLabel> getLabels() {
		return labels;
	}

	public void setLabels(List<FindLabel> labels) {
		this.labels = labels;
	}
}
