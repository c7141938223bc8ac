/*
 * Response model for an upload, filled by fastjson in UploadCallbackImpl. Its JSON properties are
 * bound through the accessor names rather than the field names, and only the message is read by
 * UploadCallbackImpl.
 */
package com.ralretec.microcampus.ui.homepage.more;

public class UploadResult {
	
	private boolean success = false;
	private String code;
	private String message;
	private boolean successFlag = true;
	
	public boolean isSucc() {
		return success;
	}
	public void setSucc(boolean succ) {
		this.success = succ;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isIs_succ() {
		return successFlag;
	}
	public void setIs_succ(boolean succ) {
		this.successFlag = succ;
	}
	
	
}
