/*
 * Plain holder of three independent message strings with getters and setters. Each one stays null
 * until its setter is called.
 */
package com.ralretec.microcampus.listener;

public class LoginMessage {
	
	private String message1;
	
	private String message2;
	
	private String message3;

	public String getMessage1() {
		return message1;
	}

	public void setMessage1(String message1) {
		this.message1 = message1;
	}

	public String getMessage2() {
		return message2;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}

	public String getMessage3() {
		return message3;
	}

	public void setMessage3(String message3) {
		this.message3 = message3;
	}
	
	

}
