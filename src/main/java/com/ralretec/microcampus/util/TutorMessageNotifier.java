/*
 * Routes incoming private tutor chat messages from the messaging layer into storage, broadcasts
 * and system notifications. saveReceivedMessages turns each PRIVATE/FINDTUTOR event's JSON body
 * into a chat record, a friend entry and a recent-message entry, then writes each kind in one
 * batch. onMessagesReceived decides which notification to show for the same events.
 * dispatchMessage handles one record: it either broadcasts it to an open chat window with a
 * matching id, or raises the unread count and refreshes the list or posts a notification. Shared
 * state lives outside the class, in the DAOs, AppPreferences and ChatActivity.activeChatId.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.tutor.ChatActivity;
import com.ralretec.microcampus.ui.tutor.FindTutorPrivateLetterActivity;
import com.ralretec.microcampus.ui.tutor.model.FriendDao;
import com.ralretec.microcampus.ui.tutor.model.FriendInfo;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.xmpp.messagehandler.MessageEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Title：消息通知封装类
 * <p/>
 * Description： 消息通知封装类
 */
public class TutorMessageNotifier {


    /**
     * 保存最近的消息
     *
     * @param context  - 上下文
     * @param category - 内容类型
     * @param message  - 消息对象 {@link RecentMessage}
     */
    public static void saveRecentMessage(Context context, int category, RecentMessage message, String sender) {
        // 格式化消息
        message = getRecentMessage(context, category, message, sender);

        // 缓存消息
        RecentMessageDao.getInstance(context)
                .upsertMessage(message);
    }

    /**
     * 根据内容类型格式化消息
     *
     * @param category - 内容类型
     * @param message  - 消息对象  {@link RecentMessage}
     */
    public static RecentMessage getRecentMessage(Context context, int category, RecentMessage message, String sender) {
        // Placeholder text replaces the body only when the message itself has category 2. The
        // category argument then picks the placeholder: 1 for an image, 2 for voice; any other
        // value keeps the text.
        if (message.getCategory() == 2) {
            if (category == 1) {
                message.setText("[图片文件]");
            } else if (category == 2) {
                message.setText("[语音文件]");
            }
        }

        return message;
    }

    /**
     * 服务器消息下发
     *
     * @param context         - 上下文
     * @param messageRecord   - 消息记录
     * @param category        - 指定类型
     * @param toUserID        - 接收者用户ID
     * @param targetID        - 目标ID={用户 or 群组ID}
     * @param receiverName    - 接收者名称
     * @param text            - 消息文本
     * @param type            - 消息内容类型
     * @param receiverShowId  - 接收者showId
     * @param isForgroundMode - 是否前台模式
     */
    public static void dispatchMessage(Context context, MessageRecord messageRecord,
                                       int category, long toUserID, long targetID, String receiverName, String text, int type, int receiverShowId, boolean isForgroundMode) {
        // 前台消息
        if (isForgroundMode) {// 当前正在相应聊天窗口
            // A record is broadcast only when the open chat window's id matches targetID. In that
            // case no unread count or notification is raised.
            if (ChatActivity.activeChatId == targetID) {
                Intent intent = new Intent("com.ralretec.microcampus.action.ACTION_MESSAGE_PUSH");
                intent.putExtra("message", messageRecord);
                intent.putExtra("sender_name", receiverName);
                // 播放震动
                context.sendBroadcast(intent);
                vibrateOnShake(context);
            } else {
                // Only category 2 gets a handler; it falls into default, which just breaks. The
                // helper receives this method's type in its category slot and category in its type
                // slot, so category selects the unread counter.
                switch (category) {
                    case 2: {
                        clearUnreadAndRefresh(context, toUserID, type, receiverName, null, text, category);
                    }
                    default:
                        break;
                }
            }
        } else {// 后台消息通知
            switch (category) {
                case 2: {
                    // In the background, the same category-2 message raises the unread count and
                    // posts a system notification instead of refreshing the list.
                    markReadAndNotify(context, toUserID, type, receiverName, receiverShowId, text, category);
                }
                default:
                    break;
            }
        }
    }

    /**
     * 通知最近消息列表的更新
     */
    public static void notifyMessageListUpdate(Context context) {
        // The app-level sort runs before the broadcast, so listeners that reload the list see its
        // result.
        MicroCampusApp.getInstance().sortRecentMessages();

        Intent intent = new Intent();
        intent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
        context.sendBroadcast(intent);
    }

    /**
     * 通知聊天
     */
    public static void notifyChatMessage(Context context, long senderId, int senderType, String senderName,
                                         int receiverShowId, String text, int type) {
        launchChatActivity(context, senderId, senderType, senderName, receiverShowId, text, type, false);
    }

    /**
     * 设备振动
     *
     * @param context 上下文
     */
    public static void vibrateOnShake(Context context) {
        long previousTime = AppPreferences.getInstance().getLastShakeTime();
        long now = System.currentTimeMillis();
        // Whole seconds are compared: 1999 ms since the last vibration gives 1 and is skipped,
        // while 2000 ms gives 2 and vibrates.
        long elapsedTime = now - previousTime;
        // 前后两次摇动时间差大于两秒再进行摇动
        if ((elapsedTime / 1000) >= 2) {
            // 记录上次摇动时间
            AppPreferences.getInstance().setLastShakeTime(now);
            // The time was stored just before this, so any further call within two seconds does
            // nothing.
            long times[] = {0, 100, 200, 300, -1};
            SystemUiUtils.vibrate(context, times, -1);
        }
    }

    /**
     * Returns a positive value when the new key is ahead, zero when the keys are equal and a
     * negative value when it is behind. Returns Long.MIN_VALUE when either key cannot be parsed.
     * Example: new "3_5" against known "2_10" gives 1*2147483646 + (5-10) = 2147483641.
     */
    public static long compareSequenceKeys(String newSequenceKey, String knownSequenceKey) {
        // 当等于-1时，新sequenceKey为0_1时，或者0_0则比较大
        if ("-1".equals(knownSequenceKey)) {
            // Only "0_1" yields 1 here; every other new key, "0_0" included, yields
            // Long.MAX_VALUE.
            return "0_1".equals(newSequenceKey) ? 1L : Long.MAX_VALUE;
        }

        try {
            long[] newKey = parseSequenceKey(newSequenceKey);
            long[] knownKey = parseSequenceKey(knownSequenceKey);

            long diff = (newKey[0] - knownKey[0]) * 2147483646L;
            diff = diff + (newKey[1] - knownKey[1]);
            return diff;
        } catch (Exception e) {
        }

        return Long.MIN_VALUE;
    }

    /**
     * An empty string returns null, which makes compareSequenceKeys fall to Long.MIN_VALUE. Parts
     * after the second '_' are ignored, and a key without '_' throws
     * ArrayIndexOutOfBoundsException.
     */
    public static long[] parseSequenceKey(String seq) {
        long[] result = null;
        if (!TextUtils.isEmpty(seq)) {
            String[] split = seq.split("_");
            result = new long[]{Long.parseLong(split[0]), Long.parseLong(split[1])};
        }
        return result;
    }

    /**
     * Collects recent-message entries during one save pass, keyed by "category$id" (category 2 and
     * id 15 give "2$15"). Repeated messages from one sender therefore collapse into a single
     * entry.
     */
    private static class RecentMessageBuffer {
        Map<String, RecentMessage> recentMap;
        List<RecentMessage> recentList;

        public RecentMessageBuffer() {
            recentMap = new HashMap<String, RecentMessage>();
            recentList = new ArrayList<RecentMessage>();
        }

        public void add(RecentMessage recent) {
            // 类别为3的消息不缓存
            if (3 != recent.getCategory()) {
                // The newest message replaces the stored one but inherits its count plus one, so
                // three messages from one sender end as the third with unread 3.
                RecentMessage old = get(recent.getCategory(), recent.getId());
                if (old == null) {
                    recent.setUnread(1);
                } else {
                    recent.setUnread(old.getUnread() + 1);
                }

                put(recent);
            }
        }

        public List<RecentMessage> getAllRecentMessage() {
            // Returns a new list, and the map values in it follow HashMap order, not arrival
            // order.
            List<RecentMessage> list = new ArrayList<RecentMessage>(recentList);
            list.addAll(recentMap.values());
            return list;
        }

        private String buildKey(int category, long id) {
            return new StringBuilder(String.valueOf(category)).append("$")
                    .append(id).toString();
        }

        private RecentMessage get(int category, long id) {
            return recentMap.get(buildKey(category, id));
        }

        private void put(RecentMessage recent) {
            recentMap.put(buildKey(recent.getCategory(), recent.getId()),
                    recent);
        }
    }

    /**
     * 接受接口发过来的消息
     */
    @SuppressWarnings("unchecked")
    public static void onMessagesReceived(Context context, ArrayList<MessageEvent> messageEvents) {
        // A single event raises a notification with the sender's name and content; a batch gets
        // one summary notification with a count.
        if (messageEvents.size() == 0) {
            return;
        }
        if (messageEvents.size() == 1) {
            MessageEvent messageEvent = messageEvents.get(messageEvents.size() - 1);

            String body = messageEvent.getBody();
            String type = messageEvent.getType();
            String action = messageEvent.getAction();
            Map<String, Object> bodyMap = (Map<String, Object>) JSON.parse(body);
            // A null or empty JSON body ends handling with no notification.
            if (bodyMap == null || bodyMap.isEmpty()) {
                return;
            }

            MessageData messageData = new MessageData(bodyMap);
            Number id = messageData.getFromId();
            int receiverType = messageData.getSenderType();
            int category = messageData.getContentType();
            String senderName = messageData.getSenderName();
            String contentText = messageData.getContent();
            // Type 2 makes launchChatActivity target ChatActivity and choose the notification text
            // by category.
            if (type.equals("PRIVATE") && action.equals("FINDTUTOR")) {
                //家教
                notifyChatMessage(context, id.intValue(), category, senderName, receiverType, contentText, 2);
            }
            return;
        }
        // In a batch, events with empty JSON are skipped and only FINDTUTOR events are counted.
        int findTutorPriWhat = 0;
        for (int i = 0; i < messageEvents.size(); i++) {
            MessageEvent messageEvent = messageEvents.get(i);
            String type = messageEvent.getType();
            String body = messageEvent.getBody();
            Map<String, Object> bodyMap = (Map<String, Object>) JSON.parse(body);
            if (bodyMap == null || bodyMap.isEmpty()) {
                continue;
            }

            if (type.equals("PRIVATE") && "FINDTUTOR".equals(messageEvent.getAction())) {
                findTutorPriWhat++;
            }
        }

        Context context1 = context;
        String ticker = "您收到";

        StringBuilder builder = new StringBuilder();
        // 更新消息通知
        builder.append(ticker);
        String messageTitle = "";
        // messageTitle is set only when at least one FINDTUTOR event was counted, and that gates
        // the notification below; three such events give the text "您收到3条聊天消息".
        if (findTutorPriWhat > 0) {
            builder.append(findTutorPriWhat).append("条聊天消息");
            messageTitle = "校园助手";
        }
        builder.trimToSize();
        Intent intent1;
        if (messageTitle.equals("校园助手")) {
            intent1 = new Intent();
            // Tapping the summary opens FindTutorPrivateLetterActivity rather than a single chat.
            intent1.setClass(context1, FindTutorPrivateLetterActivity.class);

            showNotification(context1, intent1, messageTitle,
                    builder.toString());
        }
    }

    /**
     * 保存接口发过来的消息
     *
     * @param messageEvents 返回消息
     * @return false：没有更新 true：有更新
     */
    @SuppressWarnings("unchecked")
    public static boolean saveReceivedMessages(Context context,
                                               ArrayList<MessageEvent> messageEvents) {
        List<MessageRecord> messageGroupRecords = new ArrayList<MessageRecord>();
        Map<Integer, FriendInfo> friendsMap = new HashMap<Integer, FriendInfo>();
        RecentMessageBuffer messageBuffer = new RecentMessageBuffer();

        for (int i = 0; i < messageEvents.size(); i++) {
            MessageEvent messageEvent = messageEvents.get(i);
            String body = messageEvent.getBody();
            String type = messageEvent.getType();
            String action = messageEvent.getAction();
            // Events missing a type or body, or whose JSON is empty, are skipped without affecting
            // the rest of the batch.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(body)) {
                continue;
            }
            Map<String, Object> bodyMap = (Map<String, Object>) JSON.parse(body);
            if (bodyMap == null || bodyMap.isEmpty()) {
                continue;
            }

            MessageData messageData = new MessageData(bodyMap);
            String content = messageData.getContent();
            Number id = messageData.getFromId();
            String name = messageData.getSenderName();
            String userLogo = messageData.getSendAvatar();
            int receiverShowId = messageData.getSenderType();
            int category = messageData.getContentType();
            Date date = messageData.getSendTime();
            if (type.equals("PRIVATE") && action.equals("FINDTUTOR")) {
                // The map is keyed by sender id, so a sender seen several times in the batch is
                // saved once, with the details from their last event.
                friendsMap.put(id.intValue(), new FriendInfo(id.intValue(), name, userLogo, receiverShowId, ""));

                // Each record gets a file name ending in .m4a that is built from the current time
                // in milliseconds.
                MessageRecord groupMessageRecord = MessageRecord.fromChatMessage(2, messageData, "chat_record_friend" + System.currentTimeMillis() + ".m4a");
                messageGroupRecords.add(groupMessageRecord);

                // Category 5 content becomes the tutor-info placeholder only in the recent-list
                // entry; the chat record is built from the original data.
                if (category == 5) {
                    content = "[家教信息]";
                }
                RecentMessage recent = getRecentMessage(context, category, new RecentMessage(2, id.intValue(),
                        userLogo, name, content, -1, date), name);
                messageBuffer.add(recent);
            }
        }

        // Show-time flags are set before saving so that they are stored with the records.
        List<MessageRecord> gMessagesRecords = markShowSendTime(messageGroupRecords);
        MessageRecordDbHelper.getInstance(context).saveAll(gMessagesRecords);
        FriendDao.getInstance(context).saveAll(new ArrayList<FriendInfo>(friendsMap.values()));
        RecentMessageDao.getInstance(context).mergeMessages(messageBuffer.getAllRecentMessage());


        // Only chat records count as an update, so a batch without PRIVATE/FINDTUTOR events
        // returns false.
        boolean receivedNewMessage = !gMessagesRecords.isEmpty();
        //释放内存
        gMessagesRecords.clear();
        friendsMap.clear();
        System.gc();
        return receivedNewMessage;
    }

    /**
     * Sets showSendTime to 1 (show) or 2 (hide) on each record in place and returns the same list.
     * Each record is compared with the one before it in the list. The first is compared with the
     * latest record the database marks as shown for its chat, and if there is none it is shown.
     */
    private static List<MessageRecord> markShowSendTime(
            List<MessageRecord> messageRecords) {
        // 标记是否显示发送时间
        Date previousTime = null;
        for (int i = 0; i < messageRecords.size(); i++) {
            MessageRecord messageRecord = messageRecords.get(i);
            if (i == 0) {
                MessageRecord lastMessage = MessageRecordDbHelper
                        .getInstance(MicroCampusApp.getInstance()
                                .getApplicationContext())
                        .getLastShowSendTimeRecord(
                                messageRecord.getChatType(),
                                messageRecord.getChatId());
                if (lastMessage != null) {
                    previousTime = lastMessage.getSendTime();
                } else {
                    messageRecord.setShowSendTime(1);
                    continue;
                }
            } else {
                previousTime = messageRecords.get(i - 1).getSendTime();
            }
            // Minutes are whole numbers by integer division: sends at 10:00 and 10:02:59 give 2
            // and hide the time, while 10:00 and 10:03 give 3 and show it.
            long elapsedTime = (messageRecord.getSendTime().getTime() - previousTime
                    .getTime()) / 1000 / 60;
            if (elapsedTime >= 3) {
                messageRecord.setShowSendTime(1);
            } else {
                messageRecord.setShowSendTime(2);
            }
        }
        return messageRecords;
    }

    /**
     * 未读消息+1 ，并更新消息页面
     */
    private static void clearUnreadAndRefresh(Context context, long id, int category, String sender, String senderImg,
                                              String message, int type) {
        RecentMessageDao.getInstance(context)
                .incrementUnread(type, id);
        // The refresh follows the count change, so the reloaded list includes the new count.
        TutorMessageNotifier.notifyMessageListUpdate(context);

        vibrateOnShake(context);
    }

    /**
     * 未读消息+1、显示通知
     */
    private static void markReadAndNotify(Context context, long id, int category, String sender, int receiverShowId,
                                          String message, int type) {
        RecentMessageDao.getInstance(context)
                .incrementUnread(type, id);

        // The notification is built by notifyChatMessage with this method's type, so only type 2
        // targets ChatActivity.
        TutorMessageNotifier.notifyChatMessage(context, id, category, sender, receiverShowId, message, type);
    }

    /**
     * 启动聊天窗口
     */
    private static void launchChatActivity(Context context, long id, int category, String sender, int receiverShowId,
                                           String message, int type, boolean isForgroundMode) {
        // The only caller passes false, so both blocks below run whenever type is 2. For any other
        // type, the intent has no target and the title and text stay empty.
        Intent intent = new Intent();
        if (!isForgroundMode) {
            if (type == 2) {
                intent.setClass(context, ChatActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", sender);
                intent.putExtra("receiverType", receiverShowId);
                intent.putExtra("type", type);
            }
        }

        String text = "";
        String title = "";
        if (!isForgroundMode) {
            if (type == 2) {
                // Category selects the text: 0 shows the message itself, while 1, 2 and 5 show
                // placeholders. Any other category leaves the text empty, with the sender as the
                // title.
                switch (category) {
                    case 0: {
                        text = message;
                        title = sender;
                        break;
                    }
                    case 1: {
                        text = "[图片文件]";
                        title = sender;
                        break;
                    }
                    case 2: {
                        text = "[语音文件]";
                        title = sender;
                        break;
                    }
                    case 5: {
                        text = "[家教信息]";
                        title = sender;
                        break;
                    }
                    default:
                        title = sender;
                        break;
                }
            }
        }

        // The intent is handed to the notification rather than started here.
        showNotification(context, intent, title, text);
    }

    private static void showNotification(Context context, Intent intent,
                                         String messageTitle, String messageContent) {
        SystemUiUtils.showNotification(context, intent, messageTitle,
                messageContent);
    }


}
