/*
 * Static helpers for a course timetable. They cover week arithmetic against a cached term start
 * date, Chinese date and count labels, conversion between the view objects (CourseTableInfo,
 * CourseItem, CourseLessonItem) and their stored counterparts, and request, navigation and
 * broadcast helpers. Data forms a tree: a table owns courses through courseTableId, and each
 * course owns lessons through courseId. These are local SQLite ids, while getId holds the server
 * id. Saving walks the tree top-down so each child receives its parent's freshly saved local id,
 * and reading rebuilds it the same way. Rows in updateState "3" are hidden by the Show readers and
 * removed by purgeDeletedItems.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.StringDateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * 课程管理类
 * */
public class CourseTableManager {
	
	/**
	 * 学期开始日期缓存
	 * */
	private static Date termBeginDate = null;

	/**
	 * Lazily loads the term start from the current user's table, with the user id used as the
	 * permit and state "3" items filtered out. A null result is not cached, so the storage lookup
	 * repeats on every call until a table exists.
	 */
	public static Date getTermBeginDate() {
		if (termBeginDate == null) {
			String userId = UserPreferences.getInstance().getUserId();
			CourseTableInfo courseTb = getCoursesTableShowByPermit(MicroCampusApp.getAppContext(), userId);
			if (courseTb != null) {
				termBeginDate = courseTb.getTermBeginTime();
			} else {
				termBeginDate = null;
			}
		}
		return termBeginDate;
	}

	/**
	 * Overrides the cached value; passing null forces the next getTermBeginDate call to reload
	 * from storage.
	 */
	public static void setTermBeginDate(Date termBeginDate) {
		CourseTableManager.termBeginDate = termBeginDate;
	}

	/**
	 * Week numbers are 1-based and counted from the week holding the term start. Example: the term
	 * starts on a Wednesday and date is the Thursday eight days later. Both snap to the Sunday of
	 * their week, which are 7 days apart, so 7/7+1 = 2. A date in the week before the term gives
	 * 0, and earlier weeks give negative numbers.
	 */
	public static int getWeekNum(Date date) {
		int result = 0;
		/**
		 * 以日历为节点，将起始时间与date做对比
		 * */
		Calendar cn = new GregorianCalendar();
		Calendar frist = new GregorianCalendar();
		cn.setTime(date);
		// Without a stored term start, frist keeps the current time, so weeks are counted from the
		// current week.
		if(getTermBeginDate()!=null){
			frist.setTime(getTermBeginDate());
		}
		// DAY_OF_WEEK 1 is Calendar.SUNDAY. Setting it moves each calendar to the Sunday of its
		// own week, as the default locale defines the week, and keeps the time of day. The
		// difference is then a whole number of weeks, whatever weekday each date fell on.
		cn.set(Calendar.DAY_OF_WEEK, 1);
		frist.set(Calendar.DAY_OF_WEEK, 1);
		long firstMesc = frist.getTimeInMillis();
		long dateMesc = cn.getTimeInMillis();

		result = (int) ((dateMesc - firstMesc) / 1000 / 60 / 60 / 24 / 7 + 1);
		return result;
	}

	public static int getWeekType(Date date) {
		int result = 0;
		// Odd week numbers give 1 and even ones give 2, matching the weekType codes 1 and 2 used
		// by the lesson counts. Week 0 yields 2, and week -1 yields 1 because -1 % 2 is -1.
		result = (getWeekNum(date) % 2) == 0 ? 2 : 1;
		return result;
	}

	/**
	 * Builds a relative label followed by the absolute date. Day offsets come from raw millisecond
	 * differences truncated to whole days, not from calendar day boundaries.
	 */
	public static String getDateRelativeString(Date inDate){
		Date today = new Date();
		String betweenDate;
		String otherDate;
		if(inDate.before(today)){
			// Past dates use the elapsed whole days. Example: 20 hours ago gives 0 (今天), 30 hours
			// ago gives 1 (昨天), and 50 hours ago gives 2 (前天).
			if((today.getTime()-inDate.getTime())/(1000*60*60*24) == 0){
				betweenDate = "今天";
			}else{
				int between = (int) ((today.getTime()-inDate.getTime())/(1000*60*60*24));
				switch(between){
				case 1: betweenDate = "昨天"; break;
				case 2: betweenDate = "前天"; break;
				default: betweenDate = between + "天前";
				}
			}
		}else{
			// Future dates add 1 to the truncated day count. Example: 3 hours ahead gives 1 (明天),
			// 30 hours ahead gives 2 (后天), and 60 hours ahead gives 3天后.
			int between = (int) ((inDate.getTime()-today.getTime())/(1000*60*60*24))+1;
			switch(between){
			case 1: betweenDate = "明天"; break;
			case 2: betweenDate = "后天"; break;
			default: betweenDate = between + "天后";
			}
		}
		// The absolute part uses the same 年月日 form that getDateGroupTitleString returns.
		otherDate = StringDateUtils.getYear(inDate) 
					+"年"+ StringDateUtils.getMonth(inDate) +"月"+ StringDateUtils.getDay(inDate)+"日";
		return betweenDate+" "+otherDate;
	}
	
	public static String getDateGroupTitleString(Date inDate){
		return StringDateUtils.getYear(inDate) +"年"+ StringDateUtils.getMonth(inDate) +"月"+ StringDateUtils.getDay(inDate)+"日";
	}

	/**
	 * SimpleDateFormat("EEEE") follows the default locale. Only English weekday names are mapped
	 * to Chinese; under any other locale the formatted name is returned unchanged.
	 */
	public static String getWeekDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		String tmp = new SimpleDateFormat("EEEE").format(c.getTime());
		if ("Monday".equals(tmp)) {
			tmp = "星期一";
		} else if ("Tuesday".equals(tmp)) {
			tmp = "星期二";
		} else if ("Wednesday".equals(tmp)) {
			tmp = "星期三";
		} else if ("Thursday".equals(tmp)) {
			tmp = "星期四";
		} else if ("Friday".equals(tmp)) {
			tmp = "星期五";
		} else if ("Saturday".equals(tmp)) {
			tmp = "星期六";
		} else if ("Sunday".equals(tmp)) {
			tmp = "星期日";
		}
		return tmp;
	}

	/**
	 * 根据两个日期对象，返回"5.1~5.7"日期段样式，注意结束日期不计入段内
	 * */
	public static String getIntervalDate(Date begin, Date end) {
		// Works on a copy so the caller's end date stays unchanged. Date.setDate rolls over, so an
		// end date on the first of a month gives the last day of the previous month.
		Date endTemp = new Date(end.getTime());
		endTemp.setDate(end.getDate() - 1);
		// Date.getMonth is zero-based, hence the +1 on both months.
		return new StringBuilder().append(begin.getMonth() + 1).append(".")
				.append(begin.getDate()).append("~")
				.append(endTemp.getMonth() + 1).append(".")
				.append(endTemp.getDate()).toString();
	}

	/**
	 * 根据天偏移量，获取date加上addDays后的日期对象
	 * */
	public static Date addDays(Date date, int addDays) {
		Date d = null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add carries across month and year ends, and a negative addDays moves the date
		// back.
		calendar.add(Calendar.DATE, addDays);
		d = calendar.getTime();
		return d;
	}

	/**
	 * 获取课程的总课时数
	 * */
	public static int getTotalLessonCount(CourseItem coursesContext) {
		int result = 0;
		int temp = 0;
		/**
		 * 计算逻辑：如果课时的周类型为0，则总课时累加count=(end-start)；
		 * 否则总课时累加count=（end-start）/2;
		 */
		for (CourseLessonItem item : coursesContext.getList()) {
			if (item.getWeekType() == 0) {
				temp = item.getEndWeek() - item.getStartWeek();
				result = result + temp;
			} else {
				temp = (item.getEndWeek() - item.getStartWeek()) / 2;
				result = result + temp;
			}
		}
		return result;
	}

	/**
	 * 获取课程的总课时数中文描述
	 * */
	public static String getTotalLessonCountString(CourseItem coursesContext) {
		StringBuilder sb = new StringBuilder();
		sb.append("本学期共").append(getTotalLessonCount(coursesContext))
				.append("节");
		return sb.toString();
	}

	/**
	 * 获取课程当前周数的已上课时数
	 * */
	public static int getCompletedLessonCount(CourseItem coursesContext) {
		int completed = 0;
		// The current week number comes from the cached term start, so this count changes from
		// week to week without any stored data changing.
		int now = getWeekNum(new Date());
		/**
		 * 此方法功能类似getTotalLessonCount，对于单双周统计截止到"当前周"
		 */
		for (CourseLessonItem item : coursesContext.getList()) {
			if (item.getWeekType() == 0) {
				// Example with current week 7: a weekType 0 lesson from week 3 adds 4, and a
				// weekType 1 or 2 lesson from week 3 adds 4/2 = 2. A lesson whose start week is
				// still ahead adds a negative amount, which offsets the other lessons before the
				// clamp below.
				completed = completed + (now - item.getStartWeek());
			} else if (item.getWeekType() == 3) {
				completed = completed + 1;
			} else if (item.getWeekType() == 1
					|| item.getWeekType() == 2) {
				completed = completed + (now - item.getStartWeek()) / 2;
			}
		}

		/**
		 * 处理负数情况
		 */
		if (completed < 0) {
			completed = 0;
		}
		/**
		 * 如果当前已上课时超过了总课时...
		 */
		if (completed > getTotalLessonCount(coursesContext)) {
			completed = getTotalLessonCount(coursesContext);
		}
		return completed;
	}

	public static String getCompletedLessonCountString(CourseItem coursesContext) {
		StringBuilder sb = new StringBuilder();
		sb.append("已上")
			.append(getCompletedLessonCount(coursesContext))
			.append("节");
		return sb.toString();

	}

	/**
	 * 统计课程是否可能重复
			 * @param courseItem 
			 * @return 重复返回true
	 * */
	public static Boolean isMaybeExist(Context context,CourseItem courseItem) {
		int temp = 0;
		boolean result = false;
		// The current user id doubles as the permit to find the stored table. Its Show form leaves
		// courses and lessons in state "3" out of the comparison.
		String userId = UserPreferences.getInstance().getUserId();
		CourseTableInfo courseTable = getCoursesTableShowByPermit(context, userId);
		List<CourseItem> coursesItems = getCourseItems(context, courseTable.getCourseTableId());
		// First pass: any stored course whose trimmed name equals the candidate's sets result. The
		// scan stops at the first stored course whose trimmed teacher matches, even if its name
		// differed, so later courses are not compared.
		for (CourseItem item : coursesItems) {
			if(item.getName()!=null && courseItem.getName()!=null){
				if (item.getName().trim()
					.equals(courseItem.getName().trim())) {
					result = true;
				}
				if(item.getTeacher()!=null && courseItem.getTeacher()!=null){
					if (item.getTeacher().trim()
							.equals(courseItem.getTeacher().trim())) {
						break;
					}
				}
			}
		}
		// Second pass, run only when the first pass found no name match. It compares each
		// candidate lesson against each lesson of the stored courses, and a teacher match again
		// ends the inner course scan before that course's lessons are compared.
		if (!result) {
			for (CourseLessonItem course : courseItem.getList()) {
				for (CourseItem item : coursesItems) {
					if(item.getName()!=null && courseItem.getName()!=null){
						if (item.getName().trim()
							.equals(courseItem.getName().trim())) {
							result = true;
						}
						if(item.getTeacher()!=null && courseItem.getTeacher()!=null){
							if (item.getTeacher().trim()
									.equals(courseItem.getTeacher().trim())) {
								break;
							}
						}
					}
					for (CourseLessonItem lessonItem : item.getList()) {
						if (lessonItem.getWeekday()!=null && course.getWeekday()!=null &&lessonItem.getWeekday().trim()
								.equals(course.getWeekday().trim())) {
							// temp is never reset, so it is a running total over every pair
							// compared. A matching trimmed weekday adds 2, because it is tested
							// twice, and an equal studentCount adds 1.
							temp++;
						}

						if (lessonItem.getWeekday()!=null && course.getWeekday()!=null && lessonItem.getWeekday().trim()
								.equals(course.getWeekday().trim())) {
							temp++;
						}
						if (lessonItem.getStudentCount() == course
								.getStudentCount()) {
							temp++;
						}

						// Once the running total exceeds 2, the candidate counts as a likely
						// duplicate. Example: one weekday match plus one equal studentCount gives
						// 3.
						if (temp > 2) {
							result = true;
						}
					}
					if (result) {
						break;
					}
				}
				if (result) {
					break;
				}
			}
		}
		return result;
	}
	
	public static String getIsExistTip(Context context,CourseItem courseItem) {
    	// Maps the duplicate check to the label shown for a candidate course.
    	return isMaybeExist(context, courseItem)?"可能重复":"推荐添加";
    }

	/**
	 * 获取学期信息
	 * */
	public static List<CourseTimeItem> getTermInfo() {
		// Builds ten identical entries from fixed texts; nothing is read from storage or the
		// server.
		List<CourseTimeItem> list = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			CourseTimeItem item = new CourseTimeItem();
			item.setName("2012年第一学期 ");
			item.setStartTime("开始：2012-7-1");
			item.setEndTime("结束：2012-2-1");
			item.setTableId("1");
			item.setIsCheck(true);
			list.add(item);
		}
		return list;
	}

	/**
	 * 课时更新或新增
	 * */
	public synchronized static CourseLessonItem saveLessonItem(Context context, CourseLessonItem lessonItem) {
		// Copies every lesson field onto a storage CourseLesson. As a synchronized static method,
		// it shares the class lock with the other synchronized helpers.
		CourseLesson courseLesson = new CourseLesson();
		courseLesson.setAddress(lessonItem.getAddress());
		courseLesson.setClasses(lessonItem.getClasses());
		courseLesson.setCourseId(lessonItem.getCourseId());
		courseLesson.setId(lessonItem.getId());
		courseLesson.setStartTime(lessonItem.getStartTime());
		courseLesson.setEndTime(lessonItem.getEndTime());
		courseLesson.setStartWeek(lessonItem.getStartWeek());
		courseLesson.setEndWeek(lessonItem.getEndWeek());
		courseLesson.setStudentCount(lessonItem.getStudentCount());
		courseLesson.setUpdateState(lessonItem.getUpdateState());
		courseLesson.setWeekday(lessonItem.getWeekday());
		courseLesson.setWeekType(lessonItem.getWeekType());
		// Update versus insert hinges on handing a positive lessonId over as the SQLite id. A
		// lessonId of 0 or less leaves the SQLite id unset, so a new row is written.
		if(lessonItem.getLessonId()>0){
			courseLesson.setSQLiteId(lessonItem.getLessonId());
		}
		// The id from insert is written back into the same lessonItem that is returned, so callers
		// holding that object see the local id.
		lessonItem.setLessonId(courseLesson.insert(context).getSQLiteId());
		return lessonItem;
	}

	/**
	 * 课程更新或新增
	 * */
	public static CourseItem saveCourseItem(Context context, CourseItem courseItem) {
		CourseRecord courseRecord = new CourseRecord();
		courseRecord.setCourseTableId(courseItem.getCourseTableId());
		courseRecord.setId(courseItem.getId());
		courseRecord.setName(courseItem.getName());
		courseRecord.setRemark(courseItem.getRemark());
		courseRecord.setTeacher(courseItem.getTeacher());
		courseRecord.setUpdateState(courseItem.getUpdateState());
		// Same rule as for lessons: a positive courseId targets the existing row, otherwise a new
		// row is written.
		if(courseItem.getCourseId()>0){
			courseRecord.setSQLiteId(courseItem.getCourseId());
		}
		// The saved local id is written back into courseItem; the children's courseId values
		// depend on it.
		courseItem.setCourseId(courseRecord.saveToDatabase(context).getSQLiteId());
		return courseItem;
	}

	/**
	 * 课表更新或新增
	 * */
	public static CourseTableInfo saveCoursesTable(Context context, CourseTableInfo coursesTable) {
		com.ralretec.microcampus.storage.CourseTableInfo tableInfo = new com.ralretec.microcampus.storage.CourseTableInfo();
		tableInfo.setId(coursesTable.getId());
		tableInfo.setCampus(coursesTable.getCampus());
		tableInfo.setDepartment(coursesTable.getDepartment());
		tableInfo.setPermit(coursesTable.getPermit());
		tableInfo.setYear(coursesTable.getYear());
		tableInfo.setTerm(coursesTable.getTerm());
		tableInfo.setTermBeginTime(coursesTable.getTermBeginTime());
		tableInfo.setTermEndTime(coursesTable.getTermEndTime());
		tableInfo.setUpdateState(coursesTable.getUpdateState());
		if(coursesTable.getCourseTableId()>0){
			tableInfo.setSQLiteId(coursesTable.getCourseTableId());
		}
		// The table row must be saved first because its local id becomes the courseTableId of
		// every course. Likewise each course is saved before its lessons, which take its courseId.
		tableInfo = tableInfo.save(context);
		coursesTable.setCourseTableId(tableInfo.getSQLiteId());
		for (CourseItem course : coursesTable.getList()) {
			course.setCourseTableId(tableInfo.getSQLiteId());
			course = saveCourseItem(context, course);
			for (CourseLessonItem courseLesson : course.getList()) {
				courseLesson.setCourseId(course.getCourseId());
				saveLessonItem(context, courseLesson);
			}
		}
		return coursesTable;
	}
	
	/**
	 * Writes only the table row. Courses and lessons are untouched, and the saved id is not copied
	 * back into coursesTable.
	 */
	public static void syncCoursesTable(Context context, CourseTableInfo coursesTable) {
		com.ralretec.microcampus.storage.CourseTableInfo tableInfo = new com.ralretec.microcampus.storage.CourseTableInfo();
		tableInfo.setId(coursesTable.getId());
		tableInfo.setCampus(coursesTable.getCampus());
		tableInfo.setDepartment(coursesTable.getDepartment());
		tableInfo.setPermit(coursesTable.getPermit());
		tableInfo.setYear(coursesTable.getYear());
		tableInfo.setTerm(coursesTable.getTerm());
		tableInfo.setTermBeginTime(coursesTable.getTermBeginTime());
		tableInfo.setTermEndTime(coursesTable.getTermEndTime());
		tableInfo.setUpdateState(coursesTable.getUpdateState());
		if(coursesTable.getCourseTableId()>0){
			tableInfo.setSQLiteId(coursesTable.getCourseTableId());
		}
		tableInfo.save(context);
	}

	/**
	 * 合并从服务器拉下来的课表数据
	 * */
	public synchronized static void mergeCoursesTable(Context context, CourseTableInfo newTable) {
		// Runs in two phases under the class lock. First it upserts everything the server sent,
		// then it deletes stored rows the server no longer lists. When no table is stored for this
		// permit, the whole tree is saved as new.
		CourseTableInfo oldTable = getCoursesTableByPermit(context, newTable.getPermit());
		if (oldTable == null) {
			saveCoursesTable(context, newTable);
		} else {
			com.ralretec.microcampus.storage.CourseTableInfo tableInfo = new com.ralretec.microcampus.storage.CourseTableInfo();
			tableInfo.setId(newTable.getId());
			tableInfo.setCampus(newTable.getCampus());
			tableInfo.setDepartment(newTable.getDepartment());
			tableInfo.setPermit(newTable.getPermit());
			tableInfo.setYear(newTable.getYear());
			tableInfo.setTerm(newTable.getTerm());
			tableInfo.setTermBeginTime(newTable.getTermBeginTime());
			tableInfo.setTermEndTime(newTable.getTermEndTime());
			tableInfo.setUpdateState(newTable.getUpdateState());
			// Reusing the stored table's local id makes the save overwrite that row rather than
			// add a second table for the same permit.
			tableInfo.setSQLiteId(oldTable.getCourseTableId());
			tableInfo = tableInfo.save(context);
			for (CourseItem c1 : newTable.getList()) {
				// Courses are matched by server id alone; the lookup is not given a table id. A
				// miss sets courseId to 0 so the save inserts a row, and a hit reuses the stored
				// local id so the save overwrites it.
				CourseItem c2 = getCourseItemByServerId(context, c1.getId());
				c1.setCourseTableId(tableInfo.getSQLiteId());
				if (c2 == null) {
					c1.setCourseId(0);
				} else {
					c1.setCourseId(c2.getCourseId());
				}

				c1 = saveCourseItem(context, c1);
				for (CourseLessonItem l1 : c1.getList()) {
					// Lessons are matched by server id in the same way, and they take the local
					// courseId just saved for their course.
					CourseLessonItem l2 = getLessonItemByServerId(context, l1.getId());
					l1.setCourseId(c1.getCourseId());
					if (l2 == null) {
						l1.setLessonId(0);
					} else {
						l1.setLessonId(l2.getLessonId());
					}
					saveLessonItem(context, l1);
				}

			}
		}
		/**
		 * 做同步，本地多余的删除
		 */
		CourseTableInfo oldTable2 = getCoursesTableByPermit(context, newTable.getPermit());
		if (oldTable2 != null) {
			for (CourseItem c1 : oldTable2.getList()) {
				// sign counts the new-table courses scanned before a server-id match. Reaching the
				// list size means the stored course is absent from the server data.
				int sign = 0;
				for (CourseItem c2 : newTable.getList()) {
					if (c1.getId() == c2.getId()) {
						break;
					}
					sign++;
				}
				if (sign == newTable.getList().size()) {
					// Only courses with a nonzero server id in state "0" are deleted; rows without
					// a server id, or in any other state, are kept. This branch does not visit the
					// deleted course's lessons.
					if (c1.getId() != 0) {
						if (c1.getUpdateState().equals("0")) {
							deleteCourseItem(context,c1);
						}
					}
				} else {
					for (CourseLessonItem l1 : c1.getList()) {
						for (CourseItem c2 : newTable.getList()) {
							// Lessons are paired with new-table courses through the local courseId
							// that phase one wrote into each new course. They are then matched by
							// server id in the same way as courses.
							if (l1.getCourseId() == c2.getCourseId()) {
								int sign2 = 0;
								for (CourseLessonItem l2 : c2.getList()) {
									if (l1.getId() == l2.getId()) {
										break;
									}
									sign2++;
								}
								if (sign2 == c2.getList().size() ) {
									// The same nonzero-id and state "0" rule guards lesson
									// deletion.
									if(l1.getId() != 0 && l1.getUpdateState().equals("0")){
										deleteLessonItem(context, l1);
										
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 从store中读取课时信息
			 * @param context 主体活动上下文对象
			 * @param id 主键id
	 * @return 课时信息
	 * */
	public static CourseLessonItem getLessonItem(Context context, long id) {
		// When no row has this local id, an empty CourseLessonItem is returned rather than null,
		// unlike getLessonItemByServerId.
		CourseLessonItem lessonItem = new CourseLessonItem();
		CourseLesson courseLesson = CourseLesson.findById(id, context);
		if(courseLesson != null){
			lessonItem.setAddress(courseLesson.getAddress());
			lessonItem.setClasses(courseLesson.getClasses());
			lessonItem.setLessonId(courseLesson.getSQLiteId());
			lessonItem.setId(courseLesson.getId());
			lessonItem.setCourseId(courseLesson.getCourseId());
			lessonItem.setStartTime(courseLesson.getStartTime());
			lessonItem.setEndTime(courseLesson.getEndTime());
			lessonItem.setStartWeek(courseLesson.getStartWeek());
			lessonItem.setEndWeek(courseLesson.getEndWeek());
			lessonItem.setStudentCount(courseLesson.getStudentCount());
			lessonItem.setUpdateState(courseLesson.getUpdateState());
			lessonItem.setWeekday(courseLesson.getWeekday());
			lessonItem.setWeekType(courseLesson.getWeekType());
		}
		return lessonItem;
	}
	
	/**
	 * 从store中读取课程课时列表信息
			 * @param context 主体活动上下文对象
			 * @param courseId 课程信息主键id
	 * @return 课程课时列表信息
	 * */
	public static List<CourseLessonItem> getLessonItems(Context context, long courseId) {
		List<CourseLessonItem> lessonItemList = new ArrayList<>();
		// The result is an empty list when the lookup yields null or no rows.
		List<CourseLesson> courseLessonList = CourseLesson.findByCourseId(context, courseId);
		if(courseLessonList!=null){
			for(CourseLesson courseLesson : courseLessonList){
				CourseLessonItem lessonItem = new CourseLessonItem();
				lessonItem.setAddress(courseLesson.getAddress());
				lessonItem.setClasses(courseLesson.getClasses());
				lessonItem.setLessonId(courseLesson.getSQLiteId());
				lessonItem.setCourseId(courseLesson.getCourseId());
				lessonItem.setId(courseLesson.getId());
				lessonItem.setStartTime(courseLesson.getStartTime());
				lessonItem.setEndTime(courseLesson.getEndTime());
				lessonItem.setStartWeek(courseLesson.getStartWeek());
				lessonItem.setEndWeek(courseLesson.getEndWeek());
				lessonItem.setStudentCount(courseLesson.getStudentCount());
				lessonItem.setUpdateState(courseLesson.getUpdateState());
				lessonItem.setWeekday(courseLesson.getWeekday());
				lessonItem.setWeekType(courseLesson.getWeekType());
				lessonItemList.add(lessonItem);
			}
		}
		return lessonItemList;
	}
	
	/**
	 * 获取课程课时信息
			 * @param context 主体活动上下文对象
			 * @param id 课程主键id
	 * @return 课程课时信息
	 * */
	public static CourseItem getCourseItem(Context context, long id) {
		// Lessons are loaded with the same local id used to find the course. A missing course
		// yields an empty CourseItem rather than null.
		long courseId = id;
		CourseItem courseItem = new CourseItem();
		CourseRecord courseRecord = CourseRecord.findById(id, context);
		if(courseRecord!=null){
			courseItem.setCourseId(courseRecord.getSQLiteId());
			courseItem.setCourseTableId(courseRecord.getCourseTableId());
			courseItem.setId(courseRecord.getId());
			courseItem.setList(getLessonItems(context, courseId));
			courseItem.setName(courseRecord.getName());
			courseItem.setRemark(courseRecord.getRemark());
			courseItem.setTeacher(courseRecord.getTeacher());
			courseItem.setUpdateState(courseRecord.getUpdateState());
		}
		return courseItem;
	}

	/**
	 * 获取课程课时信息
			 * @param context 主体活动上下文对象
			 * @param id 课程主键id
	 * @return 活动课程课时信息
	 * */
	public static CourseItem getCourseItemShow(Context context, long id) {
		// Removes lessons in state "3" from the freshly loaded course; the stored rows are not
		// touched.
		CourseItem courseItem = getCourseItem(context, id);
		for (Iterator<CourseLessonItem> iterator = courseItem.getList().iterator(); iterator.hasNext();) {
			CourseLessonItem courseLessonItem = iterator.next();
			if(courseLessonItem.getUpdateState().equals("3")){
				iterator.remove();
			}
		}
		return courseItem;
	}

	/**
	 * 获取课程课时信息
			 * @param context 主体活动上下文对象
			 * @param id  服务器课程id
	 * @return 课程课时信息
	 * */
	public static CourseItem getCourseItemByServerId(Context context, long id) {
		// Looks up by server id and returns null on a miss. mergeCoursesTable relies on that null
		// to choose between insert and overwrite.
		CourseItem courseItem = new CourseItem();
		CourseRecord courseRecord = CourseRecord.findByCourseId(id, context);
		if(courseRecord!=null){
			courseItem.setCourseId(courseRecord.getSQLiteId());
			courseItem.setCourseTableId(courseRecord.getCourseTableId());
			courseItem.setId(courseRecord.getId());
			courseItem.setList(getLessonItems(context, courseRecord.getSQLiteId()));
			courseItem.setName(courseRecord.getName());
			courseItem.setRemark(courseRecord.getRemark());
			courseItem.setTeacher(courseRecord.getTeacher());
			courseItem.setUpdateState(courseRecord.getUpdateState());
		}else{
			courseItem = null;
		}
		return courseItem;
	}
	
	/**
	 * 获取课时信息
			 * @param context 主体活动上下文对象
			 * @param id  服务器课时id
	 * @return 课时信息
	 * */
	public static CourseLessonItem getLessonItemByServerId(Context context, long id) {
		// Returns null on a miss, which mergeCoursesTable uses to reset lessonId to 0.
		CourseLessonItem lessonItem = new CourseLessonItem();
		CourseLesson courseLesson = CourseLesson.findByLessonId(id, context);
		if(courseLesson != null){
			lessonItem.setAddress(courseLesson.getAddress());
			lessonItem.setClasses(courseLesson.getClasses());
			lessonItem.setLessonId(courseLesson.getSQLiteId());
			lessonItem.setCourseId(courseLesson.getCourseId());
			lessonItem.setId(courseLesson.getId());
			lessonItem.setStartTime(courseLesson.getStartTime());
			lessonItem.setEndTime(courseLesson.getEndTime());
			lessonItem.setStartWeek(courseLesson.getStartWeek());
			lessonItem.setEndWeek(courseLesson.getEndWeek());
			lessonItem.setStudentCount(courseLesson.getStudentCount());
			lessonItem.setUpdateState(courseLesson.getUpdateState());
			lessonItem.setWeekday(courseLesson.getWeekday());
			lessonItem.setWeekType(courseLesson.getWeekType());
		}else{
			lessonItem = null;
		}
		return lessonItem;
	}

	/**
	 * 从store中读取课程信息列表
			 * @param context 主体活动上下文对象
			 * @param courseTableId 课表主键id
	 * @return 课程信息列表
	 * */
	public synchronized static List<CourseItem> getCourseItems(Context context, long courseTableId) {
		// Each course is rebuilt together with its lessons, so one call issues one lesson query
		// per course.
		List<CourseItem> courseItemList = new ArrayList<>();
		List<CourseRecord> recordList = CourseRecord.listByCourseTableId(context, courseTableId);
		if(recordList.size()>0){
			for(CourseRecord courseRecord : recordList){
				CourseItem courseItem = new CourseItem();
				// Null records are skipped rather than added as empty items.
				if (courseRecord != null) {				
					courseItem.setCourseId(courseRecord.getSQLiteId());
					courseItem.setCourseTableId(courseRecord.getCourseTableId());
					courseItem.setId(courseRecord.getId());
					courseItem.setList(getLessonItems(context, courseRecord.getSQLiteId()));
					courseItem.setName(courseRecord.getName());
					courseItem.setRemark(courseRecord.getRemark());
					courseItem.setTeacher(courseRecord.getTeacher());
					courseItem.setUpdateState(courseRecord.getUpdateState());
					courseItemList.add(courseItem);
				}
			}
		}
		return courseItemList;
	}

	/**
	 * 根据权限信息获取课程表信息
			 * @param context 主体活动上下文对象
			 * @param permit 权限信息
	 * @return 课程表信息
	 * */
	public synchronized static CourseTableInfo getCoursesTableByPermit(Context context, String permit) {
		CourseTableInfo courseTable ;
		// Returns null when no table is stored for this permit. Otherwise it returns the full
		// tree, including rows in state "3".
		com.ralretec.microcampus.storage.CourseTableInfo tableInfo = com.ralretec.microcampus.storage.CourseTableInfo.findByPermit(permit, context);
		if(tableInfo != null){
			courseTable = new CourseTableInfo();
			courseTable.setCampus(tableInfo.getCampus());
			courseTable.setCourseTableId(tableInfo.getSQLiteId());
			courseTable.setDepartment(tableInfo.getDepartment());
			courseTable.setId(tableInfo.getId());
			courseTable.setList(getCourseItems(context, tableInfo.getSQLiteId()));
			courseTable.setPermit(tableInfo.getPermit());
			courseTable.setTerm(tableInfo.getTerm());
			courseTable.setTermBeginTime(tableInfo.getTermBeginTime());
			courseTable.setTermEndTime(tableInfo.getTermEndTime());
			courseTable.setUpdateState(tableInfo.getUpdateState());
			courseTable.setYear(tableInfo.getYear());
		}else {
			courseTable = null;
		}
		return courseTable;
	}
	
	/**
	 * 根据权限信息获取课程表SHOW类型信息(处理updateState为3)
			 * @param context 主体活动上下文对象
			 * @param permit 权限信息
	 * @return 课程表信息
	 * */
	public static CourseTableInfo getCoursesTableShowByPermit(Context context, String permit) {
		// Yields the same tree with courses and lessons in state "3" removed from the in-memory
		// lists.
		CourseTableInfo _coursesTable = getCoursesTableByPermit(context, permit);
		return getCoursesDataShowByPermit(context, _coursesTable, permit);
	}

	/**
	 * 根据课表信息获取Show类型课程表信息
			 * @param context 主体活动上下文对象
			 * @param coursesTable 课表信息
			 * @param permit 权限信息
	 * @return 课程表信息
	 * */
	public static CourseTableInfo getCoursesDataShowByPermit(
			Context context,
			CourseTableInfo coursesTable, String permit) {
		if (coursesTable != null) {
			// Filters in place and returns the object passed in. Lessons of a removed course are
			// still iterated, which only affects that discarded course object.
			for (Iterator<CourseItem> itIte = coursesTable.getList().iterator(); itIte.hasNext();) {
				CourseItem it = itIte.next();
				if (it.getUpdateState().equals("3")) {
					itIte.remove();
				}
				for(Iterator<CourseLessonItem> itLesson = it.getList().iterator();itLesson.hasNext();){
					CourseLessonItem itLessonItem = itLesson.next();
					if(itLessonItem.getUpdateState().equals("3")){
						itLesson.remove();
					}
				}
			}
			return coursesTable;
		} else {
			return null;
		}
	}

	/**
	 * 根据课表主键获取课表信息
			 * @param context 主体活动上下文对象
			 * @param courseTableId 课表主键id
	 * @return 课表信息
	 * */
	public static CourseTableInfo getCoursesTableByCourseTableId(Context context, long courseTableId) {
		CourseTableInfo courseTable ;
		// Courses are loaded with the id passed in, which equals the found row's SQLite id.
		com.ralretec.microcampus.storage.CourseTableInfo tableInfo = com.ralretec.microcampus.storage.CourseTableInfo.findBySqliteId(courseTableId, context);
		if(tableInfo!=null){
			courseTable = new CourseTableInfo();
			courseTable.setCampus(tableInfo.getCampus());
			courseTable.setCourseTableId(tableInfo.getSQLiteId());
			courseTable.setDepartment(tableInfo.getDepartment());
			courseTable.setId(tableInfo.getId());
			courseTable.setList(getCourseItems(context, courseTableId));
			courseTable.setPermit(tableInfo.getPermit());
			// Of the two setTerm calls the second one wins, so term comes from getTerm.
			courseTable.setTerm(tableInfo.getPermit());
			courseTable.setTerm(tableInfo.getTerm());
			courseTable.setTermBeginTime(tableInfo.getTermBeginTime());
			courseTable.setTermEndTime(tableInfo.getTermEndTime());
			courseTable.setUpdateState(tableInfo.getUpdateState());
			courseTable.setYear(tableInfo.getYear());
		}else {
			courseTable = null;
		}
		return courseTable;
	}

	/**
	 * 获取所有课表
	 * */
	public static List<CourseTableInfo> getAllCoursesTables(Context context) {
		List<CourseTableInfo> courseTableList = new ArrayList<>();
		// Rebuilds every stored table with its full course and lesson tree, skipping null entries.
		// As in the method above, the second setTerm call decides the term.
		List<com.ralretec.microcampus.storage.CourseTableInfo> tableList = com.ralretec.microcampus.storage.CourseTableInfo.findAll(context);
		for (com.ralretec.microcampus.storage.CourseTableInfo _tableList : tableList) {
			if (_tableList != null) {
				CourseTableInfo courseTable = new CourseTableInfo();
				courseTable.setCampus(_tableList.getCampus());
				courseTable.setCourseTableId(_tableList.getSQLiteId());
				courseTable.setDepartment(_tableList.getDepartment());
				courseTable.setId(_tableList.getId());
				courseTable.setList(getCourseItems(context, _tableList.getSQLiteId()));
				courseTable.setPermit(_tableList.getPermit());
				courseTable.setTerm(_tableList.getPermit());
				courseTable.setTerm(_tableList.getTerm());
				courseTable.setTermBeginTime(_tableList.getTermBeginTime());
				courseTable.setTermEndTime(_tableList.getTermEndTime());
				courseTable.setUpdateState(_tableList.getUpdateState());
				courseTable.setYear(_tableList.getYear());
				courseTableList.add(courseTable);
			}
		}
		return courseTableList;
	}

	/**
	 * 删除课时信息
			 * @param context 主体活动上下文对象
			 * @param lessonItem 课时
	 * */
	public static void deleteLessonItem(Context context,CourseLessonItem lessonItem) {
		// Only the local SQLite id is set, so the delete is keyed on lessonId alone.
		CourseLesson courseLesson = new CourseLesson();
		courseLesson.setSQLiteId(lessonItem.getLessonId());
		courseLesson.delete(context);
	}

	/**
	 * 删除课程信息
			 * @param context 主体活动上下文对象
			 * @param courseItem 课程信息
	 * */
	public static void deleteCourseItem(Context context,CourseItem courseItem) {
		// Only the local SQLite id is set, so the delete is keyed on courseId alone.
		CourseRecord course = new CourseRecord();
	    course.setSQLiteId(courseItem.getCourseId());
		course.deleteFromDatabase(context);
	}

	/**
	 * 删除课表信息
			 * @param context 主体活动上下文对象
			 * @param coursesTable 课表信息
	 * */
	public static void deleteCoursesTable(Context context, CourseTableInfo coursesTable) {
		// Deletes the table row, then every course and lesson listed in the passed object. Stored
		// rows missing from these lists remain.
		com.ralretec.microcampus.storage.CourseTableInfo tableInfo = new com.ralretec.microcampus.storage.CourseTableInfo();
		tableInfo.setSQLiteId(coursesTable.getCourseTableId());
		tableInfo.delete(context);
		for (CourseItem courseItem : coursesTable.getList()) {
			deleteCourseItem(context, courseItem);
			for (CourseLessonItem lessonItem : courseItem.getList()) {
				deleteLessonItem(context,lessonItem);
			}
		}
	}

	/**
	 * 清空课程信息
			 * @param context 主体活动上下文对象
	 * */
	public static void clearCourseData(Context context) {
		// Removes every course, then every lesson, across all tables.
		CourseRecord.deleteAll(context);
		clearLessonData(context);
	}

	/**
	 * 清空课程课时信息
			 * @param context 主体活动上下文对象
	 * */
	public static void clearLessonData(Context context) {
		CourseLesson.deleteAll(context);
	}

	/**
	 * 清空课表、课程及课时信息
			 * @param context 主体活动上下文对象
	 * */
	public static void clearAllData(Context context) {
		// Wipes tables, courses and lessons for every permit, not just the current user's.
		com.ralretec.microcampus.storage.CourseTableInfo.deleteAll(context);
		clearCourseData(context);
	}

	/**
	 * 删除updateState为3的数据
 			 * @param context 主体活动上下文对象
 			 * @param coursesTable 课表信息当前的对象
	 * */
	public static void purgeDeletedItems(Context context, CourseTableInfo coursesTable) {
		// A table in state "3" is deleted along with everything it lists. Otherwise courses and
		// lessons are deleted one by one according to their own state.
		if (coursesTable.getUpdateState().equals("3")) {
			deleteCoursesTable(context, coursesTable);
		} else {
			for (CourseItem courseItem : coursesTable.getList()) {
				if (courseItem.getUpdateState().equals("3")) {
					deleteCourseItem(context, courseItem);
				}
				// Each lesson is judged by its own state, even when its course was just deleted.
				for (CourseLessonItem lessonItem : courseItem.getList()) {
					if (lessonItem.getUpdateState().equals("3")) {
						deleteLessonItem(context,lessonItem);
					}
				}
			}
		}
	}

	/**
	 * 查询课表信息
	 * */
	public static void queryCoursesTable(Activity activity, int command, String loginAccount, String loginPassword,
			String resourceType, String hasSecurityCode, ImageLoader imageLoader, DisplayImageOptions displayImageOption) {
		// Builds a search request with action "2" and scene "2". It puts the campus data from
		// UserPreferences and the login credentials into the header extras, then hands the header
		// to CourseSearchRequest.execute.
		CourseSearchRequest request = new CourseSearchRequest(activity, imageLoader, displayImageOption);
		String action = "2"; //2查询
		request.setScene("2");
		request.setResourceType(resourceType);
		//header
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setCommand(command);
		requestHeader.getExtra().put("action", action);
		requestHeader.getExtra().put("identityCard", "");
		
		String campusCode =  UserPreferences.getInstance().getCampusCode();
		requestHeader.getExtra().put("campusCode", campusCode);
		String campusName =  UserPreferences.getInstance().getCampusName();
		requestHeader.getExtra().put("campusName", campusName);
		String campusUrl =  UserPreferences.getInstance().getCampuscsbURL();
		requestHeader.getExtra().put("campusURL", campusUrl);
		requestHeader.getExtra().put("identityCard", ""); //身份证
		requestHeader.getExtra().put("coursesTable", "");
		requestHeader.getExtra().put("loginAccount", loginAccount);
		requestHeader.getExtra().put("loginPassword", loginPassword);
		
		// The two fixed strings never match, so hasSecurityCode is always put.
		if(!"2".equals("1")){
			requestHeader.getExtra().put("hasSecurityCode", hasSecurityCode);
		}
		// securityCode and sessionId are sent empty for the query.
		requestHeader.getExtra().put("securityCode", "");
		requestHeader.getExtra().put("sessionId", "");
		request.execute(requestHeader);
	}

	public static void uploadCoursesTable(Activity activity, int command,
			CourseTableInfo table, String loginAccount, String loginPassword,
			String resourceType, String hasSecurityCode, ImageLoader imageLoader,
			DisplayImageOptions displayImageOption) {
		CourseSearchRequest request = new CourseSearchRequest(activity, imageLoader, displayImageOption);
		// Action "3" sends the table, serialized with fastjson, under coursesTable. Unlike the
		// query, it puts no identityCard, securityCode or sessionId extras.
		String action = "3"; 
		request.setScene("2");
		request.setResourceType(resourceType);
		//header
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setCommand(command);
		requestHeader.getExtra().put("action", action);
		requestHeader.getExtra().put("coursesTable", JSON.toJSONString(table));

		String campusCode =  UserPreferences.getInstance().getCampusCode();
		requestHeader.getExtra().put("campusCode", campusCode);
		String campusName =  UserPreferences.getInstance().getCampusName();
		requestHeader.getExtra().put("campusName", campusName);
		String campusUrl =  UserPreferences.getInstance().getCampuscsbURL();
		requestHeader.getExtra().put("campusURL", campusUrl);
		requestHeader.getExtra().put("loginAccount", loginAccount);
		requestHeader.getExtra().put("loginPassword", loginPassword);
		// As in the query, the condition always holds, so hasSecurityCode is always put.
		if(!"3".equals("1")){
			requestHeader.getExtra().put("hasSecurityCode", hasSecurityCode);
		}
		request.execute(requestHeader);
	}
	
	
	/**
     * 打开课程信息
     * @param context -主Activity的上下文对象
     * @param courseItem -课程信息
     * @param sign -标记
     * */
	public static void openCourseInfo(Context context,CourseItem courseItem,String sign) {
		// Passes the course as a Serializable extra under COURSEITEM, together with sign. The
		// started CourseInfoActivity has to read these same keys.
		Bundle extra = new Bundle();
		extra.putSerializable("COURSEITEM", courseItem);
		extra.putString("sign", sign);
		Intent intent = new Intent(context,CourseInfoActivity.class);
		intent.putExtras(extra);
		context.startActivity(intent);
	}
	
	
	/**
     * 打开课时信息
     * @param context 主Activity的上下文对象
     * @param lessonSettingEdit 课时对象
     * */
	public static void openLessonSetting(Context context,CourseLessonEdit lessonSettingEdit) {
		// Passes the lesson settings as a Serializable extra under LESSONSETTINGDATE, the key
		// CourseLessonSettingActivity has to read.
		Bundle extra = new Bundle();
		extra.putSerializable("LESSONSETTINGDATE", lessonSettingEdit);
		Intent intent = new Intent(context,CourseLessonSettingActivity.class);
		intent.putExtras(extra);
		context.startActivity(intent);
	}
	
	/**
	 * Only receivers registered for this exact action string react to the refresh.
	 */
	public static void sendRefreshBroadcast(Context context) {
		Intent courseIntent = new Intent();
		courseIntent.setAction("com.ralretec.ACTION_COURSE_REFRESH");
		context.sendBroadcast(courseIntent);
	}

	/**
	 * Signals listeners registered for this action to dismiss their course progress bar.
	 */
	public static void sendCancelProgressBroadcast(Context context) {
		Intent courseIntent = new Intent();
		courseIntent.setAction("com.ralretec.ACTION_COURSE_CANCEL_PROGRESS_BAR");
		context.sendBroadcast(courseIntent);
	}
}
