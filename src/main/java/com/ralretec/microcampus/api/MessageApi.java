/*
 * Static helpers for the messaging endpoints. Each method fills a RequestParams with the sender's
 * stored identity and message fields, then passes it to one ApiClient call with a URL inherited
 * from ServerConfig. Text, voice and image sends differ mainly in the format code, the length
 * value and which ApiClient method receives the file. The callback is passed through untouched.
 */
package com.ralretec.microcampus.api;

import android.content.Context;

import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.util.Logger;

import java.io.File;

public class MessageApi extends ServerConfig {
	private static final String TAG = MessageApi.class.getSimpleName();

	static {
		// Creating one instance at class load runs the ServerConfig constructor before any static
		// method reads the inherited URL fields.
		new MessageApi();
	}

	public static String getUrl(String url) {
		// Appends a bare query marker, e.g. "/chat/list" becomes "/chat/list?"; a null url becomes
		// "null?" through String.valueOf.
		StringBuilder builder = new StringBuilder(String.valueOf(url));
		builder.append("?");
		return builder.toString();
	}

	private static String getAccessToken() {
		return UserPreferences.getInstance().getAccessToken();
	}

	/**
	 * 获取私信列表
	 */
	public static void getPrivateLetterList(Context context, ApiCallback callback) {
		Logger.debug(TAG, "getMe request!");
		String url = getUrl(chatListUrl);
		RequestParams params = new RequestParams();
		// The server-side user id is the stored login name, not the numeric user id.
		params.put("userId", UserPreferences.getInstance().getLoginName());
		ApiClient.get(context, url, params, callback);
	}

	/**
	 * 调取用户token接口
	 */
	public static void getUserToken(Context context, ApiCallback callback) {
		RequestParams params = new RequestParams();
		// Builds the login number from the stored user id, e.g. user id 42 gives "campus_42"; the
		// remaining fields are fixed flag values.
		String loginNumber = "campus_" + UserPreferences.getInstance().getUserId();
		params.put("loginNumber", loginNumber);
		params.put("password", UserPreferences.getInstance().getUserPassword());
		params.put("accountStatus", "1");
		params.put("registerSource", "1");
		params.put("accountType", "1");
		params.put("userType", "9");
		params.put("userName", UserPreferences.getInstance().getUserName());
		params.put("isClassTeacher", "1");
		params.put("isRandomPassword", "0");
		params.put("isImperfect", "1");
		if (UserPreferences.getInstance().getPhoneType().equals(0)) {//网段的加此参数
			params.put("networkSegment", "1");
		}
		ApiClient.post(context, userTokenUrl, params, callback);
	}

	/**
	 * 向个体用户发送消息
	 */
	public static void sendRequest(Context context, RequestParams params, ApiCallback callback) {
		ApiClient.post(context, pushToEachOtherUrl, params, callback);
	}

	/**
	 * 发送文本消息
	 */
	public static void sendTextMessage(Context context, long userId, String userType, String message, ApiCallback callback) {
		// Text messages use format 0 and length 0 and go through sendParams; RequestParams.put
		// drops the blank data and request entries, so they are never sent.
		RequestParams params = new RequestParams();
		// 发送人用户id
		params.put("sendUserId", UserPreferences.getInstance().getLoginName());
		// 接收者id
		params.put("receiverId", String.valueOf(userId));
		// 消息类型 0:表示文本  1：表示图片   2：表示语音
		params.put("format", "0");
		// 语音长度,频次等参数
		params.put("length", "0");
		params.put("realUserId", String.valueOf(UserPreferences.getInstance().getCurrentUserId()));
		// 音频数据
		params.put("data", "");
		// 请求数据
		params.put("request", "");
		// 信息正文
		params.put("body", message);
		// 接收者身份
		params.put("receiverType", userType);
		// 发送这身份
		params.put("sendUserType", "9");
		ApiClient.sendParams(context, pushMessageUrl, params, callback);
	}

	/**
	 * 发送语音消息
	 */
	public static void sendRecordMessage(Context context, long userId, String userType, int duration, File srcFile, ApiCallback callback) {
		// Voice messages use format 2 with the recording duration as length, and the file goes to
		// uploadFile.
		Logger.debug(TAG, "sendPrivateRecordMessage");
		RequestParams params = new RequestParams();
		params.put("sendUserId", UserPreferences.getInstance().getLoginName());
		// 接收者id
		params.put("receiverId", String.valueOf(userId));
		// 消息类型 0:表示文本 1：表示图片 2：表示语音
		params.put("format", "2");
		// 消息正文
		params.put("body", "");
		// 语音长度,频次等参数
		params.put("length", String.valueOf(duration));
		params.put("realUserId", String.valueOf(UserPreferences.getInstance().getCurrentUserId()));
		// 音频数据
		params.put("data", "");
		// 请求数据
		params.put("request", "");
		// 接收者身份
		params.put("receiverType", userType);
		// 发送者身份
		params.put("sendUserType", "9");
		ApiClient.uploadFile(context, pushMessageUrl, params, srcFile, callback);
	}

	/**
	 * 发送图片
	 */
	public static void sendImageMessage(Context context, long userId, String userType, File srcFile, MessageRecord message, FormUploader.RecordProgressListener progressListener, ApiCallback callback) {
		
		// Image messages use format 1 and length 0; uploadRecordFile also receives the
		// MessageRecord and progress listener for this upload.
		Logger.debug(TAG, "sendPersonalImageMessage");
		RequestParams params = new RequestParams();
		// 接收者id
		params.put("receiverId", String.valueOf(userId));
		// 消息类型 0:表示文本 1：表示图片 2：表示语音
		params.put("format", "1");
		// 消息正文
		params.put("body", "");
		// 语音长度,频次等参数
		params.put("length", String.valueOf(0));
		// 发送人用户id
		params.put("sendUserId", UserPreferences.getInstance().getLoginName());
		params.put("realUserId", String.valueOf(UserPreferences.getInstance().getCurrentUserId()));
		// 音频数据
		params.put("data", "");
		// 请求数据
		params.put("request", "");
		// 接收者身份
		params.put("receiverType", userType);
		// 发送这身份
		params.put("sendUserType", "9");
		ApiClient.uploadRecordFile(context, pushMessageUrl, params, srcFile, message, progressListener, callback);
	}

	/**
	 * 穿参方法
	 */
	public static void postRequest(Context context, String urlPath, String jsonString, ApiCallback callback) {
		// The JSON string is handed to ApiClient.downloadFile as is; no RequestParams are built
		// here.
		ApiClient.downloadFile(context, urlPath, jsonString, callback);
	}
}
