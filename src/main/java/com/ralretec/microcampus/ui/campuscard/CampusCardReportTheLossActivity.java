/*
 * Screen for reporting the card lost. It shows the lossMessage passed in the intent, checks the
 * typed password, then sends command 9 with action "2" and that password. The reply goes to
 * ReportLossResponseHandler, which writes resultCode and resultMessage back onto this activity,
 * closes the progress dialog and finishes with RESULT_OK on result "0".
 */
package com.ralretec.microcampus.ui.campuscard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class CampusCardReportTheLossActivity extends HeaderBaseActivity {

	private EditText passwordEdit;
	private Button lossButton;
	private TextView messageView;
	private String lossMessage;

	/**
	 * Written by ReportLossResponseHandler.onHandleResponse and read in its onSuccess.
	 */
	String resultCode;
	String resultMessage;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// This is read before initViews, which shows it in messageView.
		lossMessage = this.getIntent().getStringExtra("lossMessage");
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.campus_card_report_the_loss_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("校园卡挂失");
	}


	private void initViews() {
		this.passwordEdit = (EditText) super
				.findViewById(R.id.edittext_campus_card_report_the_loss_password);
		this.lossButton = (Button) super
				.findViewById(R.id.button_campus_card_report_the_loss);
		this.messageView = (TextView) super
				.findViewById(R.id.textview_campus_card_report_the_loss_message);
		messageView.setText(lossMessage);
		lossButton.setOnClickListener(new ReportLossClickListener());
	}


	class ReportLossClickListener implements View.OnClickListener {

		private ReportLossClickListener() {

		}

		@Override
		public void onClick(View view) {
			String password = passwordEdit.getText().toString().trim();

			// getMessage returns an empty string only for a valid password; any other text is
			// shown as a toast and nothing is sent.
			if (!TextUtils.isEmpty(getMessage())) {
				ToastUtils.getInstance().showMessage(CampusCardReportTheLossActivity.this, getMessage());
				return;
			}


			showProgressDialog("正在挂失...", false, true);

			RequestHeader requestHeader = new RequestHeader();
			requestHeader.setCommand(9);
			requestHeader.getExtra().put("campusCardPassword", password);
			requestHeader.getExtra().put("action", "2");
			// The no-argument request has no context, which works here because the reply goes to
			// ReportLossResponseHandler and not to CampusCardDataResponseHandler.
			new CampusCardRequest().getCampusCardData(requestHeader,
					new ReportLossResponseHandler(CampusCardReportTheLossActivity.this));

		}
	}

	/**
	 * Validates the trimmed password: empty gives one message and any length other than 6 gives
	 * another, so "12345" fails; a valid password yields "".
	 */
	private String getMessage() {
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			return "密码不能为空";
		}
		if (password.length() != 6) {
			return "密码长度必须是6位";
		}
		return "";
	}

}
