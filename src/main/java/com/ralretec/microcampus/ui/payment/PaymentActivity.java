/*
 * Payment query screen. On start it binds its views, shows a progress dialog and sends a payment
 * request; PaymentDataCallback fills paymentData and then calls setDataShow. The summary shows the
 * student name and at most the first two payment items. The detail button opens
 * PaymentDetailActivity and the action-bar history action opens PaymentRecordActivity; both pass
 * the whole PaymentData as an intent extra. Cancelling the progress dialog sets finished, so the
 * callback leaves the views unfilled.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * Describe:  交费查询主界面
 */
public class PaymentActivity extends HeaderBaseActivity{

    /**
     * Written by PaymentDataCallback when the response arrives and null until then, which is why
     * both click handlers test it.
     */
    PaymentData  paymentData;

	private TextView studentNameView;
	private TextView detailTwoNameView;
	private TextView detailThreeNameView;
	private TextView detailTwoMoneyView;
	private TextView detailThreeMoneyView;
	private Button detailButton;
	private RelativeLayout detailTwoLayout;
	private RelativeLayout detailThreeLayout;

    /**
     * Set by onDialogCancelled and read by PaymentDataCallback before it fills the views.
     */
    boolean finished = false;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setViewId();
        // Shown before the request goes out so the callback's dismissProgressDialog always has a
        // dialog to close.
        showProgressDialog(getString(R.string.query_status_doing), false, true);

        requestPaymentData();
	}

    @Override
    protected int getLayoutId() {
        return R.layout.payment_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("交费查询");
    }

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        actionBar.addAction(new PaymentHistoryAction(this));
    }

	private void setViewId(){
		studentNameView = (TextView) findViewById(R.id.textview_payment_user_name);
		detailTwoNameView = (TextView) findViewById(R.id.textview_payment_detail_two_str);
		detailTwoMoneyView = (TextView) findViewById(R.id.textview_payment_detail_two);
		detailThreeNameView = (TextView) findViewById(R.id.textview_payment_detail_three_str);
		detailThreeMoneyView = (TextView) findViewById(R.id.textview_payment_detail_three);
		detailTwoLayout = (RelativeLayout) findViewById(R.id.layout_payment_detail_two);
		detailThreeLayout = (RelativeLayout) findViewById(R.id.layout_payment_detail_three);
		detailButton = (Button) findViewById(R.id.button_payment_check_detail);
        // The listener carries an action code; only CLICK_DETAIL_ACTION is handled, and any other
        // code makes a click do nothing.
        detailButton.setOnClickListener(new DetailClickListener(CLICK_DETAIL_ACTION));
	}

	/**
	 * 响应方法
	 */

    private class DetailClickListener implements View.OnClickListener {

        private int action;

        public DetailClickListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            switch (action) {
                case CLICK_DETAIL_ACTION :
                    setButtonDetailOnClick();
                    break;
            }
        }
    }


    @Override
    protected void onDialogCancelled() {
        finished = true;
    }

    /**
     * 请求交费数据
     */
    private void requestPaymentData() {
        RequestHeader header = new RequestHeader();

        PaymentRequest request = new PaymentRequest();

        request.getPaymentData(header, new PaymentDataCallback(PaymentActivity.this));
    }

    /**
     * Needs paymentData and its item list to be non-null. With 0 items, both rows are hidden. With
     * 1 item, the first row is filled and the second hidden. With 3 items, both rows show items 0
     * and 1, and item 2 appears only on the detail screen.
     */
    final void setDataShow(){
        studentNameView.setText(paymentData.getStudentName());
        if (paymentData.getItems().size() != 0) {
            detailTwoLayout.setVisibility(View.VISIBLE);
            detailThreeLayout.setVisibility(paymentData.getItems().size() > 1 ? View.VISIBLE : View.GONE);
            detailTwoNameView.setText(paymentData.getItems().get(0).getName());
            detailTwoMoneyView.setText(paymentData.getItems().get(0).getMoney());
            if (paymentData.getItems().size() > 1) {
                detailThreeNameView.setText(paymentData.getItems().get(1).getName());
                detailThreeMoneyView.setText(paymentData.getItems().get(1).getMoney());
            }
        }
        else {
            detailTwoLayout.setVisibility(View.GONE);
            detailThreeLayout.setVisibility(View.GONE);
        }
    }

    private Intent getIntentType() {
        Intent intent = new Intent();
        // Both target activities read the extra under the key "paymentData", so the key must match
        // theirs.
        intent.putExtra("paymentData", paymentData);
        return intent;
    }

    /**
     * 如果交费数据存在则展现交费详情
     */
    private void setButtonDetailOnClick() {
        // The detail screen opens once data has loaded, even if the item list is empty. Before
        // that, a toast is shown instead.
        if (null != paymentData) {
            Intent intent = getIntentType();
            intent.setClass(PaymentActivity.this, PaymentDetailActivity.class);
            startActivity(intent);
        }
        else {
            ToastUtils.getInstance().showMessage(this, "无详情数据");
        }
    }

    /**
     * 如果交费记录存在则展现交费记录
     */
    final void setButtonRecordOnClick() {
        // The record screen opens only when at least one record group exists; otherwise the tap is
        // silently ignored. This matters because PaymentRecordActivity expands group 0 on start.
        if (null != paymentData && paymentData.getRecords() != null && paymentData.getRecords().size() != 0) {
            Intent intent = getIntentType();
            intent.setClass(PaymentActivity.this, PaymentRecordActivity.class);
            startActivity(intent);
        }
    }

	/**
	 * 全局变量和常量
	 */
	
	private static final int CLICK_DETAIL_ACTION = 0;

	
 	@Override
 	protected void onPause() {
 		super.onPause();
 	}
 	
 	@Override
 	protected void onResume() {
 		super.onResume();
 	}
}
