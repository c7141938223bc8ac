/*
 * Holds one token record as plain fields with getters and setters; nothing is checked or derived,
 * and each setter simply replaces the stored value.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * @description用户获取TOKEN类
 */
public class AccessToken {

	private String tokenId;
	private String authenticationId;
	private String clientId;
	private Integer userId;
	/**
	 * The two byte arrays are kept by reference: setToken and setAuthentication store the caller's
	 * array, and the getters hand back that same array, so later edits to it show through.
	 */
	private byte[] token;
	private byte[] authentication;
	private String refreshToken;

	/**
	 * The accessor names use underscores, so JavaBeans introspection reports properties such as
	 * token_id and user_id rather than tokenId.
	 */
	public String getToken_id() {
		return tokenId;
	}

	public void setToken_id(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getAuthentication_id() {
		return authenticationId;
	}

	public void setAuthentication_id(String authenticationId) {
		this.authenticationId = authenticationId;
	}

	public String getClient_id() {
		return clientId;
	}

	public void setClient_id(String clientId) {
		this.clientId = clientId;
	}

	public Integer getUser_id() {
		return userId;
	}

	public void setUser_id(Integer userId) {
		this.userId = userId;
	}

	public byte[] getToken() {
		return token;
	}

	public void setToken(byte[] token) {
		this.token = token;
	}

	public byte[] getAuthentication() {
		return authentication;
	}

	public void setAuthentication(byte[] authentication) {
		this.authentication = authentication;
	}

	public String getRefresh_token() {
		return refreshToken;
	}

	public void setRefresh_token(String refreshToken) {
		this.refreshToken = refreshToken;
	}

}
