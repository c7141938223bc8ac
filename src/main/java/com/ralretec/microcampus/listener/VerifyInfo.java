/*
 * Bean that fastjson fills from the verification JSON in VerifyDialogHelper, so the JSON keys must
 * match these property names. The three has* fields hold strings, not booleans: "0" shows the
 * matching input, while "1", empty or absent hides it.
 */
package com.ralretec.microcampus.listener;

/**
 * 帐号验证Model
 */
public class VerifyInfo {
	
	private String dialogTip;
	
	private String accountHint;
	
	private String passwordHint;
	
	/**
	 * Read twice: once to decide whether the code field is shown, and again in validateInputs,
	 * where only "0" makes the code required.
	 */
	private String hasSecurityCode;
	
	private String hasNeedAccount;
	
	private String hasNeedPassword;
	
	private String securityCodeUrl;
	
	/**
	 * Forwarded to onVerified, with null or empty replaced by "".
	 */
	private String sessionId;

	public String getDialogTip() {
		return dialogTip;
	}

	public void setDialogTip(String dialogTip) {
		this.dialogTip = dialogTip;
	}

	public String getAccountHint() {
		return accountHint;
	}

	public void setAccountHint(String accountHint) {
		this.accountHint = accountHint;
	}

	public String getPasswordHint() {
		return passwordHint;
	}

	public void setPasswordHint(String passwordHint) {
		this.passwordHint = passwordHint;
	}

	public String getHasSecurityCode() {
		return hasSecurityCode;
	}

	public void setHasSecurityCode(String hasSecurityCode) {
		this.hasSecurityCode = hasSecurityCode;
	}

	public String getHasNeedAccount() {
		return hasNeedAccount;
	}

	public void setHasNeedAccount(String hasNeedAccount) {
		this.hasNeedAccount = hasNeedAccount;
	}

	public String getHasNeedPassword() {
		return hasNeedPassword;
	}

	public void setHasNeedPassword(String hasNeedPassword) {
		this.hasNeedPassword = hasNeedPassword;
	}

	public String getSecurityCodeUrl() {
		return securityCodeUrl;
	}

	public void setSecurityCodeUrl(String securityCodeUrl) {
		this.securityCodeUrl = securityCodeUrl;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	

}
