/*
 * Shows the payment record groups from the PaymentData extra in a CustomExpandableListView through
 * PaymentRecordAdapter. It moves the group indicator near the right edge and opens the first
 * group.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Intent;
import android.os.Bundle;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * Describe:
 * 
 *缴费记录
 *
 */
public class PaymentRecordActivity extends HeaderBaseActivity {

	private CustomExpandableListView expandList;
	
	private PaymentData paymentData;
	private PaymentRecordAdapter adapter;
	
 	@Override
 	protected void initData(Bundle savedInstanceState) {
 		// Reads the extra first, because setExpandData needs paymentData to be non-null.
 		this.getIntentValue();
 		super.initData(savedInstanceState);

 		expandList = (CustomExpandableListView) findViewById(R.id.expandlist_payment_record);
        setExpandIndicator();
 		setExpandData();
 	}

    @Override
    protected int getLayoutId() {
        return R.layout.payment_record_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("交费记录");
    }

    private void setExpandIndicator(){
        // Both bounds are measured from the screen width. On a 1080-pixel-wide display, the
        // indicator spans x 980 to 1055.
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        //设置指示器的左边界和右边界位置
        expandList.setIndicatorBounds(screenWidth - 100, screenWidth - 25);
    }

    private void getIntentValue() {
        Intent intent = this.getIntent();

        paymentData = (PaymentData) intent.getSerializableExtra("paymentData");
    }

 	private void setExpandData(){
 		adapter = new PaymentRecordAdapter(this, paymentData.getRecords());
 		expandList.setAdapter(adapter);
 		// Needs at least one record group; PaymentActivity opens this screen only when its record
 		// list is non-empty.
 		expandList.expandGroup(0);
 	}

}
