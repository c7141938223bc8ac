/*
 * Gives typed access to one message held as a map of field names to values. Each getter reads one
 * key through getValue, which returns null when the map itself is null. When the key is absent,
 * each getter falls back to a default: -1 or 0 for numbers, an empty string for text and null for
 * dates.
 */
package com.ralretec.microcampus.util;

import java.util.Date;
import java.util.Map;

/**
 * 消息Data
 * 
 */
public class MessageData {
	// message值
	private Map<String,Object> values;

	// 构造函数
	public MessageData(Map<String,Object> values){
		this.values=values;
	}
	// 获取发送方的ID
	public Number getFromId() {
		Object ret = getValue("fromId");
		if(ret!=null){
			// Accepts any boxed numeric type; the -1 default comes back as an Integer.
			return (Number)ret;
		}
		return -1;
	}

	// 获取接收方的ID
	public int getToId() {
		Object ret = getValue("toId");
		if(ret!=null){
			// Requires an Integer value; a Long or Double under this key throws
			// ClassCastException, as in every getter that casts to Integer.
			return (Integer)ret;
		}
		return -1;
	}

	// 获取聊天内容
	public String getContent() {
		Object ret = getValue("content");
		if(ret!=null){
			// String.valueOf turns any stored type into text, so a number here comes back as its
			// decimal string.
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取聊天类型
	public int getContentType() {
		Object ret = getValue("contentType");
		if(ret!=null){
			return (Integer)ret;
		}
		return -1;
	}

	// 获取发送时间
	public Date getSendTime() {
		Object ret = getValue("sendTime");
		if(ret!=null){
			// Expects epoch milliseconds boxed as a Long; an Integer value throws
			// ClassCastException, and the same holds for every Date getter.
			return new Date((Long)ret);
		}
		return null;
	}

	// 获取时长
	public int getDuration() {
		Object ret = getValue("duration");
		if(ret!=null){
			return (Integer)ret;
		}
		return 0;
	}

	// 获取发送者姓名
	public String getSenderName() {
		Object ret = getValue("senderName");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取发送者类型
	public int getSenderType() {
		Object ret = getValue("senderType");
		if(ret!=null){
			return (Integer)ret;
		}
		// Unlike most id and type getters, a missing sender type reads as 0.
		return 0;
	}

	// 获取发送者头像
	public String getSendAvatar() {
		Object ret = getValue("sendAvatar");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取群聊ID
	public int getGroupId() {
		Object ret = getValue("groupId");
		if(ret!=null){
			return (Integer)ret;
		}
		return -1;
	}

	// 获取群名称
	public String getGroupName() {
		Object ret = getValue("groupName");
		if(ret!=null){
			String groupName=String.valueOf(ret);
			return groupName;
		}
		return "";
	}

	public int getTalkId() {
		Object ret = getValue("talkId");
		if(ret!=null){
			return (Integer)ret;
		}
		return -1;
	}

	public String getTalkName() {
		Object ret = getValue("talkName");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取消息主题
	public String getSubject() {
		Object ret = getValue("subject");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取发送图片内容
	public String getImages() {
		Object ret = getValue("images");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取发送语音内容
	public String getVoices() {
		Object ret = getValue("voices");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取内容ID
	public String getContentId() {
		Object ret = getValue("contentId");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取创建时间
	public Date getCreateTime() {
		Object ret = getValue("createTime");
		if(ret!=null){
			return new Date((Long)ret);
		}
		return null;
	}

	// 获取更新时间
	public Date getUpdateTime() {
		Object ret = getValue("updateTime");
		if(ret!=null){
			return new Date((Long)ret);
		}
		return null;
	}

	// 获取接收者ID
	public int getReceiverId() {
		Object ret = getValue("receiverId");
		if(ret!=null){
			return (Integer)ret;
		}
		return -1;
	}

	// 获取班级ID
	public int getClassId() {
		Object ret = getValue("classId");
		if(ret!=null){
			return (Integer)ret;
		}
		return -1;
	}

	// 获取家长ID
	public int getParentId() {
		Object ret = getValue("parentId");
		if(ret!=null){
			return (Integer)ret;
		}
		return -1;
	}

	// 获取学生ID
	public int getStudentId() {
		Object ret = getValue("studentId");
		if(ret!=null){
			return (Integer)ret;
		}
		return -1;
	}

	// 获取申请时间
	public Date getApplyTime() {
		Object ret = getValue("applyTime");
		if(ret!=null){
			return new Date((Long)ret);
		}
		return null;
	}

	// 获取申请ID
	public int getApplyId() {
		Object ret = getValue("applyId");
		if(ret!=null){
			return (Integer)ret;
		}
		return -1;
	}

	// 获取时间
	public Date getTime() {
		Object ret = getValue("time");
		if(ret!=null){
			return new Date((Long)ret);
		}
		return null;
	}

	// 获取用户ID
	public Number getUserId() {
		Object ret = getValue("userId");
		if(ret!=null){
			return (Number)ret;
		}
		return -1;
	}

	// 获取标题
	public String getTitle() {
		Object ret = getValue("title");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取内容地址
	public String getContentUrl() {
		Object ret = getValue("contentUrl");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取封面图片地址
	public String getCoverUrl() {
		Object ret = getValue("coverUrl");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	public String getConverUrl() {
		// Reads the separate key "converUrl", not "coverUrl"; the two getters never fall back on
		// each other.
		Object ret = getValue("converUrl");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}
	
	// 获取发送者头像
	public String getSenderAvatar() {
		Object ret = getValue("senderAvatar");
		if(ret!=null){
			return String.valueOf(ret);
		}
		return "";
	}

	// 获取消息数量
		public int getMomentMessageCounter() {
			// Reads the key "msgNums"; a missing count reads as 0.
			Object ret = getValue("msgNums");
			if(ret!=null){
				return (Integer)ret;
			}
			return 0;
		}
		
		// 获取用户姓名
		public String getUserName() {
			Object ret = getValue("userName");			
			// Casts instead of converting, so a non-string value throws ClassCastException where
			// the String.valueOf getters would not; getUserIcon, getShareContent and getSharePics
			// behave the same way.
			return ret!=null ? (String)ret : "";
		}
		
		// 获取用户头像
		public String getUserIcon() {
			Object ret = getValue("userIcon");			
			return ret!=null ? (String)ret : "";
		}
		// 分享id
		   public long getShareId() {
		        Object o = getValue("shareId");
		        // Any Number is widened to long, so Integer and Long values both work here and in
		        // getOperationTime.
		        return o != null ? ((Number) o).longValue() : -1;
		   }
		   
		// 分享内容
		   public String getShareContent() {
		        Object o = getValue("shareContent");
		        return o != null ? (String) o : "";
		   }
		   
		// 分享类型
		   public int getShareType() {
		        Object o = getValue("shareType");
		        return o != null ? (Integer) o : -1;
		   }
		   
		// 分享图片
		   public String getSharePics() {
		        Object o = getValue("sharePics");
		        return o != null ? (String) o : "";
		   }
		   
		// 操作类型
		   public int getOperationType() {
		        Object o = getValue("operationType");
		        return o != null ? (Integer) o : -1;
		   }
		   
		// 操作时间
		   public long getOperationTime() {
		        Object o = getValue("operationTime");
		        return o != null ? ((Number) o).longValue() : -1;
		   }

	   /* 不同平台群聊信息 */
		   public int getIsInterPlatformGroup() {
		        Object o = getValue("isInterPlatformGroup");
		        return o == null ? 0 : (Integer) o;
		   }
	
	   private Object getValue(String key) {
		    // A null map makes every getter return its default instead of throwing.
		    return values != null ? values.get(key) : null;
	   }
}
