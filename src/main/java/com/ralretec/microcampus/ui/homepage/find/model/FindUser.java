/*
 * Bean for a user shown in the discovery area: id, name, campus, sex, avatar address, whether the
 * viewer follows them, a numeric user type, a verification marker and a creation time. None of the
 * fields is validated, so callers must interpret sex, userType and isVerified themselves.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 发现中的用户（发帖人、评论人、关注和粉丝列表项）。
 */
public class FindUser {

	private long userId;
	private String name;
	private String campusName;
	private String sex;
	private String avatarUrl;
	/**
	 * False when never set.
	 */
	private boolean follow;
	private int userType;
	/**
	 * Kept as a String, not a boolean, so callers compare its text rather than test it as a flag.
	 */
	private String isVerified;
	private long createAt;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}
}
