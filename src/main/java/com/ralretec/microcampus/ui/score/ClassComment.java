/*
 * One rating entry of a TeachingClass: content is the text used as the dialog title in
 * ClassCommentActivity, and score holds the picked value, "5" down to "2", which stays empty until
 * one is chosen.
 */
package com.ralretec.microcampus.ui.score;

import java.io.Serializable;

public class ClassComment implements Serializable {

	private String orderId;
	private String score;
	private String content;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
