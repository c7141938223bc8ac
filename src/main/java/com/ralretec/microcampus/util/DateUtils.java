package com.ralretec.microcampus.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具
 */
public class DateUtils {

	/** 格式化为日期，如 2015-03-01 */
	public static String format(Date date) {
		return StringDateUtils.formatDate(date);
	}

	/** 解析服务器时间，如 2015-03-01 08:30:00，无法解析时为null */
	public static Date parseTime(String time) {
		if (time == null) {
			return null;
		}
		return StringDateUtils.getTimeStringToDate(time);
	}

	/** 格式化为显示时间，如 2015-03-01 08:30 */
	public static String formatTime(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
