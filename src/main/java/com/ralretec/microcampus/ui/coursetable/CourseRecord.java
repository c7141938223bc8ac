/*
 * Holds one course with two ids: a local SQLite id and a server course id. It reads and writes
 * through a CourseDao taken from the shared DAOManager. Each database method opens its own DAO and
 * closes it in a finally block, so the DAO is closed even when the call throws.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;

import com.ralretec.microcampus.storage.CourseDao;
import com.ralretec.microcampus.storage.DAOManager;

import java.util.List;

public class CourseRecord {

	private static DAOManager dbManager = DAOManager.getInstance();

	/**
	 * This stays null for records built without it until setSQLiteId is called. findById looks
	 * records up by this id and findByCourseId by courseId.
	 */
	private Long sqliteId = null;
	private long courseId =0;
	private long courseTableId =0;
	
	private String name = "";
	private String teacher = "";
	private String remark = "";
	private String updateState = "0";

	
	public CourseRecord() {
	}

	public CourseRecord(long courseId, long courseTableId, String name, String teacher,String remark, String updateState) {
		this.courseId = courseId;
		this.courseTableId = courseTableId;
		this.name = name;
		this.teacher = teacher;
		this.remark = remark;
		this.updateState = updateState;
	}
	
	/**
	 * Delegates to the six-argument constructor and then sets the SQLite id, so a record loaded
	 * from storage keeps its row identity.
	 */
	public CourseRecord(Long sqliteId, long courseId, long courseTableId, String name, String teacher,String remark, String updateState) {
		this(courseId, courseTableId, name, teacher, remark, updateState);
		this.sqliteId = sqliteId;
	}



	public Long getSQLiteId() {
		return this.sqliteId;
	}

	/**
	 * Takes a primitive long, so once the id is set this setter can't make it null again.
	 */
	public void setSQLiteId(long sqliteId) {
		this.sqliteId = sqliteId;
	}
	
	public long getId() {
		return courseId;
	}

	public void setId(long courseId) {
		this.courseId = courseId;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	
	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	public long getCourseTableId() {
		return courseTableId;
	}

	public void setCourseTableId(long courseTableId) {
		this.courseTableId = courseTableId;
	}

	public void setUpdateState(String updateState) {
		this.updateState = updateState;
	}

	public String getUpdateState() {
		return this.updateState;
	}
	
	public void deleteFromDatabase(Context context) {
		CourseDao d =  null;
		try {
			d = dbManager.getCourseDAO(context);
			d.deleteCourse(this);
		}
		finally {
			if (null != d) {
				d.close();
			}
		}
	}
	
	/**
	 * Static, and clears every course through the DAO, not just this record.
	 */
	public static void deleteAll(Context context) {
		CourseDao d =  null;
		try {
			d = dbManager.getCourseDAO(context);
			d.clearCourses();
		}
		finally {
			if (null != d) {
				d.close();
			}
		}
	}

	public CourseRecord saveToDatabase(Context context) {
		CourseDao d =  null;
		try {
			d = dbManager.getCourseDAO(context);
			// Returns the record that saveCourse gives back, which callers should use in place of
			// this one.
			return d.saveCourse(this);					
		}
		finally {
			if (null != d) {
				d.close();
			}
		}
	}

	public static CourseRecord findById(long sqliteId, Context context) {
		CourseDao d =  null;
		try {
			d = dbManager.getCourseDAO(context);
			return d.findCourseBySqliteId(Long.valueOf(sqliteId));					
		}
		finally {
			if (null != d) {
				d.close();
			}
		}
	}
	

	public static CourseRecord findByCourseId(long courseId, Context context) {
		CourseDao d =  null;
		try {
			d = dbManager.getCourseDAO(context);
			return d.findCourseByServerId(courseId);					
		}
		finally {
			if (null != d) {
				d.close();
			}
		}
	}

	/**
	 * Synchronized on the CourseRecord class, so two listings never run at once; the other
	 * database methods here are not synchronized.
	 */
	public static synchronized List<CourseRecord> listByCourseTableId(Context context,long courseTableId) {
		CourseDao d =  null;
		try {
			d = dbManager.getCourseDAO(context);
			return d.getCoursesByTableId(courseTableId);
		} finally {
			if (null != d) {
				d.close();
			}
		}
	}
	

}
