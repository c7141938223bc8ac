/*
 * IntentService that handles two kinds of XMPP intents on its worker thread. For a pushed message,
 * it drops the message unless the account before "@" in the recipient matches the stored,
 * logged-in login name. A PRIVATE payload with action FINDTUTOR is saved as a friend, a message
 * record and a recent-message entry, then passed to TutorMessageNotifier. For a batch of fetched
 * messages, it saves them and then chooses between a list refresh, a broadcast to the open chat or
 * a full notification. The choice depends on whether the app is in front and which chat is open.
 */
package com.ralretec.microcampus.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.tutor.ChatActivity;
import com.ralretec.microcampus.ui.tutor.model.FriendDao;
import com.ralretec.microcampus.ui.tutor.model.FriendInfo;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.util.Logger2;
import com.ralretec.microcampus.util.MessageData;
import com.ralretec.microcampus.util.TutorMessageNotifier;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * xmpp消息推送服务.
 */
public class XmppPushAndGetZSXYService extends IntentService {

    private final String tag = XmppPushAndGetZSXYService.class.getSimpleName();

    public XmppPushAndGetZSXYService() {
        super("XmppPushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger2.log(tag, "onHandleIntent start");
        if(intent.getAction().equals("com.ralretec.zhangshangxiyou.xmpp.action.MESSAGE_PUSH")) {
            String dataPayload = intent.getStringExtra("data_notify_json");
            String dataMessageType = intent.getStringExtra("data_message_type");
            String messageTo = intent.getStringExtra("data_message_to");
            String messageAction = intent.getStringExtra("data_message_action");

            String loginName = UserPreferences.getInstance().getLoginName();
            if (TextUtils.isEmpty(loginName)) {
                return;
            }
            // Assumes the stored login name is numeric; it is compared with the number taken from
            // the recipient address.
            long accountId = Long.parseLong(loginName);
            long messageAccountId = getAccountId(messageTo);
            // The message must be for this account, the login must have succeeded and a message
            // type must be present; otherwise the intent is dropped silently.
            if(accountId == messageAccountId && UserPreferences.getInstance().getLoginSuccess() && !TextUtils.isEmpty(dataMessageType)) {
                boolean topActivity = MicroCampusApp.getInstance().isTopActivity();
                Context context = getApplicationContext();
                if (!TextUtils.isEmpty(dataPayload)) {
                    Map data = (Map) JSON.parse(dataPayload);
                    if (data != null && !data.isEmpty()) {
                        MessageData messageData = new MessageData(data);
                        // Only PRIVATE messages are handled; any other type is parsed and then
                        // dropped.
                        if (dataMessageType.equals("PRIVATE")) {
                            dispatchPrivateMessage(context, messageAction, messageData, topActivity);
                        }
                    }
                }
            }
        } else if(intent.getAction().equals("com.ralretec.zhangshangxiyou.xmpp.action.MESSAGE_GET")) {
            ArrayList messages = intent.getParcelableArrayListExtra("data_notify_json");
            boolean topActivity = MicroCampusApp.getInstance().isTopActivity();
            Context context = getApplicationContext();
            // The modified flag reports whether saving changed anything; the later list refresh
            // depends on it.
            boolean modified = TutorMessageNotifier.saveReceivedMessages(context, messages);
            if(topActivity) {
                // When ChatActivity.activeChatId is -1, the list is refreshed, and only if
                // something changed; any other value makes the service broadcast so the open chat
                // can reload.
                if(ChatActivity.activeChatId == -1L) {
                    if (modified) {
                        TutorMessageNotifier.notifyMessageListUpdate(context);
                        TutorMessageNotifier.vibrateOnShake(context);
                    }
                }else {
                    context.sendBroadcast(new Intent("com.ralretec.microcampus.action.ACTION_MESSAGE_GET"));
                    TutorMessageNotifier.vibrateOnShake(context);
                }
            } else {
                // With the app in the background, TutorMessageNotifier handles the whole batch of
                // messages.
                TutorMessageNotifier.onMessagesReceived(context, messages);
            }
        }
    }

	private void dispatchPrivateMessage(Context context, String action,
			MessageData messageData, boolean topActivity) {
		// Only the FINDTUTOR action is handled; other actions are ignored.
		if(action.equals("FINDTUTOR")){
			saveTutorMessage(context, messageData, topActivity);
		}

	}
    /**
     * 处理家教消息
     * @param context
     * @param messageData
     * @param topActivity
     */
    private void saveTutorMessage(Context context, MessageData messageData,boolean topActivity) {  
        int chatType=messageData.getContentType();
		int fromId=messageData.getFromId().intValue();
   	    String message = messageData.getContent();
        Date sendTime=messageData.getSendTime();
        String name=messageData.getSenderName();
        String avatar=messageData.getSendAvatar();
        int role=messageData.getSenderType();
        
        //　保存好友信息
 		FriendDao friendDao = FriendDao.getInstance(context);
 		FriendInfo chatmessage = new FriendInfo(fromId,name,avatar,role,"");
 		friendDao.saveOrUpdate(chatmessage);
 	    
 		
 		//　保存聊天记录
 		long time=System.currentTimeMillis();
 		// The file name comes from the current time, for example time 1000 gives
 		// "chat_record_friend1000.m4a".
 		String voiceUrl="chat_record_friend"+time+".m4a";
 		MessageRecordDbHelper recordDbHelper = MessageRecordDbHelper.getInstance(context);
 		MessageRecord record = recordDbHelper.save(MessageRecord.fromChatMessage(2, messageData, voiceUrl));
 		
 		// Content type 5 is shown as the "[家教信息]" label in the recent-message preview instead of
 		// its raw content.
 		if(chatType==5)
 			message = "[家教信息]";
 		
 		TutorMessageNotifier.saveRecentMessage(context, chatType, new RecentMessage(2, fromId, avatar, name, message,0,sendTime),
				name);
        TutorMessageNotifier.dispatchMessage(context, record, 2, fromId, fromId, name, message, chatType, role,topActivity);
 				
 
		
	}
    
  /**
   * Takes the account number before the first "@", so "12345@host" gives 12345; a null or empty
   * address gives -1.
   */
  private long getAccountId(String messageTo) {
        if(!TextUtils.isEmpty(messageTo)) {
            String[] userList = messageTo.split("@");
            if(userList != null && userList.length > 0) {
                return Long.parseLong(userList[0]);
            }
        }
        return -1;
    }
}
