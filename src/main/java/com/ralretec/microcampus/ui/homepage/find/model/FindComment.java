/*
 * Bean for one comment, with plain getters and setters and no logic.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.Date;

/**
 * 帖子的一条评论。
 */
public class FindComment {

	/**
	 * A boxed Long, so an unset id reads as null, not 0.
	 */
	private Long id;
	private String content;
	/**
	 * Kept as a Date, while FindEvent and FindInfo keep their times as long.
	 */
	private Date time;
	private FindUser findUser;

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

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public FindUser getFindUser() {
		return findUser;
	}

	public void setFindUser(FindUser findUser) {
		this.findUser = findUser;
	}
}
