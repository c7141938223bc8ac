/*
 * Bean for one card consumption record, holding the amount, place and time that
 * CampusCardDetailAdapter shows in a row.
 */
package com.ralretec.microcampus.ui.campuscard;

/**
 * 校园卡消费记录类
 */
public class CampusCardRecord {
    /**
     * Displayed by the adapter with at least two fraction digits.
     */
    private float sum;
    private String place, time;

    public float getSum() {
        return sum;
    }

    public void setSum(float flSum) {
        sum = flSum;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String strPlace) {
        place = strPlace;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String strTime) {
        time = strTime;
    }

}
