/*
 * Stand-in for the way Umeng feedback tells of a new reply (the feedback stand-in gets no replies).
 */
package com.umeng.fb;

public enum NotificationType {
	NotificationBar
}
