/*
 * Plain data holder for one home app entry: a title, a command code, a URL, an avatar, a time
 * string and a type, each read and set through its own getter and setter with no checks.
 */
package com.ralretec.microcampus.ui.homepage.apps;

public class HomeAppItem {
	private String title;
	private int command;
	private String url;
	private String avatar;
	private String time;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
