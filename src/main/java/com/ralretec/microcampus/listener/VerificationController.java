/*
 * Runs one verification request and acts on its reply. sendRequest stores the RequestHeader, shows
 * a cancellable progress dialog and executes the request with a VerificationResponseHandler. That
 * handler fills the package-private reply fields and then calls handleVerifyAction for command 17
 * or handleVerifyResult for other commands. The request's "action" extra then decides whether a
 * form is shown, Base64-encoded credentials are saved in a ResourceAccount, or they are cleared;
 * results reach the caller through the AccountLoginListener.
 */
package com.ralretec.microcampus.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.homepage.me.UserInfoLoader;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;

public class VerificationController extends ApiRequest implements VerifyDialogHelper.OnVerifyListener{
	RequestHeader request;
	AccountLoginListener openResourceListener;
	ResourceItem accountCallback;
	String resourceType;
	/**
	 * Filled by VerificationResponseHandler before onSuccess runs; resultAccount and verifyData
	 * are Base64-decoded, and they stay null when the reply leaves them empty.
	 */
	String resultAccount;
	String verifyResult;
	String verifyData;
	String message;
	/**
	 * showProgress resets it, CancelListener clears it, and onSuccess does no follow-up work while
	 * it is false.
	 */
	boolean notCancelled = true;
	private LoadingDialog progressDialog;
	Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	public VerificationController(Activity context) {
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDiskOnlyOptions(displayOptions);
		this.context = context;
	}
	
	public VerificationController(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDiskOnlyOptions(displayOptions);
	}
	public void sendRequest(RequestHeader request) {
		// The request must be stored before showProgress runs, because its message reads the
		// command and action from this field.
		this.request = request;
		showProgress();
		execute(this.request, new VerificationResponseHandler(this));
	}
	
	/**
	 * Handles command 17: action "1" opens showVerifyDialog with the decoded resultAccount as its
	 * message, "2" saves what was sent, and "3" clears the stored account; other actions do
	 * nothing. The action extra must be present.
	 */
	protected void handleVerifyAction() {
		if(request.getExtra().get("action").equals("1")){
			VerificationDialogs.showVerifyDialog(context, getResourseId(), resultAccount, resourceType, accountCallback, openResourceListener);
		}else if(request.getExtra().get("action").equals("2")){
			ToastUtils.getInstance().showMessage(context, R.string.verify_complete_tip);
			submitVerification();
		}else if(request.getExtra().get("action").equals("3")){
			// A record with a blank account and password and verifyType "1" is saved through
			// saveByVerifyType; the toast shows the server message stored for action "3".
			ResourceAccount account = new ResourceAccount();
			account.setPassword("");
			account.setAccount("");
			account.setVerifyType("1");
			account.saveByVerifyType(context);
			ToastUtils.getInstance().showMessage(context, this.message);
			
			// A logout started from LogoutDialogListener never sets accountCallback, so the
			// listener receives null here.
			if(this.openResourceListener != null){
				openResourceListener.onAccountResult(accountCallback);
			}
		}
	}
	public String getResourseId(){
		return (String)request.getExtra().get("resourceId");
	}
	
	public void setResourceType(String resourceType){
		this.resourceType = resourceType;
	}
	public String getLoginAccount() {
		return (String)this.request.getExtra().get("loginAccount");
	}
	public String getMessage() {
		return message;
	}

	/**
	 * VerifyDialogHelper calls this on submit. A new request goes out under the dialog's command,
	 * but with the current request's action and this instance's listener and accountCallback.
	 */
	@Override
	public void onVerified(Context context, int command, String loginAccount, String loginPassword, String securityCode, String sessionId, String resourceType) {
		VerificationDialogs.submitVerifyRequest(context, command, (String)request.getExtra().get("action"), loginAccount, loginPassword, securityCode, sessionId, resourceType, accountCallback, openResourceListener);
	}
	
	/**
	 * A verifyResult of "1" toasts any message and opens a VerifyDialogHelper form built from
	 * verifyData and the request's command. A verifyResult of "0" stores the loginAccount and
	 * loginPassword that were sent. An empty or any other value does nothing.
	 */
	void handleVerifyResult(Activity context) {
		if(!TextUtils.isEmpty(verifyResult)){
			if("1".equals(verifyResult)){
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.getInstance().showMessage(this.context, message);
				}
				VerifyDialogHelper vdh = new VerifyDialogHelper(context, this);
				vdh.showVerifyDialog(verifyData, request.getCommand(), resourceType, imageLoader, displayOptions, null);
			}else if("0".equals(verifyResult)){
				// 账号和密码转为base64后保存
				ResourceAccount resourceAccount = ResourceAccount.getOrCreate(resourceType, "", this.context);
				String loginAccount = (String)request.getExtra().get("loginAccount");
				if( loginAccount == null || TextUtils.isEmpty(loginAccount) ){
					loginAccount = "";
				} else {
					loginAccount = Base64Codec.encodeToString(loginAccount);
				}
				String loginPassword = (String)request.getExtra().get("loginPassword");
				if(loginPassword == null || TextUtils.isEmpty(loginPassword) ){
					loginPassword = "";
				} else {
					loginPassword = Base64Codec.encodeToString(loginPassword);
				}
				resourceAccount.setAccount(loginAccount);
				resourceAccount.setPassword(loginPassword);
				resourceAccount.updateIfTypeExists(this.context);
					
				if(this.openResourceListener != null){
					openResourceListener.onAccountResult(accountCallback);
				}
				
				// Runs after the listener is notified, and requests user info only for users not
				// yet student-verified.
				requestStudentStatus();
			}
		}
	}

	/**
	 * Runs after a successful command 17 action "2". The verifiedNumber and password that were
	 * sent go into a new record with verify type "1" and the request's resourceId, saved through
	 * updateByVerifyType.
	 */
	public void submitVerification() {
		// 把账号和密码转为base64保存起来
		String account = (String)this.request.getExtra().get("verifiedNumber");
		if( account == null || TextUtils.isEmpty(account) ){
			account = "";
		} else {
			account = Base64Codec.encodeToString(account);
		}
		String password = (String)this.request.getExtra().get("password");
		if(password == null || TextUtils.isEmpty(password) ){
			password = "";
		} else {
			password = Base64Codec.encodeToString(password);
		}
		
		ResourceAccount resourceAccount = new ResourceAccount();
		resourceAccount.setPassword(password);
		resourceAccount.setAccount(account);
		resourceAccount.setVerifyType("1");
		resourceAccount.setResourceId(getResourseId());
		resourceAccount.updateByVerifyType(context);
		
		if(this.openResourceListener != null){
			openResourceListener.onAccountResult(accountCallback);
		}
		
		requestStudentStatus();
	}

	/**
	 * The dialog can be closed with back but not by touching outside it; closing it that way
	 * triggers CancelListener.
	 */
	public void showProgress() {
		notCancelled = true;
		progressDialog = LoadingDialog.create(context);
		progressDialog.setMessage(getProgressMessage());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelListener(this));
		progressDialog.show();
	}
	
	/**
	 * Does nothing if showProgress never ran.
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * For command 44 action "2", 43 action "5" or 45 action "1", an empty loginAccount gives the
	 * query text and a filled one gives the submit text. Otherwise the action alone decides: for
	 * example, command 17 action "3" gives the cancel text and command 46 action "1" gives the
	 * query text.
	 */
	protected String getProgressMessage() {
		String message = "";
		if(request.getCommand() == 44 && ((String)request.getExtra().get("action")).equals("2")){
			if (TextUtils.isEmpty((CharSequence) this.request.getExtra().get("loginAccount"))) {
				message = context.getString(R.string.verify_progress_tip_query);
			}else {
				message = context.getString(R.string.verify_progress_tip_submit);
			}
		}else if(request.getCommand() == 43 && ((String)request.getExtra().get("action")).equals("5")){
			if (TextUtils.isEmpty((CharSequence) this.request.getExtra().get("loginAccount"))) {
				message = context.getString(R.string.verify_progress_tip_query);
			}else {
				message = context.getString(R.string.verify_progress_tip_submit);
			}			
		}else if(request.getCommand() == 45 && ((String)request.getExtra().get("action")).equals("1")){
			if (TextUtils.isEmpty((CharSequence) this.request.getExtra().get("loginAccount"))) {
				message = context.getString(R.string.verify_progress_tip_query);
			}else {
				message = context.getString(R.string.verify_progress_tip_submit);
			}				
		}else{
			if(((String)request.getExtra().get("action")).equals("1")){
				message = context.getString(R.string.verify_progress_tip_query);
			}else if(((String)request.getExtra().get("action")).equals("3")){
				message = context.getString(R.string.verify_progress_tip_cancel);
			}else if(((String)request.getExtra().get("action")).equals("2")){
				message = context.getString(R.string.verify_progress_tip_submit);
			}else {
				message = context.getString(R.string.verify_progress_tip_query);
			}				
		}
		return message;
	}
	
	/**
	 * Null arguments keep the current values, so passing a null accountCallback leaves it unset on
	 * a new instance.
	 */
	public void setOpenResourceListener(AccountLoginListener listener, ResourceItem accountCallback){
		if(listener != null){
			this.openResourceListener = listener;
		}
		if(accountCallback != null){
			this.accountCallback = accountCallback;
		}
	}
	
	/**
	 * 未通过学生认证时重新请求用户信息
	 */
	private void requestStudentStatus() {
		// Any stored value other than exactly "true" sends an action "13" user-info request whose
		// reply goes to a plain RequestCallback.
		String isStudentVerify = UserPreferences.getInstance().getIsStudentVerify();
		if(!isStudentVerify.equals("true")){
			RequestHeader request = new RequestHeader();
			request.getExtra().put("action", "13");
			new UserInfoLoader().requestUserInfo(request, new RequestCallback());
		}
	}
}
