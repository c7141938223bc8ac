/*
 * Date helpers for display: plain dates and server times go through StringDateUtils, and the other
 * formatters build a SimpleDateFormat on each call. The week-day helpers read
 * Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday 7, and map it to a number string or a
 * Chinese label. Each public method works from its arguments and the current clock.
 */
package com.ralretec.microcampus.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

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
		// A null time returns null without calling the parser.
		if (time == null) {
			return null;
		}
		return StringDateUtils.getTimeStringToDate(time);
	}

	/** 格式化为显示时间，如 2015-03-01 08:30 */
	public static String formatTime(Date date) {
		// A missing date shows as empty text.
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	private static Map<String, SimpleDateFormat> formatCache = new HashMap<String, SimpleDateFormat>();

	/**
	 * 获取星期名称
	 * @param date
	 * @return
	 */
	public static String getWeekDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // "EEEE" gives the full day name in the default locale; a Monday in an English locale
        // prints "Monday".
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE");
        return formatter.format(c.getTime());
    }
	
	public static long getCurrentTime(){
		return System.currentTimeMillis();
	}
	
	public static Date getCurrentDate(){
		Date date = new Date(System.currentTimeMillis());
		return date;
	}
	
	/**
	 * 获取今天的星期数字（周日为7）
	 * @return
	 */
	public static String getTodayWeekDayNum(){
		  return getWeekDayNum(new Date());
	}
	
	/**
	 * 获取日期的星期数字（周日为7）
	 * @param date
	 * @return
	 */
	public static String getWeekDayNum(Date date){
		  Calendar calendar = Calendar.getInstance();
		  calendar.setTime(date);
		  String flag = null;
		  // Sunday (1) becomes "7" and every other day shifts down by one, so a Wednesday,
		  // DAY_OF_WEEK 4, gives "3".
		  if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
		    flag = "7";
		  }else if (calendar.get(Calendar.DAY_OF_WEEK)-1 == 1) {
		    flag = "1";
		  }else if (calendar.get(Calendar.DAY_OF_WEEK)-1 == 2) {
		    flag = "2";
		  }else if (calendar.get(Calendar.DAY_OF_WEEK)-1 == 3) {
		    flag = "3";
		  }else if (calendar.get(Calendar.DAY_OF_WEEK)-1 == 4) {
		    flag = "4";
		  }else if (calendar.get(Calendar.DAY_OF_WEEK)-1 == 5) {
		    flag = "5";
		  }else if (calendar.get(Calendar.DAY_OF_WEEK)-1 == 6) {
		    flag = "6";
		  }
		  return flag;
	}
	
	/**
	 * 增加日期
	 * @param date
	 * @return
	 */
	public static Date addDays(Date date,int day){
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		// A negative count moves back, and Calendar rolls the month and year over, so adding 1 to
		// 2015-01-31 gives 2015-02-01.
		calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
	}
	
	public static String getDayInWeek(String d){
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try
		{
			// The text must be yyyy-MM-dd; text that cannot be parsed returns "" instead of a
			// label.
			date = simpleFormat.parse(d);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int i = c.get(Calendar.DAY_OF_WEEK);
		String rq = "";
		switch (i)
		{
		case 1:
			rq = "周日";
			break;
		case 2:
			rq = "周一";
			break;
		case 3:
			rq = "周二";
			break;
		case 4:
			rq = "周三";
			break;
		case 5:
			rq = "周四";
			break;
		case 6:
			rq = "周五";
			break;
		// Only 7, Saturday, is left here.
		default:
			rq = "周六";
		}
		return rq;
	}
	
	@SuppressWarnings("deprecation")
	private static String getTimeStr(Date date)
	{
		Date current =new Date();
		long mseconds=current.getTime()-date.getTime();
		current.setHours(23);
		current.setMinutes(59);
		current.setSeconds(59);
		
		// Counts whole 24-hour spans, not calendar days; 90 minutes ago gives day 0 and then
		// "1小时前", since 5400000 / 3600000 is 1.
		long day=mseconds/3600000/24;
		if(day==0)
		{
			if(mseconds < 60000l)
				return "1分钟前";
			else if(mseconds < 3600000l)
				return mseconds/60000+"分钟前";
			else
				return mseconds/3600000l+"小时前";
		}
		else{
			// A time a day or more old shows its month, day and time.
			return new SimpleDateFormat("MM月dd日 HH:mm", Locale.ENGLISH).format(date);
		}
	}
	
	/**
	 * 转化成两位数
	 * @param count
	 * @return
	 */
	public static String formatTwoDigits(int count){
		// The "00" pattern pads to at least two digits: 5 becomes "05", while 123 stays "123".
		return new DecimalFormat("00").format(count);
	}
	
	public static String formatDayLabel( long time,int when){
		Date d = new Date(time);
		// when is a day of the month (1 to 31), in local time.
		if(d.getDate() == when ){
			return "今天";
		}
		else {
			return new SimpleDateFormat("MM月dd日").format(d);
		}
		
	}
}
