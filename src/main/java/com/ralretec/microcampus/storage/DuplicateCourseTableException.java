package com.ralretec.microcampus.storage;

/**
 * Unchecked; thrown by CourseTblDAO.insert when a row already has the same permit.
 */
public class DuplicateCourseTableException extends
		RuntimeException {


	/**
	 * Default constructor
	 * 
	 * @param detailMessage
	 *            A detailed description of this exception
	 */
	public DuplicateCourseTableException(String detailMessage) {
		super(detailMessage);
	}

}
