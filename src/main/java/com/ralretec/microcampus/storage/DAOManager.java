/*
 * Hands out DAO objects through one process-wide instance, created on the first getInstance call.
 * Each getter builds its DAO on the context chosen by getProperDAOContext. While caching is on,
 * one instance per DAO type is kept and reused until closeAll closes and forgets it. With caching
 * off, each getter returns a new object that is not tracked.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;

public class DAOManager {

	private static DAOManager instance = null;

	private Context globalContext = null;

	private boolean cacheEnabled = true;

	private CourseDao courseDAO = null;
	private LessonDao lessonDAO = null;
	private CourseTblDAO courseTblDAO = null;
	private ResourceDao resourceDAO = null;
	private FindInfoDao infoItemDAO = null;
	private FindInfoStore findInfoDAO = null;

	private DAOManager() {

	}

	public static DAOManager getInstance() {
		if (instance == null) {
			instance = new DAOManager();
		}
		return instance;
	}

	public void setGlobalContext(Context globalContext) {
		this.globalContext = globalContext;
	}

	/**
	 * Turning caching off does not clear DAOs already cached; they are returned again once caching
	 * is turned back on. Objects created while caching is off are never closed by closeAll.
	 */
	public void setCacheDAOInstances(boolean cacheDAOInstances) {
		this.cacheEnabled = cacheDAOInstances;
	}

	/**
	 * A context set through setGlobalContext takes precedence over the one each getter passes; the
	 * argument is used only while no global context is set.
	 */
	private Context getProperDAOContext(Context context) {
		if (globalContext != null) {
			return globalContext;
		} else {
			return context;
		}
	}

	public ResourceDao getResourceDAO(Context context) {
		if (cacheEnabled) {
			if (resourceDAO == null) {
				resourceDAO = new ResourceDao(getProperDAOContext(context));
			}
			return resourceDAO;
		} else {
			return new ResourceDao(getProperDAOContext(context));
		}
	}

	public CourseDao getCourseDAO(Context context) {
		if (cacheEnabled) {
			if (courseDAO == null) {
				courseDAO = new CourseDao(getProperDAOContext(context));
			}
			return courseDAO;
		} else {
			return new CourseDao(getProperDAOContext(context));
		}
	}

	public LessonDao getLessonDAO(Context context) {
		if (cacheEnabled) {
			if (lessonDAO == null) {
				lessonDAO = new LessonDao(getProperDAOContext(context));
			}
			return lessonDAO;
		} else {
			return new LessonDao(getProperDAOContext(context));
		}
	}

	public CourseTblDAO getCourseTblDAO(Context context) {
		if (cacheEnabled) {
			if (courseTblDAO == null) {
				courseTblDAO = new CourseTblDAO(getProperDAOContext(context));
			}
			return courseTblDAO;
		} else {
			return new CourseTblDAO(getProperDAOContext(context));
		}
	}

	public FindInfoDao getInfoItemDAO(Context context) {
		if (cacheEnabled) {
			if (infoItemDAO == null) {
				infoItemDAO = new FindInfoDao(getProperDAOContext(context));
			}
			return infoItemDAO;
		} else {
			return new FindInfoDao(getProperDAOContext(context));
		}
	}

	public FindInfoStore getFindInfoDAO(Context context) {
		if (cacheEnabled) {
			if (findInfoDAO == null) {
				findInfoDAO = new FindInfoStore(getProperDAOContext(context));

			}
			return findInfoDAO;
		} else {
			return new FindInfoStore(getProperDAOContext(context));

		}
	}

	/**
	 * Afterwards every cached field is null, so the next getter builds a new DAO. For
	 * CourseTblDAO, that new object reads the user id again and opens the current user's file.
	 */
	public void closeAll() {
		if (courseDAO != null) {
			courseDAO.close();
			courseDAO = null;
		}
		if (lessonDAO != null) {
			lessonDAO.close();
			lessonDAO = null;
		}
		if (courseTblDAO != null) {
			courseTblDAO.close();
			courseTblDAO = null;
		}
		if (resourceDAO != null) {
			resourceDAO.close();
			resourceDAO = null;
		}
		if (infoItemDAO != null) {
			infoItemDAO.close();
			infoItemDAO = null;
		}
		if (findInfoDAO != null) {
			findInfoDAO.close();
			findInfoDAO = null;
		}
	}
}
