/*
 * Stand-in for the BestPay billing client (the "bestpayclientlite" app's PaymentActivity that
 * com.app.update.PaymentUpdater.startPayment starts for a result). It reaches no host and takes no
 * money: every order is answered as not paid, with result code 1 (the caller,
 * YixunActivity.onActivityResult, counts only 0 as paid) and the order id handed back.
 */
package com.chinatelecom.bestpayclientlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	/** The answer for an order that was not paid. */
	public static final int RESULT_UNPAID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		if (getIntent() != null) {
			data.putExtra("ORDERID", getIntent().getStringExtra("ORDERID"));
		}
		setResult(RESULT_UNPAID, data);
		finish();
	}
}
