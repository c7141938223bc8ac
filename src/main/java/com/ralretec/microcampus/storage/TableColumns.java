/*
 * Holds the column-name arrays passed as projections to table queries. CampusDatabaseHelper
 * implements this interface, so its subclasses refer to the arrays by their simple names. Each
 * array starts with _id and lists its table's columns in the order onCreate declares them.
 */
package com.ralretec.microcampus.storage;

/**
 * @Description: 数据库各表列名
 * 
 */
public interface TableColumns {
	/**
	 * CourseTblDAO reads values by these index positions, so the trailing numbers must stay in
	 * step with readRow, findById and findByPermit.
	 */
	String[] courseTableColumns = { "_id",// 0
			"course_table_server_id",// 1
			"course_table_campus",// 2
			"course_table_department",// 3
			"course_table_year",// 4
			"course_table_term",// 5
			"course_table_permit",// 6
			"course_table_begin",// 7
			"course_table_end",// 8
			"course_table_state",// 9
	};

	String[] courseColumns = { "_id",
			"course_server_id",
			"course_table_id",
			"course_name",
			"course_teacher",
			"course_intro", "course_state" };

	String[] lessonColumns = { "_id",
			"lesson_server_id",
			"course_id",
			"lesson_room",
			"lesson_weekday",
			"lesson_start_time",
			"lesson_end_time",
			"lesson_start_week",
			"lesson_end_week",
			"lesson_week_type",
			"lesson_classes",
			"lesson_student_count",
			"lesson_state" };

	String[] resourceColumns = { "_id", "type", "account", "password",
			"hasSecurityCode", "resourceId", "verify_type", "available",
			"isactivity" };

	String[] channelColumns = { "_id",
			"id",
			"name",
			"avatar",
			"isSubscribed",
			"description",
			"type",
			"newestTitle",
			"newestTime",
			"unRead",
			"hasNew" };

	String[] infoColumns = { "_id",
			"id",
			"articleTitle",
			"authorName",
			"articleTime",
			"articleDescription",
			"articleContent",
			"articleUrl",
			"coverUrl",
			"contentType",
			"praiseCount",
			"shareCount",
			"favorCount",
			"isFavor",
			"isPraide",
			"isRead",
			"activityNum",
			"activityPlace",
			"activityType",
			"activityTime",
			"activityStatus",
			"joinNum",
			"channelId" };

	// 发现信息
	String[] findColumns = { "_id", "id", "infoType", "content",
			"commentCount", "praiseCount", "isPraised", "isAnonymous",
			"createAt", "imageUrls", "miniPicUrls", "videoUrls", "userId",
			"name", "campusName", "sex", "avatarUrl", "isFollow", "userType",
			"labels", "isVerify" };

	// 联系人
	String[] friendColumns = { "_id", "id", "name", "avatar", "type", "nickname" };

	// 最近联系人
	final static String[] recentMessageColumns = { "_id", "category", "id",
			"avatar", "title", "text", "unread", "time" };

	/**
	 * As in courseTableColumns, the trailing numbers give each column's position in a query
	 * result. Adding a column here also needs the CREATE TABLE in onCreate to change, and existing
	 * files need a version raise with an upgrade step.
	 */
	String[] announcementColumns = { "_id", // 0
			"accountId", // 1
			"accountName",// 2
			"accountType",// 3
			"accountContentId",// 4
			"unread",// 5

	};
}
