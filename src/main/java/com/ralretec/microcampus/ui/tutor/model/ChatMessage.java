/*
 * Carries one chat message as plain fields: a current user and another user, each with an id and a
 * type, plus a state, a creation time and typed content, each with a getter and setter.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * @description聊天实体类
 */
public class ChatMessage {

    /**
     * Every field here is a boxed type and starts null; unboxing an unset one, for example long t
     * = getCreateDate(), throws NullPointerException.
     */
    private Long id;
    private String state;
    /**
     * The current user and the other user each have an id and an integer type; the two pairs are
     * stored separately and nothing here ties them together or compares them.
     */
    private Long currentUserId;
    private Integer currentUserType;
    private Long userId;
    private String userName;
    private Integer userType;
    private String userIcon;
    /**
     * createDate is a plain Long number, not a Date; no conversion or check is done when it is set
     * or read.
     */
    private Long createDate;
    private String content;
    /**
     * contentType is an integer kept beside content; nothing here checks that the two agree.
     */
    private Integer contentType;

    public Integer getCurrentUserType() {
		return currentUserType;
	}

	public void setCurrentUserType(Integer currentUserType) {
		this.currentUserType = currentUserType;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Long getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(Long currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

}
