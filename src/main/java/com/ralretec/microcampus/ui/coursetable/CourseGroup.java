/*
 * Holds one day of a course table: a title string plus a list of CourseSlot entries, each carrying
 * display strings for one class. A CourseSlot whose setters are never called stands for an empty
 * day, and its blank courseId is how the item click handler tells placeholders from real courses.
 */
package com.ralretec.microcampus.ui.coursetable;

import java.util.ArrayList;
import java.util.List;

public class CourseGroup
{
  /**
   * Starts as an empty list, so getChilds() returns non-null unless setChilds is given null.
   */
  private List<CourseSlot> childs = new ArrayList<CourseSlot>();
  private String groupTitle;
  
  public List<CourseSlot> getChilds()
  {
    return this.childs;
  }
  
  public String getGroupTitle()
  {
    return this.groupTitle;
  }
  
  public void setChilds(List<CourseSlot> paramList)
  {
    // Replaces the list reference itself; entries in the previous list are not carried over.
    this.childs = paramList;
  }
  
  public void setGroupTitle(String paramString)
  {
    this.groupTitle = paramString;
  }
  
  /**
   * Declared as an inner (non-static) class, so each instance needs an enclosing CourseGroup,
   * created with group.new CourseSlot().
   */
  public class CourseSlot
  {
    /**
     * The defaults below describe a placeholder slot; code that displays a slot gets these strings
     * when no course was set.
     */
    private String classRoom = "...";
    /**
     * Left empty on placeholders; CourseItemClickListener shows a toast instead of opening a
     * course when this trims to "".
     */
    private String courseId = "";
    private String courseName = "无课程安排";
    private String endTime = "23:59结束";
    private String startTimeHour = "00";
    /**
     * Holds its own leading colon, so appending it to startTimeHour gives "00:00".
     */
    private String startTimeMinute = ":00";
    private String teacher = "";
    
    public CourseSlot()
    {
    }
    
    public String getClassRoom()
    {
      return this.classRoom;
    }
    
    public String getCourseName()
    {
      return this.courseName;
    }
    
    public String getEndTime()
    {
      return this.endTime;
    }
    
    public String getStartTimeHour()
    {
      return this.startTimeHour;
    }
    
    public String getStartTimeMinute()
    {
      return this.startTimeMinute;
    }
    
    public String getTeacher()
    {
      return this.teacher;
    }
    
    public void setClassRoom(String paramString)
    {
      this.classRoom = paramString;
    }
    
    public void setCourseName(String paramString)
    {
      this.courseName = paramString;
    }
    
    public void setEndTime(String paramString)
    {
      this.endTime = paramString;
    }
    
    public void setStartTimeHour(String paramString)
    {
      this.startTimeHour = paramString;
    }
    
    public void setStartTimeMinute(String paramString)
    {
      this.startTimeMinute = paramString;
    }
    
    public void setTeacher(String paramString)
    {
      this.teacher = paramString;
    }

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
  }
}
