/*
 * Holds server endpoints in static fields that the constructor fills, so building any instance
 * overwrites the values every caller reads. Defaults come first; when MicroCampusApp.serverVersion
 * is 1 the XMPP host, message server and service base are taken from the saved local server URL,
 * while port and domain keep their defaults. initUrls then derives the four service endpoints, so
 * it must run after serviceUrl is settled.
 */
package com.ralretec.microcampus.api;

import android.net.Uri;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreferences;

public class ServerConfig {

	/**
	 * XMPP服务器地址
	 */
	public static String xmppHost;

	/**
	 * XMPP服务器端口
	 */
	public static int xmppPort;

	/**
	 * XMPP服务器域
	 */
	public static String xmppDomain;

	/**
	 * 消息服务器地址
	 */
	public static String msgServerUrl;
	
	/**
	 * 业务地址
	 */
	public static String serviceUrl;
	
	/**
	 * 推送接口地址
	 */
	public static String pushMessageUrl;
	
	/**
	 * 获取token接口地址
	 */
	public static String userTokenUrl;
	
	/**
	 * 聊天列表获取接口
	 */
	public static String chatListUrl;
	
	/**
	 * 双方互相推送消息接口
	 */
	public static String pushToEachOtherUrl;
	
	public ServerConfig() {
		xmppHost = "203.0.113.10";
		xmppPort = 6080;
		xmppDomain = "chat.example";
		msgServerUrl = "http://msgserver.example:10001/query";
		serviceUrl = "http://service.example:80";
		// 本地服务器：XMPP主机、消息服务器和业务地址都取本地服务器地址
		if (MicroCampusApp.serverVersion == 1) {
			String localServerUrl = AppPreferences.getInstance().getLocalServerUrl();
			// Uri.getHost drops scheme, port and path, so only the host name is used for XMPP.
			xmppHost = Uri.parse(localServerUrl).getHost();
			msgServerUrl = localServerUrl + "/query";
			serviceUrl = localServerUrl;
		}
		initUrls();
	}
	
	private void initUrls() {
		pushMessageUrl = serviceUrl + "/findPrivateTutor/pushMessageForCampusUrl";
		userTokenUrl = serviceUrl + "/findPrivateTutor/getTokenUserUrl";
		chatListUrl = serviceUrl + "/findPrivateTutor/getChatListOfCampusUrl";
		pushToEachOtherUrl = serviceUrl + "/findPrivateTutor/pushToEachOtherForCampusUrl";		
	}
	
	public String getXMPP_HOST() {
		return xmppHost;
	}

	public int getXMPP_PORT() {
		return xmppPort;
	}

	public String getXMPP_DOMAIN() {
		return xmppDomain;
	}
	
	public String getUSER_TOKEN() {
		return userTokenUrl;
	}

}
