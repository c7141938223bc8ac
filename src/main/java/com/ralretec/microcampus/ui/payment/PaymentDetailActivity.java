/*
 * Shows every payment item from the PaymentData intent extra in a list through PaymentItemAdapter,
 * unlike the summary screen, which shows only two.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * Describe:
 * 
 * 缴费详情，交费的详细信息说明
 *
 */
public class PaymentDetailActivity extends HeaderBaseActivity{

	private PaymentData paymentData;
	
	private ListView listView;
	private PaymentItemAdapter adapter;

 	@Override
 	protected void initData(Bundle savedInstanceState) {
        // Reads the extra first; setDataShow later needs paymentData to be non-null.
        this.getIntentValue();

 		super.initData(savedInstanceState);

        listView = (ListView) findViewById(R.id.listview_payment_detail);
        setDataShow();
 	}

    @Override
    protected int getLayoutId() {
        return R.layout.payment_detail_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("交费详情");
    }

    private void getIntentValue() {
        Intent intent = this.getIntent();

        paymentData = (PaymentData) intent.getSerializableExtra("paymentData");
    }

    private void setDataShow() {
        // The adapter uses the item list from the extra directly.
        adapter = new PaymentItemAdapter(this, paymentData.getItems());
        listView.setAdapter(adapter);
    }
}
