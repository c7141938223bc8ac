/*
 * Serializable holder for one payment query: the student name, current payment items, grouped
 * payment records and a record count. PaymentDataCallback builds it from JSON with fastjson. It
 * travels between activities as an intent extra, so every type it holds must stay serializable.
 */
package com.ralretec.microcampus.ui.payment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:  缴费数据
 */
public class PaymentData implements Serializable{

	private String studentName;
	/**
	 * Both lists start empty, so a freshly built object can be shown without null checks unless a
	 * setter replaces them.
	 */
	private List<PaymentItem> items = new ArrayList<PaymentItem>();
	private List<PaymentGroup> records = new ArrayList<PaymentGroup>();
    private int recordCount;

	
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	public List<PaymentGroup> getRecords() {
		return records;
	}
	public void setRecords(List<PaymentGroup> records) {
		this.records = records;
	}

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<PaymentItem> getItems() {
		return items;
	}

	public void setItems(List<PaymentItem> items) {
		this.items = items;
	}

}
