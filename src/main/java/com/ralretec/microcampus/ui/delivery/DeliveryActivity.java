package com.ralretec.microcampus.ui.delivery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * 快递查询: pick the company, enter the waybill number and look up its tracking steps. The
 * action bar opens the parcel records (DeliveryHistoryRecordActivity).
 */
public class DeliveryActivity extends HeaderBaseActivity {

	private Spinner companySpinner;
	private EditText numberEdit;
	private TextView resultView;
	/** 快递公司编号, in the order of the names in the spinner */
	private String[] companyCodes;
	/** The company (index) and number of the last query, recorded with the server when it is found. */
	private int queriedCompany;
	private String queriedNumber;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		companySpinner = (Spinner) findViewById(R.id.delivery_company);
		numberEdit = (EditText) findViewById(R.id.delivery_number);
		resultView = (TextView) findViewById(R.id.delivery_result);
		Button queryButton = (Button) findViewById(R.id.delivery_query);

		companyCodes = getResources().getStringArray(R.array.delivery_company_codes);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.delivery_company_names));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		companySpinner.setAdapter(adapter);
		queryButton.setOnClickListener(new QueryClickListener());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.delivery_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("快递查询");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.addAction(new DeliveryHistoryAction(this));
	}

	class QueryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String number = numberEdit.getText().toString().trim();
			if (TextUtils.isEmpty(number)) {
				ToastUtils.getInstance().showMessage(DeliveryActivity.this, "请输入快递单号");
				return;
			}
			queriedCompany = companySpinner.getSelectedItemPosition();
			queriedNumber = number;
			DeliveryQuery query = new DeliveryQuery(DeliveryActivity.this);
			query.setWhich(1);
			query.setmCompany(companyCodes[companySpinner.getSelectedItemPosition()]);
			query.setmNumber(number);
			query.query();
		}
	}

	/**
	 * Called by DeliveryQuery with the raw answer of the tracking service. A parcel that has steps
	 * is recorded with the server (DeliveryListRequest), whose list the records screen shows.
	 */
	public void showQueryResult(String result) {
		resultView.setText(formatResult(result));
		JSONArray steps = JSON.parseObject(result).getJSONArray("data");
		if (steps != null && steps.size() > 0) {
			RequestHeader header = new RequestHeader();
			header.getExtra().put("num", queriedNumber);
			header.getExtra().put("code", companyCodes[queriedCompany]);
			header.getExtra().put("name", getResources().getStringArray(R.array.delivery_company_names)[queriedCompany]);
			new DeliveryListRequest().send(header, new RequestCallback());
		}
	}

	/**
	 * The tracking answer is JSON with "message" and a "data" list of steps, each with "time" and
	 * "context". The steps become one line pair each, oldest first; with no steps the message is
	 * shown.
	 */
	static String formatResult(String result) {
		JSONObject json = JSON.parseObject(result);
		JSONArray steps = json.getJSONArray("data");
		if (steps == null || steps.size() == 0) {
			String message = json.getString("message");
			return TextUtils.isEmpty(message) ? "暂无物流信息" : message;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < steps.size(); i++) {
			JSONObject step = steps.getJSONObject(i);
			if (i > 0) {
				text.append("\n\n");
			}
			text.append(step.getString("time")).append("\n").append(step.getString("context"));
		}
		return text.toString();
	}
}
