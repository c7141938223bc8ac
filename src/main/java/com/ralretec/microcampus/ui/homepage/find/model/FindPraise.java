/*
 * One praise on a post: its id, time as a Date, an anonymous flag and the praising FindUser.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.Date;

/**
 * 帖子的一个赞。
 */
public class FindPraise {

	private long id;
	private Date time;
	/**
	 * Set independently of findUser; this bean does not clear the user when anonymous is true.
	 */
	private boolean anonymous;
	private FindUser findUser;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public FindUser getFindUser() {
		return findUser;
	}

	public void setFindUser(FindUser findUser) {
		this.findUser = findUser;
	}
}
