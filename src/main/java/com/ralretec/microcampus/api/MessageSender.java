package com.ralretec.microcampus.api;

import android.content.Context;
import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;

import java.io.File;

/**
 * 消息发送接口.
 * 
 * @see ApiClient
 * 
 */
public class MessageSender {

	/**
	 * 发送消息到服务器.
	 * 
	 * @param context
	 *            Android上下文运行环境
	 * @param record
	 *            提交的消息数据
	 * @param token
	 *            用户身份修改id
	 * @param callback
	 *            对请求结果的异步处理回调
	 */
	public static void sendMessage(Context context, MessageRecord record,
			String token, ApiCallback callback) {

		// Only types 0 and 2 are handled. Any other type returns without touching the callback, so
		// the caller sees neither success nor failure.
		switch (record.getType()) {
		case 0:
			sendToChat(context, record.getChatType(), record.getChatId(),
					token, record.getText(), callback);
			break;
		case 2:
			// Plain concatenation, so the media dir must end with a separator. For type 2 the
			// record text is the file name.
			String file = MicroCampusApp.getInstance().getMediaDir()
					+ record.getText();
			sendVoice(context, record.getChatType(), record.getChatId(), token,
					record.getDuration(), file, callback);
			break;
		}
	}

	/**
	 * 发送图片消息.
	 * 
	 * @param context
	 *            Android上下文运行环境
	 * @param record
	 *            提交的消息数据
	 * @param token
	 *            用户身份修改id
	 * @param option
	 *            监听器
	 * @param callback
	 *            对请求结果的异步处理回调
	 */
	public static void sendImageMessage(Context context, MessageRecord record,
			String token, FormUploader.RecordProgressListener option, ApiCallback callback) {
		// The preview value is used as the file name under the image dir; the same separator rule
		// applies.
		String file = MicroCampusApp.getInstance().getImageDir()
				+ record.getPreview();
		sendRecord(context, record.getChatType(), record.getChatId(), token,
				file, record, option, callback);
	}

	/**
	 * 发送图片或语音消息.
	 * 
	 * @param context
	 *            Android上下文运行环境
	 * @param token
	 *            用户身份修改id
	 * @param record
	 *            消息数据
	 * @param callback
	 *            对请求结果的异步处理回调
	 */
	public static void sendMediaMessage(Context context, MessageRecord record,
			String token, ApiCallback callback) {
		// Type 1 posts the thumbnail and type 2 the text. Other types do nothing and never call
		// the callback.
		switch (record.getType()) {
		case 1:
			MessageApi.postRequest(context, record.getThumbnail(), token,
					callback);
			break;
		case 2:
			MessageApi.postRequest(context, record.getText(), token, callback);
			break;
		}
	}

	/**
	 * 根据聊天类型发送文字消息.
	 * 
	 * @param context
	 *            Android上下文运行环境
	 * @param chatType
	 *            聊天类型
	 * @param chatId
	 *            聊天ID
	 * @param token
	 *            用户身份修改id
	 * @param text
	 *            发送的文本消息
	 * @param callback
	 *            对请求结果的异步处理回调
	 */
	private static void sendToChat(Context context, int chatType, long chatId,
			String token, String text, ApiCallback callback) {
		// Only chat type 2 is sent. Other chat types return without any callback call.
		switch (chatType) {
		case 2:
			MessageApi.sendTextMessage(context, chatId, token, text, callback);
			break;
		}
	}

	/**
	 * 根据聊天类型发送语音消息.
	 * 
	 * @param context
	 *            Android 上下文运行环境
	 * @param chatType
	 *            聊天类型
	 * @param chatId
	 *            聊天ID
	 * @param token
	 *            用户身份修改id
	 * @param duration
	 *            语音时长
	 * @param filePath
	 *            发送的语音文件路径
	 * @param callback
	 *            对请求结果的异步处理回调
	 */
	private static void sendVoice(Context context, int chatType, long chatId,
			String token, int duration, String filePath, ApiCallback callback) {
		if (TextUtils.isEmpty(filePath)) {
			// Called directly on the caller's thread, with no onStart and no handler message.
			callback.notifyFailure();
		} else {
			File voiceFile = new File(filePath);
			switch (chatType) {
			case 2:
				MessageApi.sendRecordMessage(context, chatId, token, duration,
						voiceFile, callback);
				break;
			}
		}
	}

	/**
	 * 根据聊天类型发送图片.
	 * 
	 * @param context
	 *            Android 上下文运行环境
	 * @param chatType
	 *            聊天类型
	 * @param chatId
	 *            聊天ID
	 * @param token
	 *            用户身份修改id
	 * @param filePath
	 *            发送的图片文件路径
	 * @param record
	 *            消息数据
	 * @param option
	 *            监听器
	 * @param callback
	 *            对请求结果的异步处理回调
	 */
	private static void sendRecord(Context context, int chatType, long chatId,
			String token, String filePath, MessageRecord record,
			FormUploader.RecordProgressListener option, ApiCallback callback) {
		if (TextUtils.isEmpty(filePath)) {
			callback.notifyFailure();
		} else {
			File imageFile = new File(filePath);

			// As in sendVoice, only chat type 2 is sent, and other types never reach the callback.
			switch (chatType) {
			case 2:
				MessageApi.sendImageMessage(context, chatId, token, imageFile,
						record, option, callback);
				break;
			}
		}
	}
}
