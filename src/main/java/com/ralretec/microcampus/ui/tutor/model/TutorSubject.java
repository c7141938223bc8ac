/*
 * Holds one subject, an id and a display name, read and written through plain getters and setters.
 */
package com.ralretec.microcampus.ui.tutor.model;

//科目
public class TutorSubject
{
	private long id;
	private String subjectName;	
	public long getId()
	{
		return id;
	}
	public void setId(long id)
	{
		this.id = id;
	}
	public String getSubjectName()
	{
		return subjectName;
	}
	public void setSubjectName(String subjectName)
	{
		this.subjectName = subjectName;
	}
}
