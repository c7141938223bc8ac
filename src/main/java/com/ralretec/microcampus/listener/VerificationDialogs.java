/*
 * Static entry points that build verification requests and the account form around
 * VerificationController. Each sender fills a new RequestHeader with a command, an "action" extra,
 * and either credentials or campus data from UserPreferences. It then hands the request to a fresh
 * controller along with the resource type, listener and accountCallback. The controller's reply
 * handling can call back into showVerifyDialog or submitVerifyRequest. Command 17 carries resource
 * verification, and commands 43 to 46 carry login credentials, a security code and a session id.
 */
package com.ralretec.microcampus.listener;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ContentViewDialog;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

public class VerificationDialogs {
	/**
	 * Both are overwritten by every showVerifyDialog call; verifyConfig holds the parsed hint
	 * texts that decide the ID-card rules.
	 */
	static View verifyView = null;
	static LoginMessage verifyConfig = null;
	
	// 开始资源认证动作
	public static void startResourceVerify(Context context, String resolveId, String resourceType, ResourceItem accountCallback, AccountLoginListener openResourceListener){
		// Sends action "1" with blank credentials; on success, handleVerifyAction opens
		// showVerifyDialog with the decoded result as its message.
		VerificationController verificationHost = new VerificationController(context);
		
		RequestHeader request = new RequestHeader();
		request.setCommand(17);
		request.getExtra().put("action", "1");
		request.getExtra().put("resourceId", resolveId);
		request.getExtra().put("verifiedNumber", "");
		request.getExtra().put("password", "");
		request.getExtra().put("campusURL", UserPreferences.getInstance().getCampuscsbURL());
		request.getExtra().put("campusName", UserPreferences.getInstance().getCampusName());
		verificationHost.setResourceType(resourceType);
		verificationHost.setOpenResourceListener(openResourceListener, accountCallback);
		verificationHost.sendRequest(request);
	}
	
	public static void getVerifyInfo(Context context, int command, String loginAccount, String loginPassword, String securityCode, String sessionId, String resourceType, ResourceItem accountCallback, AccountLoginListener openResourceListener){
		// Maps a command to the action it is sent with: 43 gives "5", 44 gives "2", and both 45
		// and 46 give "1". Any other command sends nothing.
		if(command == 43){
			sendVerifyRequest(context, command, "5", loginAccount, loginPassword, securityCode, sessionId, resourceType, accountCallback, openResourceListener);
		}else if(command == 45){
			sendVerifyRequest(context, command, "1", loginAccount, loginPassword, securityCode, sessionId, resourceType, accountCallback, openResourceListener);
		}else if(command == 44){
			sendVerifyRequest(context, command, "2", loginAccount, loginPassword, securityCode, sessionId, resourceType, accountCallback, openResourceListener);
		}else if(command == 46){
			sendVerifyRequest(context, command, "1", loginAccount, loginPassword, securityCode, sessionId, resourceType, accountCallback, openResourceListener);
		}
	}

	public static void sendVerifyRequest(Context context, int command, String action,
			String loginAccount, String loginPassword, String securityCode, String sessionId, String resourceType, ResourceItem accountCallback, AccountLoginListener openResourceListener){
		// Unlike submitVerifyRequest, this sends no campus fields and no hasSecurityCode, only the
		// credentials, security code and session id.
		RequestHeader request = new RequestHeader();
		request.setCommand(command);
		request.getExtra().put("action", action);
		request.getExtra().put("loginAccount", loginAccount);
		request.getExtra().put("loginPassword", loginPassword);
		request.getExtra().put("securityCode", securityCode);
		request.getExtra().put("sessionId", sessionId);
		if(!TextUtils.isEmpty(securityCode)){
			request.getExtra().put("securityCode", securityCode);
		}
		VerificationController verificationController = new VerificationController(context);
		verificationController.setResourceType(resourceType);
		verificationController.setOpenResourceListener(openResourceListener, accountCallback);
		verificationController.sendRequest(request);
	}
	public static void showVerifyDialog(final Context context, final String resolveId, String message, final String resouceType, final ResourceItem accountCallback, final AccountLoginListener openResourceListener){
		// Builds the account form for a command 17 resource. A message starting with "{" is parsed
		// as JSON for the field hints; otherwise the plain new LoginMessage stays. The context
		// must be an Activity, because it is cast to inflate the layout.
		verifyConfig = new LoginMessage();
		if(message.startsWith("{")){
			verifyConfig = com.alibaba.fastjson.JSON.parseObject(message, LoginMessage.class);
		}
		// Passing verify_relative_layout as the root attaches the inflated view to that parent
		// when the current Activity contains it.
		verifyView = ((Activity)context).getLayoutInflater().inflate(R.layout.verify, (ViewGroup) ((Activity)context).findViewById(R.id.verify_relative_layout));
		final EditText verifiedNumber = (EditText) verifyView.findViewById(R.id.verify_edit_account);
		final EditText password = (EditText) verifyView.findViewById(R.id.verify_edit_password);
		TextView textAccount = (TextView)verifyView.findViewById(R.id.verify_text_account);
		TextView textPassword = (TextView)verifyView.findViewById(R.id.verify_text_password);
		verifiedNumber.setHint(verifyConfig.getMessage1());
		// When the account hint mentions 身份证 (ID card), its label is hidden and input is capped at
		// 18 characters, matching the length check in validateVerifyInput. The password field
		// below follows the same rule using its own hint.
		if(verifyConfig  != null && verifyConfig.getMessage1() != null 
				&& verifyConfig.getMessage1().contains("身份证")){
			textAccount.setVisibility(View.GONE);
			verifiedNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
			verifiedNumber.setPadding(10, 0, 0, 0);
		}
		password.setHint(verifyConfig.getMessage2());
		if(verifyConfig != null && verifyConfig.getMessage2() != null && verifyConfig.getMessage2().contains("身份证")){
			textPassword.setVisibility(View.GONE);
			password.setPadding(10, 0, 0, 0);
			password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		}

		
		Button btnCencel = (Button) verifyView.findViewById(R.id.cancel_button);
		Button btnSubmit = (Button) verifyView.findViewById(R.id.sure_button);
		// The cancel button only dismisses the dialog, while the submit button hands both fields,
		// the context and the request data to VerifySubmitClickListener.
		final ContentViewDialog verifyDialog = new ContentViewDialog(context, verifyView);
		
		btnCencel.setOnClickListener(new DialogCancelClickListener(verifyDialog));
		btnSubmit.setOnClickListener(new VerifySubmitClickListener(verifiedNumber, password, context, resolveId, resouceType, accountCallback, openResourceListener, verifyDialog));
		verifyDialog.show();
	}
	public static Boolean validateVerifyInput(Context context, View subView, String account, String password, String securityCode,String action, LoginMessage verifyConfig) {
		// Checks the form in order and stops at the first failure, shaking the failing field and
		// showing a reason. The order is: empty account, an ID-card account shorter than 18
		// characters after trimming, the same two checks for the password, then an empty security
		// code when action is "0". Returns true only if every check passes; for example, a
		// 17-character ID number fails the second check.
		if (account.trim().equals("")) {
			Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
			subView.findViewById(R.id.verify_edit_account).startAnimation(shake);
			subView.findViewById(R.id.verify_text_account).startAnimation(shake);
			if(verifyConfig  != null && verifyConfig.getMessage1() != null 
					&& verifyConfig.getMessage1().contains("身份证")){
				ToastUtils.getInstance().showMessage(context.getApplicationContext(), "身份证号不能为空");
			}else{
				ToastUtils.getInstance().showMessage(context.getApplicationContext(), "账号不能为空");
			}

			return false;
		}
		if(verifyConfig  != null && verifyConfig.getMessage1() != null 
				&& verifyConfig.getMessage1().contains("身份证") && account.trim().length() < 18){
			Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
			subView.findViewById(R.id.verify_edit_account).startAnimation(shake);
			subView.findViewById(R.id.verify_text_account).startAnimation(shake);
			ToastUtils.getInstance().showMessage(context.getApplicationContext(), "请输入18位身份证号");
			return false;
		}
		if (password.trim().equals("")) {
			Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
			subView.findViewById(R.id.verify_edit_password).startAnimation(shake);
			subView.findViewById(R.id.verify_text_password).startAnimation(shake);
			if(verifyConfig  != null && verifyConfig.getMessage2() != null 
					&& verifyConfig.getMessage2().contains("身份证")){
				ToastUtils.getInstance().showMessage(context.getApplicationContext(), "身份证号不能为空");
			}else{
				ToastUtils.getInstance().showMessage(context.getApplicationContext(), "密码不能为空");
			}
			return false;
		}
		if(verifyConfig != null && verifyConfig.getMessage2() != null && verifyConfig.getMessage2().contains("身份证") && password.trim().length() < 18){
			Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
			subView.findViewById(R.id.verify_edit_password).startAnimation(shake);
			subView.findViewById(R.id.verify_text_password).startAnimation(shake);
			ToastUtils.getInstance().showMessage(context.getApplicationContext(), "请输入18位身份证号");
			return false;
		}
		// Only action "0" needs a security code, and subView must then contain edit_security_code
		// for the shake.
		if ("0".equals(action)) {
			if (TextUtils.isEmpty(securityCode.trim())) {
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
				subView.findViewById(R.id.edit_security_code).startAnimation(shake);
				ToastUtils.getInstance().showMessage(context.getApplicationContext(), "验证码不能为空");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 验证数据
	 * @param verifiedNumber 验证数字
	 * @param resolveId 资源ID
	 * @param accountCallback 账户回调
	 * @param openResourceListener 账户登录监听
	 */
	static void submitResourceVerify(Context context, String verifiedNumber, String password, String resolveId, String resourceType, ResourceItem accountCallback, AccountLoginListener openResourceListener){
		// Sends the user's form input as command 17 action "2". On success, handleVerifyAction
		// shows a toast and submitVerification stores the verifiedNumber and password that were
		// sent, Base64-encoded, under verify type "1".
		UserPreferences userPreferences = UserPreferences.getInstance();
		String campusURL = userPreferences.getCampuscsbURL();
		String campusName = userPreferences.getCampusName();
		VerificationController verificationHost = new VerificationController(context);
		//用户输入的验证信息
		RequestHeader request = new RequestHeader();
		request.setCommand(17);
		request.getExtra().put("action", "2");
		request.getExtra().put("resourceId", resolveId);
		request.getExtra().put("verifiedNumber", verifiedNumber);//登录账号
		request.getExtra().put("password", password);//登录密码
		request.getExtra().put("campusURL", campusURL);
		request.getExtra().put("campusName", campusName);
		verificationHost.setResourceType(resourceType);
		verificationHost.setOpenResourceListener(openResourceListener, accountCallback);
		verificationHost.sendRequest(request);
	}
	
	public static void submitVerifyRequest(Context chtx, int command, String action, String account,
			String password, String securityCode, String sessionId, String resourceType,
			ResourceItem accountCallback, AccountLoginListener openResourceListener) {

		// Used by onVerified to resend a VerifyDialogHelper form under the given command and
		// action. Unlike sendVerifyRequest, it adds the campus code, name and URL, and sends the
		// security code both as hasSecurityCode and as securityCode.
		VerificationController verificationHost = new VerificationController(chtx);
		verificationHost.setResourceType(resourceType);
		
		//用户输入的验证信息
		RequestHeader request = new RequestHeader();
		request.setCommand(command);
		request.getExtra().put("action", action);
		request.getExtra().put("campusCode", UserPreferences.getInstance().getCampusCode());
		request.getExtra().put("campusName", UserPreferences.getInstance().getCampusName());
		request.getExtra().put("campusURL", UserPreferences.getInstance().getCampuscsbURL());
		request.getExtra().put("loginAccount", account);
		request.getExtra().put("loginPassword", password);
		//包含验证码
		request.getExtra().put("hasSecurityCode", securityCode);
		request.getExtra().put("securityCode", securityCode);
		request.getExtra().put("sessionId", sessionId);
		//回调函数
		verificationHost.setOpenResourceListener(openResourceListener, accountCallback);
		verificationHost.sendRequest(request);
	}
	
	public static void showLogoutDialog(Context context, String message, String verifyType, ResourceAccount accountRecord, AccountLoginListener openResourceListener){
		// Shows a prompt with the given message; its positive button runs LogoutDialogListener
		// with verifyType and accountRecord, and the negative button only closes it.
		String positiveText = "注销认证";
		PromptDialog dialog = new PromptDialog(context, context.getString(R.string.title_tip), message, context.getString(R.string.no), positiveText);
		dialog.setMyDialogInterface(new LogoutDialogListener(verifyType, context, openResourceListener, accountRecord));
		dialog.show();
	}
}
