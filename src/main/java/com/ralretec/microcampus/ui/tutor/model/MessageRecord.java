/*
 * Represents one chat message of any kind: text, image, voice or find-tutor request, together with
 * the card fields that content messages use. It is Parcelable so it can travel between components.
 * The static factories build unsaved records with a null sqliteId and fill only the fields their
 * type uses, and fromChatMessage turns incoming MessageData into one of those records according to
 * its content type. Every factory calls computeShowSendTime, which asks MessageRecordDbHelper for
 * the last record in the same chat that showed its time, so building a message reads the database.
 */
package com.ralretec.microcampus.ui.tutor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.util.MessageData;
import com.ralretec.microcampus.util.StringDateUtils;

import java.util.Date;
import java.util.Map;

public class MessageRecord implements Parcelable {

	/**
	 * Android finds this field by name when it rebuilds a MessageRecord from a Parcel, so it must
	 * stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<MessageRecord> CREATOR = new MessageRecordCreator();

	/**
	 * Stays null until the record has a database row; every factory passes null here.
	 */
	private Long sqliteId;
	/** 聊天的类型：私信或者群聊 */
	private int chatType;
	/** 对方的id或群的id */
	private long chatId;
	/** 自己是发送方还是接收方 */
	private int isMyMessage;
	private long senderId;

	/**
	 * Set by the factories: 0 for text, 1 for image, 2 for voice and 5 for a find-tutor request.
	 */
	private int type;
	
	/**
	 * Its meaning depends on type: the message text, the picture URL for images, or the local
	 * recording path for voice.
	 */
	private String text;
	
	private Date sendTime;
	
	private int duration;
	
	private String thumbnail;
	
	/**
	 * Image messages store the value passed as resolution here; fromChatMessage fills it with the
	 * content plus "!1024.jpg".
	 */
	private String preview;

	private String recordName;
	
	/**
	 * Taken from the read argument of the factories; fromChatMessage always passes 2.
	 */
	private int isRead;
	/** 发送或接收的状态 */
	private int status;
	/** 是否显示发送时间 */
	private int showSendTime; 
	/** 文件上传或者下载进度 */
	private int progress;
	/** 名片id **/
	private String contentId;
	/** 名片的title **/
	private String title;
	
	/** 名片创建时间 **/
	private Date createTime;
	
	/** 名片修改时间 **/
	private Date updateTime;
	/** 名片内容url **/
	private String contentUrl;
	/** 名片封面url **/
	private String coverUrl;


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the parcel format, and the Parcel constructor reads fields in the
	 * same sequence, so adding or moving a field means changing both places identically. sqliteId
	 * goes through writeValue because it may be null, and each Date is written as its millisecond
	 * time, or -1 when it is null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(sqliteId);
		dest.writeInt(chatType);
		dest.writeLong(chatId);
		dest.writeInt(isMyMessage);
		dest.writeLong(senderId);
		dest.writeInt(type);
		dest.writeString(text);

		if (sendTime == null) {
			dest.writeLong(-1);
		} else {
			dest.writeLong(sendTime.getTime());
		}
		dest.writeInt(duration);
		dest.writeString(thumbnail);
		dest.writeString(preview);
		dest.writeString(recordName);
		dest.writeInt(isRead);
		dest.writeInt(status);
		dest.writeInt(showSendTime);
		dest.writeInt(progress);
		dest.writeString(contentId);
		dest.writeString(title);
		if (createTime == null) {
			dest.writeLong(-1);
		} else {
			dest.writeLong(createTime.getTime());
		}
		if (updateTime == null) {
			dest.writeLong(-1);
		} else {
			dest.writeLong(updateTime.getTime());
		}
		dest.writeString(contentUrl);
		dest.writeString(coverUrl);
	}

	public MessageRecord(Parcel in) {
		// The boxed Long is read back with readValue because writeValue may have stored a null.
		sqliteId = (Long) in.readValue(Long.class.getClassLoader());
		chatType = in.readInt();
		chatId = in.readLong();
		isMyMessage = in.readInt();
		senderId = in.readLong();
		type = in.readInt();
		text = in.readString();
		long time = in.readLong();
		if (time != -1) {
			sendTime = new Date(time);
		} else {
			sendTime = null;
		}
		duration = in.readInt();
		thumbnail = in.readString();
		preview = in.readString();
		recordName = in.readString();
		isRead = in.readInt();
		status = in.readInt();
		showSendTime = in.readInt();
		progress = in.readInt();
		contentId = in.readString();
		title = in.readString();
		long createTimeLong = in.readLong();
		if (createTimeLong != -1) {
			createTime = new Date(createTimeLong);
		} else {
			createTime = null;
		}
		long updateTimeLong = in.readLong();
		if (updateTimeLong != -1) {
			updateTime = new Date(updateTimeLong);
		} else {
			updateTime = null;
		}
		contentUrl = in.readString();
		coverUrl = in.readString();
	}

	/**
	 * Parameter order differs from field order: status comes before sendTime and text, and
	 * duration comes after recordName, so positional calls must follow this signature. sqliteId is
	 * left null.
	 */
	public MessageRecord(int chatType, long chatId, int isMyMessage, long senderId, int type,
						 int status, Date sendTime, String text, String thumbnail, String preview, String recordName, int duration,
						 int isRead, int isShowTime, int progress, String contentId, String title, Date createTime,
						 Date updateTime, String contentUrl, String coverUrl) {
		this.chatType = chatType;
		this.chatId = chatId;
		this.isMyMessage = isMyMessage;
		this.senderId = senderId;
		this.type = type;
		this.text = text;
		this.sendTime = sendTime;
		this.duration = duration;
		this.thumbnail = thumbnail;
		this.preview = preview;
		this.recordName = recordName;
		this.status = status;
		this.isRead = isRead;
		this.showSendTime = isShowTime;
		this.progress = progress;
		this.contentId = contentId;
		this.title = title;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.contentUrl = contentUrl;
		this.coverUrl = coverUrl;
	}
	
	public MessageRecord(Long sqliteId,  int chatType, long chatId,
						 int isMyMessage, long senderId,  int type, int status,
						 Date sendTime, String text, String thumbnail,
						 String preview, String recordName, int duration, int isRead, int isShowTime, int progress,
						 String contentId, String title, Date createTime, Date updateTime, String contentUrl,
						 String coverUrl) {
		this(chatType, chatId, isMyMessage, senderId, type, status, sendTime, text, thumbnail, preview, recordName, duration,
				isRead, isShowTime, progress, contentId, title, createTime, updateTime, contentUrl, coverUrl);
		this.sqliteId = sqliteId;
	}
	
	/**
	 * Copies every field of message and then replaces its row id.
	 */
	public MessageRecord(Long sqliteId, MessageRecord message) {
		this(message);
		this.sqliteId = sqliteId;
	}

	/**
	 * Copies field by field, and the Date fields are shared by reference, so changing one of those
	 * Date objects through either record affects both.
	 */
	public MessageRecord(MessageRecord messageRecord) {
		this.sqliteId = messageRecord.sqliteId;
		this.chatType = messageRecord.chatType;
		this.chatId = messageRecord.chatId;
		this.isMyMessage = messageRecord.isMyMessage;
		this.senderId = messageRecord.senderId;
		this.type = messageRecord.type;
		this.text = messageRecord.text;
		this.sendTime = messageRecord.sendTime;
		this.duration = messageRecord.duration;
		this.thumbnail = messageRecord.thumbnail;
		this.preview = messageRecord.preview;
		this.recordName = messageRecord.recordName;
		this.isRead = messageRecord.isRead;
		this.status = messageRecord.status;
		this.showSendTime = messageRecord.showSendTime;
		this.progress  = messageRecord.getProgress();
		this.contentId = messageRecord.contentId;
		this.title = messageRecord.title;
		this.createTime = messageRecord.createTime;
		this.updateTime = messageRecord.updateTime;
		this.contentUrl = messageRecord.contentUrl;
		this.coverUrl = messageRecord.coverUrl;
	}

	
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Long getSqliteId() {
		return sqliteId;
	}

	public void setSqliteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public long getChatId() {
		return chatId;
	}

	public void setChatId(long chatId) {
		this.chatId = chatId;
	}

	public int getIsMyMessage() {
		return isMyMessage;
	}

	public void setIsMyMessage(int isMyMessage) {
		this.isMyMessage = isMyMessage;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * When sendTime is null this stores the current time, so the first read fixes the value that
	 * later reads and parcels carry.
	 */
	public Date getSendTime() {
		if (sendTime == null) {
			sendTime = new Date();
		}
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getShowSendTime() {
		return showSendTime;
	}

	public void setShowSendTime(int showSendTime) {
		this.showSendTime = showSendTime;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}
	
	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * 生成文本消息
	 * @param chatId
	 *                 对方的id或群的id
	 * @param isMyMessage
	 *                 是否是自己的消息
	 * @param senderId
	 *                 发送方id
	 * @param sendTime
	 *                 发送时间
	 * @param status
	 *                 当前消息的状态
	 * @param text
	 *                 发送内容
	 */
	public static MessageRecord getTextMessage(int chatType, long chatId,
			int isMyMessage, long senderId, Date sendTime, int status,
			String text, int read) {
		// Card fields get empty strings, media fields get null, and duration and progress get 0.
		int showSendTime = computeShowSendTime(chatType, chatId, sendTime);
		// 消息类型 0：文本
		return new MessageRecord(null, chatType, chatId, isMyMessage, senderId, 0, status, sendTime, text,
				null, null, null, 0, read, showSendTime, 0, "", "", null, null, "", "");
	}

	/**
	 * 生成发布找家教请求的消息
	 */
	public static MessageRecord getFindTutorMessage(int chatType, long chatId,
										   int isMyMessage, long senderId, Date sendTime, int status,
										   String text, int read) {
		// Built like a text message, except that the type code is 5.
		int showSendTime = computeShowSendTime(chatType, chatId, sendTime);
		// 消息类型 5：找家教
		return new MessageRecord(null, chatType, chatId, isMyMessage, senderId, 5, status, sendTime, text,
				null, null, null, 0, read, showSendTime, 0, "", "", null, null, "", "");
	}

	/**
	 * 生成图片消息
	 * @param chatId
	 *                 对方的id或群的id
	 * @param isMyMessage
	 *                 是否是自己的消息
	 * @param senderId
	 *                 发送方id
	 * @param sendTime
	 *                 发送时间
	 * @param status
	 *                 当前消息的状态
	 * @param picUrl
	 *                 图片地址
	 * @param thumnbnailUrl
	 *                 缩略图下载地址
	 */
	public static MessageRecord getImageMessage(int chatType, long chatId, int isMyMessage,
			long senderId, Date sendTime, int status, String picUrl,
			String thumnbnailUrl, String resolution, int read) {
		// picUrl is stored as text, the thumbnail URL as thumbnail, and resolution in preview;
		// recordName stays null.
		int showSendTime = computeShowSendTime(chatType, chatId, sendTime);
		// 消息类型 1：图片
		return new MessageRecord(null, chatType, chatId, isMyMessage, senderId, 1, status, sendTime,
				picUrl, thumnbnailUrl, resolution,null, 0, read, showSendTime, 0, "", "", null, null, "", "");
	}

	/**
	 * 生成录音消息
	 * @param chatId
	 *                 对方的id或群的id
	 * @param isMyMessage
	 *                 是否是自己的消息
	 * @param senderId
	 *                 发送方id
	 * @param sendTime
	 *                 发送时间
	 * @param status
	 *                 当前消息的状态
	 * @param recordPath
	 *                 录音文件本地路径
	 * @param recordName
	 *                 录音文件名
	 * @param duration
	 *                 录音时长
	 */
	public static MessageRecord getRecordMessage(int chatType, long chatId, int isMyMessage, long senderId,
			Date sendTime, int status, String recordPath, String recordName,
			int duration, int read) {
		// recordPath is stored as text, and recordName and duration are kept; thumbnail and
		// preview stay null.
		int showSendTime = computeShowSendTime(chatType, chatId, sendTime);
		// 消息类型 2：语音
		return new MessageRecord(null, chatType, chatId, isMyMessage, senderId, 2, status, sendTime,
				recordPath, null, null, recordName, duration, read, showSendTime, 0, "", "", null, null, "", "");
	}
	/**
	 * 根据收到的消息数据生成MessageRecord，不支持的内容类型返回null
	 */
	public static MessageRecord fromChatMessage(int chatType, MessageData messageData, String address) {
		// Stays null for any content type other than 0, 1, 2 or 5.
		MessageRecord result = null;
		messageData.getToId();
		int contentType = messageData.getContentType();
		// 收到的消息
		int isMyMessage = 2;
		// Every record built here uses the sender's id as chatId and, except for find-tutor
		// requests, 2 as isMyMessage, whatever chatType is.
		long senderId = messageData.getFromId().longValue();
		Date sendTime = messageData.getSendTime();
		String address2 = messageData.getContent();
		if (contentType == 0) {
			result = MessageRecord.getTextMessage(chatType, messageData.getFromId().longValue(), isMyMessage, senderId, sendTime, 1,
					address2, 2);
		} else if (contentType == 1) {
			// For example, content "u" gives the thumbnail "u!150.jpg" and the resolution slot
			// "u!1024.jpg"; the status is 3 as for voice, while text and find-tutor use 1.
			result = MessageRecord.getImageMessage(chatType, messageData.getFromId().longValue(), isMyMessage, senderId, sendTime, 3,
					address2, address2 + "!150.jpg", address2 + "!1024.jpg", 2);
		} else if (contentType == 2) {
            // The duration is derived from the content string, and the address argument becomes
            // the recordName.
            int duration = StringDateUtils.getDuration(address2);
            result = MessageRecord.getRecordMessage(chatType, messageData.getFromId().longValue(), isMyMessage, senderId, sendTime, 3,
                    address2, address, duration, 2);
        } else if(contentType == 5){
			// Here the isMyMessage slot is filled from the content's source field: "1" gives 1,
			// while "2", any other value or empty content gives 2.
			int isFromStudent;
			if(TextUtils.isEmpty(address2)){
				isFromStudent = 2;
			}else{
				Map<String, Object> contentMap = JSON.parseObject(address2, new MapTypeReference());
				// Concatenation turns a missing key's null into the text "null", which falls to
				// the default of 2.
				String src = contentMap.get("source") + "";
				if(src.equals("2")){
					isFromStudent = 2;
				}else if(src.equals("1")){
					isFromStudent = 1;
				}else {
					isFromStudent = 2;
				}
			}

			result = MessageRecord.getFindTutorMessage(chatType, messageData.getFromId().longValue(), isFromStudent, senderId,
					sendTime, 1, address2, 2);
		}
		return result;
	}
	/**
	 * 计算当前消息是否显示时间，先知道最后一条显示时间的记录，然后，判断是否与当前发送时间之间超过3分钟。<br/>
	 * 若不超过3分钟，则不显示当前时间，若超过3分钟，则显示时间。
	 * @param sendTime
	 *                 当前消息的发送时间
	 * @return 1 显示时间，2 不显示时间
	 */
	public static int computeShowSendTime(int chatType, long chatId, Date sendTime) {
		// The default 1 shows the time when the chat has no earlier record that showed its time.
		int showSendTime = 1;
		MessageRecord lastShowSendTimeRecord = MessageRecordDbHelper.getInstance((MicroCampusApp.getInstance().getApplicationContext()))
				.getLastShowSendTimeRecord(chatType, chatId);
		if (lastShowSendTimeRecord != null) {
			Date lastSendTime = lastShowSendTimeRecord.getSendTime();
			// sendTime must not be null. lastSendTime cannot be null, because getSendTime fills it
			// in.
			long interval = sendTime.getTime() - lastSendTime.getTime();
			// 单位为分钟
			interval = interval / 1000 / 60;
			if (interval < 3) {
				showSendTime = 2;
			}
		}
		return showSendTime;
	}
}
