/*
 * Detail screen for one completed trade, filled entirely from the intent extras that
 * RecordItemClickListener sets: par value, price with a currency suffix, trade number, card number
 * and password. It sends no request and keeps no state beyond its views.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class YixunResultActivity extends HeaderBaseActivity {

	private TextView priceView;
	private TextView nettView;
	private TextView numView;
	private TextView accountView;
	private TextView passwordView;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Intent intent = getIntent();
		priceView = (TextView) findViewById(R.id.yixun_transaction_success_price);
		nettView = (TextView) findViewById(R.id.yixun_transaction_success_nett);
		numView = (TextView) findViewById(R.id.yixun_transaction_success_num);
		accountView = (TextView) findViewById(R.id.yixun_transaction_success_account);
		passwordView = (TextView) findViewById(R.id.yixun_transaction_success_password);
		priceView.setText(intent.getStringExtra("cardParValue"));
		// The value is read as a String extra, so the sender must put a String under cardPrice, or
		// getStringExtra returns null and the text shows null before the suffix.
		nettView.setText(intent.getStringExtra("cardPrice") + "元");
		numView.setText(intent.getStringExtra("tradeNo"));
		accountView.setText(intent.getStringExtra("cardNo"));
		passwordView.setText((intent.getStringExtra("cardPasswd")));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.yixun_transaction_success;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle(getString(R.string.yixun));
	}
}
