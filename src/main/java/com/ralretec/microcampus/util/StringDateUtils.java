/*
 * Static helpers for reading per-user JSON files and assets, parsing and formatting dates,
 * building relative time labels, building request URLs from stored preferences, and simple string
 * checks. The JSON readers build a path from the user_file_dir string, the current user id and a
 * file-name resource, read it with readStreamToString, and parse it with fastjson. Most helpers
 * return an empty string or null on null or failing input instead of throwing. Most formatters
 * create a new SimpleDateFormat per call; getRecentMessageTime instead reuses the static
 * messageTimeFormat and resets its pattern on every call.
 */
package com.ralretec.microcampus.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.zhangshangxiyou.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringDateUtils {

	/**
	 * Shared across all calls of getRecentMessageTime, which overwrites its pattern each time
	 * before formatting.
	 */
	private static SimpleDateFormat messageTimeFormat = new SimpleDateFormat();

	public static String readStreamToString(InputStream stream)
			throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder builder = new StringBuilder();
		String line;
		// readLine strips line terminators, so the lines are joined with no separators between
		// them. The stream is closed only after reading ends without an exception.
		while ((line = reader.readLine()) != null) {
			builder.append(line);
		}
		stream.close();
		return builder.toString();
	}

	public static <T> T readUserJsonFile(Context context, int fileResId,
			Class<T> clazz) {
		try {

			String userId = UserPreferences.getInstance().getUserId();
			// The path is the directory string, the user id, a slash, then the file name. A null
			// user id becomes the text "null" in the path.
			File userFile = new File(
					context.getString(R.string.user_file_dir) + userId + "/"
							+ context.getString(fileResId));
			String jsonText = readStreamToString(new FileInputStream(userFile));

			return JSON.parseObject(jsonText, clazz);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after a missing file, a read error or invalid JSON; both catch blocks only print
		// the trace.
		return null;
	}

	public static <T> List<T> readUserJsonList(Context context, int fileResId,
			Class<T> clazz) {
		try {

			String userId = UserPreferences.getInstance().getUserId();
			File userFile = new File(
					context.getString(R.string.user_file_dir) + userId + "/"
							+ context.getString(fileResId));
			String jsonText = readStreamToString(new FileInputStream(userFile));
			// Same path and null-on-failure rules as readUserJsonFile, but the text must be a JSON
			// array.
			return JSON.parseArray(jsonText, clazz);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Date parseDate(String strTime) {
		// Starts as the current time. It is returned unchanged for a null input or a
		// ParseException, so those cases do not give null.
		Date date = new Date();
		String tag = "StringUtil";
		Log.d(tag, "attempt to parse " + '"' + strTime + '"');

		try {
			if (strTime != null) {
				SimpleDateFormat timeFormat;
				// The separator picks the pattern: "2015/03/08" uses slashes and "2015-03-08" uses
				// dashes. Only the empty string or a string with neither separator returns null.
				if (strTime.indexOf("/") != -1) {
					timeFormat = new SimpleDateFormat("yyyy/MM/dd");
				} else if (strTime.indexOf("-") != -1) {
					timeFormat = new SimpleDateFormat("yyyy-MM-dd");
				} else if (strTime.equals("")) {
					Log.d(tag, "空字符串!");
					return null;
				} else {
					Log.d(tag, "时间字符串格式错误!");
					return null;
				}
				date = timeFormat.parse(strTime);
			}
			Log.d(tag, date.toString());
		} catch (ParseException e) {
			e.printStackTrace();
			Log.d("StringUtil", "ParseException: " + e.getMessage());
		}

		return date;
	}

	public static String formatDate(Date date) {
		if (date == null)
			return "";
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");

		return timeFormat.format(date);
	}

	public static String formatTime(Date date) {
		if (date == null)
			return "";
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

		return timeFormat.format(date);
	}

	public static String formatHour(Date date) {
		if (date == null)
			return "";
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH");

		return timeFormat.format(date);
	}

	public static String formatMinutePart(Date date) {
		if (date == null)
			return "";
		SimpleDateFormat timeFormat = new SimpleDateFormat(":mm");

		return timeFormat.format(date);
	}

	public static String formatHourMinute(Date date) {
		if (date == null)
			return "";
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

		return timeFormat.format(date);
	}

	public static String getDateToTimeString(Date date) {
		if (date == null)
			return "";
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		return timeFormat.format(date);
	}

	public static Date getTimeStringToDate(String times) {
		// Expects "yyyy-MM-dd HH:mm:ss" and returns null on a ParseException. A null input is not
		// guarded.
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = timeFormat.parse(times);
		} catch (ParseException e) {
			Log.d("StringUtil", "ParseException");
		}

		return date;
	}

	public static int getYear(Date date) {
		Calendar calendar = new GregorianCalendar();
		// Uses the default time zone. A null date is not guarded.
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	public static int getMonth(Date date) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based, so one is added to give 1–12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getDay(Date date) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 方法getDayCount(). 获取日历天数
	 * 
	 * @param sDate
	 * @param eDate
	 */
	public static int getDayCount(Date sDate, Date eDate) {
		long start_millisTime = sDate.getTime();
		long end_millisTime = eDate.getTime();
		Log.d("StringUtil", "start millis time=" + start_millisTime);
		Log.d("StringUtil", "end millis time=" + end_millisTime);

		long intervalMillis = end_millisTime - start_millisTime;
		Log.d("StringUtil", "interval millis time=" + intervalMillis);

		// Integer division truncates toward zero, so whole 24-hour spans are counted. For example,
		// 36 hours gives 1, minus 36 hours gives -1, and a 23-hour day across a clock change gives
		// 0.
		int days = (int) (intervalMillis / (1000 * 60 * 60 * 24));
		Log.d("StringUtil", "days=" + days);

		return days;
	}

	public static String getDayCountString(Date sDate, Date eDate) {

		return String.valueOf(getDayCount(sDate, eDate));
	}

	public static String getJsonText(Context context, String fileName) {

		// The context and file name are not used to read a file; the text comes from
		// AppPreferences.getExternalInformation.
		return AppPreferences.getInstance().getExternalInformation(fileName);
	}

	public static boolean containsWhitespace(String str) {
		boolean containsWhitespace = false;

		char[] charList = str.toCharArray();

		for (int i = 0; i < charList.length; i++) {
			String string = String.valueOf(charList[i]);
			// Only the full-width space U+3000 and the ASCII space count. Tabs and newlines are
			// ignored, and a null string throws.
			if (string.equals("　") || string.equals(" ")) {
				containsWhitespace = true;
				break;
			}
		}

		return containsWhitespace;
	}

	// 判断一个字符串是否都为数字
	public static boolean isFigure(String str) {
		// The * quantifier lets the empty string match, so "" returns true.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public static boolean isChinese(String str) {
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		// matches() needs the whole string to be one character in the range, so "中" is true but a
		// two-character string is false.
		return m.matches();
	}

	public static String getSplicingUrl(String url) {
		String resource = AppPreferences.getInstance()
				.getClientResourceContainFeiYoungOrZhangting();
		String permit = "";
		// Phone type "0" sends the permit as is. Otherwise a permit containing "@" is wrapped in
		// double quotes.
		if (UserPreferences.getInstance().getPhoneType().equals("0")) {
			permit = UserPreferences.getInstance().getUserPermit();
		}
		else {
			if (UserPreferences.getInstance().getUserPermit().contains("@")) {
				permit = "\"" + UserPreferences.getInstance().getUserPermit()
						+ "\"";
			} else {
				permit = UserPreferences.getInstance().getUserPermit();
			}
		}

		// A "?" is added when there is none, or when the first one is at index 0. The parameters
		// then start with "&", for example "a?&deviceId=...".
		if (url.indexOf("?") < 1) {
			url += "?";
		}
		url += "&deviceId=" + NetworkUtils.getMyUUID() + "&latitude="
				+ AppPreferences.getInstance().getLatitude() + "&longitude="
				+ AppPreferences.getInstance().getLongitude();

		// The permit is added only if "permit=" does not already appear at index 1 or later.
		if (!(url.indexOf("permit=") >= 1)) {
			url += "&permit=" + permit;
		}
		url += "&phoneNum="
				+ UserPreferences.getInstance().getUserMobile();
		url += "&resource=" + resource;
		url += "&clientVersion="
				+ MicroCampusApp.getAppContext().getString(
						R.string.app_version);
		url += "&campusCode="
				+ UserPreferences.getInstance().getCampusCode();
		return url;
	}

	public static String getFindInfoTime(long timeInMillis) {
		String timeInfoString = "";

		// Zero is treated as "no time" and gives an empty label.
		if (timeInMillis == 0) {
			return timeInfoString;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);

		Date today = new Date();
		Calendar todayCal = Calendar.getInstance();
		todayCal.setTime(today);
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		// after() is strict, so a time exactly at midnight falls into the previous day's bucket. A
		// time later than now still counts as today. Each step moves the midnight boundary back
		// one day: after today's midnight, then after yesterday's midnight, then after the day
		// before's midnight; anything older is shown as month-day.
		if (calendar.after(todayCal)) {
			// 今天
			timeInfoString = new SimpleDateFormat("今天 HH:mm")
					.format(timeInMillis);
		} else {
			todayCal.add(Calendar.DATE, -1);
			// 昨天（今天之前，昨天之后）
			if (calendar.after(todayCal)) {
				timeInfoString = new SimpleDateFormat("昨天 HH:mm")
						.format(timeInMillis);
			} else {
				todayCal.add(Calendar.DATE, -1);
				if (calendar.after(todayCal)) {
					timeInfoString = new SimpleDateFormat("前天 HH:mm")
							.format(timeInMillis);
				} else {
					timeInfoString = new SimpleDateFormat("MM-dd")
							.format(timeInMillis);
				}
			}
		}
		return timeInfoString;
	}

	public static String getTutorInfoTime(long timeInMillis) {
		String timeInfoString = "";

		if (timeInMillis == 0) {
			return timeInfoString;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		// The Calendar built above is not used for the result; only the month and day of
		// timeInMillis are formatted.
		timeInfoString = new SimpleDateFormat("MM-dd").format(timeInMillis);

		return timeInfoString;
	}

	public static String getTutorInfoDetailTime(long timeInMillis) {
		String timeInfoString = "";

		if (timeInMillis == 0) {
			return timeInfoString;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		timeInfoString = new SimpleDateFormat("MM-dd HH:mm")
				.format(timeInMillis);
		return timeInfoString;
	}
	
	public static String formatMillisDate(long timeInMillis) {
		String timeInfoString = "";

		if (timeInMillis == 0) {
			return timeInfoString;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		timeInfoString = new SimpleDateFormat("yyyy-MM-dd").format(timeInMillis);

		return timeInfoString;
	}
	
	public static String formatMillisDateTime(long timeInMillis) {
		String timeInfoString = "";

		if (timeInMillis == 0) {
			return timeInfoString;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		timeInfoString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timeInMillis);

		return timeInfoString;
	}
	/**
	 * Same today, yesterday and day-before buckets as getFindInfoTime, but it takes a Date and
	 * returns "" for null.
	 */
	public static String getFindInfoTimeFromDate(Date date) {
		String timeInfoString = "";

		if (date == null) {
			return timeInfoString;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		Date today = new Date();
		Calendar todayCal = Calendar.getInstance();
		todayCal.setTime(today);
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		if (calendar.after(todayCal)) {
			// 今天
			timeInfoString = new SimpleDateFormat("今天 HH:mm").format(date);
		} else {
			todayCal.add(Calendar.DATE, -1);
			// 昨天（今天之前，昨天之后）
			if (calendar.after(todayCal)) {
				timeInfoString = new SimpleDateFormat("昨天 HH:mm").format(date);
			} else {
				todayCal.add(Calendar.DATE, -1);
				if (calendar.after(todayCal)) {
					timeInfoString = new SimpleDateFormat("前天 HH:mm").format(date);
				} else {
					timeInfoString = new SimpleDateFormat("MM-dd").format(date);
				}
			}
		}
		return timeInfoString;
	}

	public static String getFromAssets(Context context, String fileName) {
		String result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					context.getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label "microcampus" is the clip's description. The clipboard gets the given text as
		// plain text.
		ClipData clipData = ClipData.newPlainText("microcampus", text);
		clipboardManager.setPrimaryClip(clipData);
	}

	public static int getDuration(String path){
		int duration = 0;
		try {
			// Takes the digits between the first "time" and the next dot. For example,
			// "rec_time12.amr" splits into "rec_" and "12.amr", giving 12. A path without "time"
			// makes split[1] throw, and the catch leaves the result at 0.
			String[] split = path.split("time");
			if (null!=split&&split.length>0) {
				String arr[] = split[1].split("\\.");
				if (null!=arr&&arr.length>0&&!TextUtils.isEmpty(arr[0])) {
					duration=Integer.valueOf(arr[0]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return duration;
	}
	public static String getMessageTime(Date date) {
		String timeInfoString = "";

		if (date == null) {
			return timeInfoString;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		Date today = new Date();
		Calendar todayCal = Calendar.getInstance();
		todayCal.setTime(today);
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);
		// Only two relative buckets are used here, today and yesterday. Anything older uses the
		// month and day without leading zeros plus the time.
		if (calendar.after(todayCal)) {
			// 今天
			timeInfoString = new SimpleDateFormat("今天 HH:mm").format(date);
		} else {
			todayCal.add(Calendar.DATE, -1);
			// 昨天（今天之前，昨天之后）
			if (calendar.after(todayCal)) {
				timeInfoString = new SimpleDateFormat("昨天 HH:mm").format(date);
			} else {
				timeInfoString = new SimpleDateFormat("M月d日 HH:mm").format(date);
			}
		}
		return timeInfoString;
	}
	
	public static String getMessageTimeForTest(Date date) {
		String timeInfoString = "";

		if (date == null) {
			return timeInfoString;
		}

		// Full timestamp with milliseconds.
		timeInfoString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
		.format(date);
		return timeInfoString;
	}
 
	public static String getRecentMessageTime(Date date) {  
		if (date == null) {  
			return "";  
		} else {  
			Calendar today = Calendar.getInstance();  
			int currentYear = today.get(Calendar.YEAR);  
			Calendar msgDate = Calendar.getInstance();  
			msgDate.setTime(date);  
			// 年份判断
			if (currentYear == msgDate.get(Calendar.YEAR)) {  
				int currentMonth = today.get(Calendar.MONTH);  
				int currentDay = today.get(Calendar.DAY_OF_MONTH); 
				int msgMonth = msgDate.get(Calendar.MONTH);  
				int msgDay = msgDate.get(Calendar.DAY_OF_MONTH);  
				// 月份及天数判断
				if (currentMonth == msgMonth && currentDay == msgDay) { 
					messageTimeFormat.applyPattern("HH:mm");  
				} else {
					messageTimeFormat.applyPattern("MM-dd");  
				}  
			} else {  
				messageTimeFormat.applyPattern("MM-dd");  
			}  
			try {  
				return messageTimeFormat.format(date);  
			} catch (Exception e) {
				return "";  
			}  
		}  
	} 


}
