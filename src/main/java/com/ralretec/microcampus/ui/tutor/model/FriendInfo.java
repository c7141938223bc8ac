/*
 * Holds one friend's id, name, avatar, type and nickname, plus the SQLite row id once the friend
 * is stored. FriendDao treats a null sqliteId as not yet saved and inserts; otherwise it updates
 * that row.
 */
package com.ralretec.microcampus.ui.tutor.model;

public class FriendInfo {

	private Long sqliteId;
	private int id;
	private String name;
	private String avatar;
	private int type;
	private String nickname;
	/**
	 * Leaves sqliteId null, which marks a friend that has no database row yet.
	 */
	public FriendInfo(int id, String name, String avatar, int type, String nickname) {
		this.id = id;
		this.name = name;
		this.avatar = avatar;
		this.type = type;
		this.nickname = nickname;
	}

	/**
	 * For cases where the row id is known, such as after a query or an insert.
	 */
	public FriendInfo(Long sqliteId, int id, String name, String avatar, int type, String nickname) {
		this(id, name, avatar, type, nickname);
		this.sqliteId = sqliteId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Long getSqliteId() {
		return sqliteId;
	}

	public void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
