/*
 * Holds one course table's server id, campus, department, year, term, permit, term dates and
 * update state, and offers shortcuts that store or load it through a CourseTblDAO. Each shortcut
 * gets a DAO from the shared DAOManager, makes one call and closes the DAO in a finally block. The
 * permit must not be null: the full constructor checks it before assigning anything, and save
 * checks it again because setters can change it later. A null sqliteId marks a table that has not
 * yet been stored in SQLite.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CourseTableInfo implements Serializable {

    /**
     * Being static, this reference is shared by all instances and is not part of the serialized
     * form.
     */
    private static DAOManager daoManager = DAOManager.getInstance();

    private Long sqliteId = null;     // sqlite主键
    private long id;                  // 课程表服务器id
    private String campus;            // 校区
    private String department;        // 院系
    private String year;              // 年度
    private String term;              // 学期
    private String permit;
    private Date termBeginTime;       // 开学时间
    private Date termEndTime;         // 关闭时间
    private String updateState;       // 更新状态


    /**
     * Builds a blank table: server id 0, empty strings, both term dates set to the moment of
     * creation, update state "0" and no SQLite id.
     */
    public CourseTableInfo() {
        id = 0L;
        campus = "";
        department = "";
        year = "";
        term = "";
        permit = "";
        termBeginTime  = new Date();
        termEndTime = new Date();
        updateState = "0";
    }

    public CourseTableInfo(long id, String campus, String department, String year, String term,
                           String permit, Date termBeginTime, Date termEndTime, String updateState) {
        // Runs before any field is set, so a null permit throws IllegalArgumentException and the
        // object is never built.
        this.requirePermit(null, id, campus, department, year,
                term, permit, termBeginTime, termEndTime, updateState);
        this.id = id;
        this.campus = campus;
        this.department = department;
        this.year = year;
        this.term = term;
        this.permit = permit;
        this.termBeginTime = termBeginTime;
        this.termEndTime = termEndTime;
        this.updateState = updateState;
    }

    public CourseTableInfo(Long sqliteId, long id, String campus, String department, String year, String term,
               String permit, Date termBeginTime, Date termEndTime, String updateState) {
        // Delegates to the full constructor so the permit check also applies here; the row id is
        // set only after that check passes.
        this(id, campus, department, year, term, permit, termBeginTime, termEndTime, updateState);
        this.sqliteId = sqliteId;
    }



    public Long getSQLiteId() {
        return sqliteId;
    }

    /**
     * Takes a primitive long, so it cannot set the id back to null.
     */
    public void setSQLiteId(long id) {
        this.sqliteId = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getPermit() {
        return permit;
    }

    public void setPermit(String permit) {
        this.permit = permit;
    }

    public Date getTermBeginTime() {
        return termBeginTime;
    }

    public void setTermBeginTime(Date termBeginTime) {
        this.termBeginTime = termBeginTime;
    }

    public Date getTermEndTime() {
        return termEndTime;
    }

    public void setTermEndTime(Date termEndTime) {
        this.termEndTime = termEndTime;
    }

    public String getUpdateState() {
        return updateState;
    }

    public void setUpdateState(String updateState) {
        this.updateState = updateState;
    }


    // delete this courseTbl
    public void delete(Context context) {
        // If getCourseTblDAO throws, courseTblDAO stays null and the finally block skips close.
        CourseTblDAO courseTblDAO = null;
        try {
            courseTblDAO = daoManager.getCourseTblDAO(context);
            courseTblDAO.delete(this);
        } finally {
            if (courseTblDAO != null) {
                courseTblDAO.close();
            }
        }
    }

    public static void deleteAll(Context context) {
        CourseTblDAO courseTblDAO = null;
        try {
            courseTblDAO = daoManager.getCourseTblDAO(context);
            courseTblDAO.deleteAll();
        } finally {
            if (courseTblDAO != null) {
                courseTblDAO.close();
            }
        }
    }

    public CourseTableInfo save(Context context) {
        // Checks the permit again before any DAO is opened, so a permit set to null after
        // construction fails here with nothing written.
        this.validate(this);
        CourseTblDAO courseTblDAO = null;
        try {
            courseTblDAO = daoManager.getCourseTblDAO(context);
            // The object returned is whatever the DAO's save gives back, which may not be this
            // instance.
            CourseTableInfo result = courseTblDAO.save(this);
            return result;
        } finally {
            if (courseTblDAO != null) {
                courseTblDAO.close();
            }
        }
    }


    public static CourseTableInfo findBySqliteId(long sqliteId, Context context) {
        CourseTblDAO courseTblDAO = null;
        try {
            courseTblDAO = daoManager.getCourseTblDAO(context);
            // The primitive id is boxed because the DAO looks rows up by Long.
            return courseTblDAO.findById(Long.valueOf(sqliteId));
        } finally {
            if (courseTblDAO != null) {
                courseTblDAO.close();
            }
        }
    }
    
    public static CourseTableInfo findByPermit(String permit, Context context) {
    	CourseTblDAO courseTblDAO = null;
        try {
            courseTblDAO = daoManager.getCourseTblDAO(context);
            return courseTblDAO.findByPermit(permit);
        } finally {
            if (courseTblDAO != null) {
                courseTblDAO.close();
            }
        }
    }



    public static List<CourseTableInfo> findAll(Context context) {
        CourseTblDAO courseTblDAO = null;
        try {
            courseTblDAO = daoManager.getCourseTblDAO(context);
            return courseTblDAO.getAll();
        } finally {
            if (courseTblDAO != null) {
                courseTblDAO.close();
            }
        }
    }


    /**
     * Receives every field but checks only the permit; the other arguments have no effect.
     */
    private void requirePermit(Long sqliteId, long id, String campus, String department, String year,
                               String term,String permit, Date termBeginTime, Date termEndTime,
                               String updateState) {
        if (permit == null) {
            throw new IllegalArgumentException("CourseTbl permit must not be null");
        }
    }
    /**
     * The check runs on the object's current fields, so it includes any setter changes made after
     * construction.
     */
    private void validate(CourseTableInfo courseTbl) {
        this.requirePermit(courseTbl.getSQLiteId(), courseTbl.getId(),  courseTbl.getCampus(), courseTbl.getDepartment(),
                courseTbl.getYear(), courseTbl.getTerm(), courseTbl.getPermit(), courseTbl.getTermBeginTime(),
                courseTbl.getTermEndTime(), courseTbl.getUpdateState());
    }

}
