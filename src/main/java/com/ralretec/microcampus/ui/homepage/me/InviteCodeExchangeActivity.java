/*
 * Lets the user redeem an invite code. initData wires the code field and submit button, shows a
 * progress dialog and then requests the user's invite info. The request is sent through
 * InviteCodeRequest, and the reply goes to InviteCodeResponseHandler, which is given this
 * activity. Typing in the field swaps the submit button's background between enabled and disabled
 * drawables. showExchangeSuccessDialog shows a prompt that cannot be cancelled, and its buttons
 * report to ExchangeDoneCallback.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.invite.InviteCodeRequest;
import com.ralretec.microcampus.ui.invite.InviteInfo;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

/**
 * 
 * 邀请码兑换activity
 * 
 */
public class InviteCodeExchangeActivity extends HeaderBaseActivity  implements TextWatcher{
	String userPhone;
	InviteInfo requestHelper;
	EditText codeInput;
	Button submitButton;
	String inviteCode;
	/**
	 * One callback object per activity instance, built at construction with this activity passed
	 * in.
	 */
	public RequestCallback listener = new InviteCodeCallback(this);

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
		// The progress dialog is shown before the request starts, so it is already up while the
		// request is in flight.
		showProgressDialog("正在获取...", false, false);
		loadInviteCode();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.invitecode_exchange_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("邀请码兑换");
	}

	public void initViews() {
		codeInput = (EditText)findViewById(R.id.invitation_code_et);
		codeInput.addTextChangedListener(this);
		submitButton = (Button)findViewById(R.id.submit_invitedcode);
		// The click handling lives in InviteCodeSubmitListener, which gets this activity and so
		// can reach its fields.
		submitButton.setOnClickListener(new InviteCodeSubmitListener(this));
		// The button starts non-clickable; onTextChanged below changes only its background
		// drawable.
		submitButton.setClickable(false);
	}

	/**
	 * Package-private, so other classes in this package can call it. setCancelable(false) means
	 * the dialog can only be closed through its button.
	 */
	final void showExchangeSuccessDialog() {
		PromptDialog dialog = new PromptDialog(InviteCodeExchangeActivity.this, getString(R.string.title_tip), 
				"兑换成功，您和您的朋友将各获取50积分奖励。",  "",
				getString(R.string.yes));
		dialog.setMyDialogInterface(new ExchangeDoneCallback(this));
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	public void afterTextChanged(Editable paramEditable) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}
	
	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
		// Reads the field's current text rather than the callback argument; TextUtils.isEmpty is
		// true for "". For example, typing "A" selects the green selector, and deleting back to ""
		// selects the disabled drawable.
		if(!TextUtils.isEmpty(codeInput.getText().toString())){
			submitButton.setBackgroundResource(R.drawable.btn_green_selector);
		}else{
			submitButton.setBackgroundResource(R.drawable.btn_green_disable);
		}
	}
	
	public void loadInviteCode(){
		RequestHeader header = new RequestHeader();
		// Same header as InvitedActivity.requestInvitedInfo (action "1" plus the stored mobile
		// number); only the response handler differs.
		header.getExtra().put("action", "1");
		header.getExtra().put("phoneNumber", UserPreferences.getInstance().getUserMobile());

		InviteCodeRequest inviteCodeRequest = new InviteCodeRequest();
		inviteCodeRequest.requestInviteCode(header, new InviteCodeResponseHandler(this));
	}
}
