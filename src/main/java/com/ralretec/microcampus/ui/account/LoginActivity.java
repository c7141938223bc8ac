/*
 * Login screen that fills the account field from stored preferences, and the password too when
 * remember-password is set, and loads the stored photo. It wires buttons for forgotten password,
 * registration and login. A login click validates the input and shows any error on a short-lived
 * prompt screen. If the input is valid, it stores the typed credentials, starts the shared
 * LoginManager and registers the click listener for its result. On success it may fetch a user
 * token or start the XMPP service, and it starts location. When replyWanted is set, it then opens
 * the main tab screen for one fixed campus code or asks the user to bind to it. Keyboard toggles
 * reported by the root layout adjust the top padding and the bottom section.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.api.MessageApi;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.LocationHelper;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.InputMethodRelativeLayout;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.microcampus.view.RoundImageView;
import com.ralretec.microcampus.view.SearchEditText;
import com.ralretec.microcampus.xmpp.XmppServiceController;
import com.ralretec.zhangshangxiyou.R;

public class LoginActivity extends HeaderBaseActivity implements InputMethodRelativeLayout.SoftKeyboardListener {

	private boolean rememberPassword = false;
	private Button forgetPwdButton;
	private SearchEditText accountEdit;
	private EditText passwordEdit;
	private Button registerButton;
	private Button loginButton;
	// 用户头像
	private RoundImageView headerImage;

	private InputMethodRelativeLayout rootLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout topLayout;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {

		actionBar.setTitle("登录");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		// 不需要实现
	}

	private void initViews() {

		rootLayout = (InputMethodRelativeLayout) findViewById(R.id.layout_login);

		forgetPwdButton = (Button) findViewById(R.id.forgetpwd_button);
		accountEdit = (SearchEditText) findViewById(R.id.user_account);
		passwordEdit = (EditText) findViewById(R.id.user_password);
		registerButton = (Button) findViewById(R.id.register_button);
		loginButton = (Button) findViewById(R.id.btn_login);
		headerImage = (RoundImageView) findViewById(R.id.image_user_header);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		// Registers this activity so that onKeyboardToggled runs when the root layout reports a
		// size change.
		rootLayout.setOnSizeChangedListenner(this);
		// Runs after the edit texts are looked up, since it writes into them.
		fillSavedAccount();
		loadHeaderImage(UserPreferences.getInstance().getUserPhotoUrl());

		this.forgetPwdButton.setOnClickListener(new ForgotPasswordClickListener(LoginActivity.this));
		this.registerButton.setOnClickListener(new RegisterClickListener(LoginActivity.this));
		// Action type 1 is the only case LoginClickListener handles; with any other value a click
		// does nothing.
		this.loginButton.setOnClickListener(new LoginClickListener(1));

	}

	/**
	 * 加载头像
	 */
	private void loadHeaderImage(String headerImageUrl) {
		// A null or empty URL loads nothing, so the view keeps the image the layout gave it.
		if (!TextUtils.isEmpty(headerImageUrl)) {
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions options = ImageLoaderConfig.buildDisplayOptions(null, R.drawable.image_user_heder_default);
			imageLoader.displayImage(headerImageUrl, headerImage, options);
		}
	}

	/**
	 * 如果已经保存账号，填充到输入框！
	 */
	private void fillSavedAccount() {

		UserPreferences userPreferencesOperator = UserPreferences.getInstance();

		String savedAccount = userPreferencesOperator.getUserId();
		// Kept in the field but read only below, to decide whether the saved password is filled
		// in.
		this.rememberPassword = userPreferencesOperator.getIsRememberPassword();
		String savedPassword = userPreferencesOperator.getUserPassword();

		// A null or empty stored account leaves the account field as the layout set it.
		if (savedAccount != null && savedAccount.length() > 0) {
			this.accountEdit.setText(savedAccount);
		}

		if (this.rememberPassword) {
			passwordEdit.setText(savedPassword);
		}

	}

	/**
	 * Serves as both the login button's click handler and the LoginManager listener, so the
	 * instance that starts the login is the one that receives its result.
	 */
	class LoginClickListener implements View.OnClickListener, LoginManager.LoginListener {

		final LoginActivity activity = LoginActivity.this;

		private int actionType;

		public LoginClickListener(int actionType) {
			this.actionType = actionType;
		}

		@Override
		public void onClick(View v) {
			switch (actionType) {
			case 1:// 登录

				// 验证帐号密码是否输入正确
				if (validateInput()) {

					// Credentials are stored before the login starts, so they are kept even if the
					// login then fails.
					saveAccount();

					LoginManager.getInstance().login(LoginActivity.this);
					// The result arrives at onLoginSuccess or onLoginFailure of this instance, and
					// both dismiss the dialog shown next.
					LoginManager.getInstance().setLoginListener(this);
					showProgressDialog(getString(R.string.login_tip), false, true);

				}
			}

		}

		@Override
		public void onLoginFailure() {
			dismissProgressDialog();
		}

		@Override
		public void onLoginSuccess() {
			dismissProgressDialog();
			// With no access token and a tutor flag of "1", a token is fetched; otherwise XMPP
			// starts only if a token is already present, and with neither nothing is started here.
			if (TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken()) && UserPreferences.getInstance().getHasTutor().equals("1")) {
				getUserToen(LoginActivity.this);
			} else {
				if (!TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken())) {
					// 在登录成功后，触发一下XMPP连接。
					XmppServiceController.getInstance(LoginActivity.this).startService();
				}
			}
			// Location starts after every successful login, whichever token branch ran.
			LocationHelper locationHelper = new LocationHelper(LoginActivity.this);
			locationHelper.startLocation();

			// Navigation happens only when replyWanted is true; otherwise the screen stays
			// open.
			if (replyWanted) {
				final String campusCode = UserPreferences.getInstance().getCampusCode();
				// Only this one campus code goes straight to the main tab screen; any other or
				// empty code gets a non-cancelable dialog offering to bind to it, and
				// LoginDialogListener handles that dialog's answer.
				if (! TextUtils.isEmpty(campusCode) && campusCode.equalsIgnoreCase("0101082")) {
					Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
					intent.putExtra(MainTabActivity.fromActivityKey, MainTabActivity.fromLoginKey);
					startActivity(intent);
					// Removes the login screen so Back does not return to it.
					finish();
				} else {
					PromptDialog dialog = new PromptDialog(LoginActivity.this, "提示", "绑定到西安邮电大学获取更好体验？", "", "确定");
					dialog.setMyDialogInterface(new LoginDialogListener(this, dialog));
					dialog.setCancelable(false);
					dialog.show();
				}
			}
		}
	}


	/**
	 * 登录账号验证
	 */
	private boolean validateInput() {

		// Only the first failing check sets the prompt, in this order: empty account, a leading or
		// trailing space, empty password. For example, " bob" fails on the space even if the
		// password is also empty, while spaces inside the account pass.
		String prompt = "";
		// 判空
		String userId = accountEdit.getText().toString();
		if (userId.equals("")) {
			prompt = "账号不能为空";
		} else if (userId.startsWith(" ") || userId.endsWith(" ")) {
			prompt = "用户名不能有空格";
		} else if (passwordEdit.getText().toString().equals("")) {
			prompt = "密码不能为空";
		}

		if (!TextUtils.isEmpty(prompt)) {
			showPrompt(prompt);
			return false;
		}

		return true;
	}

	/**
	 * The message travels as the "prompt" extra, which LoginPromptActivity reads.
	 */
	private void showPrompt(String prompt) {
		Intent intent = new Intent(LoginActivity.this, LoginPromptActivity.class);
		intent.putExtra("prompt", prompt);
		startActivity(intent);
	}

	/**
	 * 保存账号到本地存储
	 */
	private void saveAccount() {
		// Both values are stored whatever rememberPassword says; that flag only controls whether
		// the password is filled back in.
		UserPreferences.getInstance().setUserId(accountEdit.getText().toString());
		UserPreferences.getInstance().setUserPassword(passwordEdit.getText().toString());
	}
	
	
	
	@Override
	public void onKeyboardToggled(boolean hidden, int keyboardHeight, int totalHeight) {
		
		// 50 dp in pixels is the base top padding; at a density of 2 it is 100 px.
		int top_mininum_ly_height = AppUiUtils.dpToPx(this, 50);
		
		int top_ly_height=topLayout.getBottom();
		int allTheThings_ly_height=rootLayout.getBottom();
		
		// When hidden is true and the root's bottom edge lies above the top layout's bottom edge,
		// the bottom section is hidden and the padding shrinks by the overlap. For example, with a
		// base of 100, a root bottom of 800 and a top bottom of 900, the padding is 100 + (800 -
		// 900) = 0.
		if(hidden){
			if(allTheThings_ly_height<top_ly_height){
				bottomLayout.setVisibility(View.GONE);
				topLayout.setPadding(0, top_mininum_ly_height+(allTheThings_ly_height-top_ly_height), 0, 0);
			}
		}else{
			// In the other case the bottom section is shown again and the padding goes back to the
			// base value.
			bottomLayout.setVisibility(View.VISIBLE);
			topLayout.setPadding(0, top_mininum_ly_height, 0, 0);
		}
	}

	/**
	 * Sends action "3" with the same fixed campus code checked in onLoginSuccess, with a progress
	 * dialog showing; LoginResponseCallback gets the reply together with this activity.
	 */
	final void bindAccount() {
		showProgressDialog("正在绑定...", false, false);
		RequestHeader header = new RequestHeader();
		header.getExtra().put("action", "3");
		header.getExtra().put("campusCode", "0101082");
		PasswordResetRequest request = new PasswordResetRequest();
		RequestCallback callback = new LoginResponseCallback(this);
		 request.send(header, callback);
	}

	/**
	 * Needs only a Context, not this activity; UserTokenCallback receives the result.
	 */
	public static void getUserToen(Context context) {
		MessageApi.getUserToken(context, new UserTokenCallback(context));

	}

}
