/*
 * Maps a chat ApiException to local cleanup: only code 15028 carrying a non-empty message is
 * handled, by deleting the chat's recent-message entry and clearing its stored records. The
 * boolean tells the caller whether that cleanup ran.
 */
package com.ralretec.microcampus.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.util.Logger2;

/**
 * 消息通用错误处理器.
 * 
 */
public class MessageErrorHandler {

	private final static String tag = MessageErrorHandler.class.getSimpleName();

	/**
	 * 统一处理聊天错误信息.
	 * 
	 * @param activity
	 *            Android 上下文运行环境
	 * @param ex
	 *            异常信息
	 * @param chatId
	 *            聊天ID
	 * @return 返回是否处理了异常
	 */
	public static boolean handleChatError(Activity activity, ApiException ex,
			long chatId) {
		boolean hasHandled = false;
		if (ex != null) {
			int code = ex.getExCode();
			if (!TextUtils.isEmpty(ex.getExMessage())) {
				try {
					Logger2.d(tag, "handle message error.");
					// The application instance serves as the Context for both database helpers.
					MicroCampusApp app = MicroCampusApp.getInstance();
					switch (code) {
					case 15028:
							Logger2.d(tag, "handle chat personal error.");
							resetPersonalChat(app, chatId);
							// Set only after resetPersonalChat returns, so an exception from the
							// cleanup, caught below, leaves the result false.
							hasHandled = true;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return hasHandled;
	}

	/**
	 * 清空个人聊天的所有信息和聊天记录.
	 * 
	 * @param context
	 *            Android 运行环境
	 * @param chatId
	 *            聊天ID
	 */
	private static void resetPersonalChat(Context context, long chatId) {
		RecentMessageDao.getInstance(context).deleteMessage(chatId);
		MessageRecordDbHelper.getInstance(context).clearTable(2,
				chatId);
	}
}
