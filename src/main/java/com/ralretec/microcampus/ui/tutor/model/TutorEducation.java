/*
 * Data holder for one education level: an id, a name and a list of TutorSubject entries, each
 * exposed through plain getters and setters.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.util.ArrayList;
import java.util.List;

//辅导教育
public class TutorEducation
{
	private List<TutorSubject> datas;
	public TutorEducation()
	{
		// Starts with an empty list, so getDatas returns a list rather than null unless setDatas
		// is given null.
		this.datas = new ArrayList<TutorSubject>();
	}
	public List<TutorSubject> getDatas()
	{
		return datas;
	}
	public void setDatas(List<TutorSubject> datas)
	{
		this.datas = datas;
	}
	private long educationId;
	private String educationName;
	public long getEducationId()
	{
		return educationId;
	}
	public void setEducationId(long educationId)
	{
		this.educationId = educationId;
	}
	public String getEducationName()
	{
		return educationName;
	}
	public void setEducationName(String educationName)
	{
		this.educationName = educationName;
	}

}
