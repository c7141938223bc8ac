/*
 * Code and name of one free room, filled by JSON parsing inside each Building. It is Serializable,
 * so instances can go through Java serialization.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import java.io.Serializable;

public class EmptyRoom implements Serializable{

	private String roomCode;// 教室编号
	private String roomName;// 教室名称

	public String getRoomCode() {
		return roomCode;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

}
