/*
 * Sends a score query or class comment request through ApiRequest while a cancellable loading
 * dialog is shown. query stores the header, adds the action to it, shows the dialog and executes
 * it with a handler. The handler's onHandleResponse decodes Base64 payloads into fields by command
 * (44 or 10). onSuccess then passes result and message to the screen chosen by action, after
 * submitVerification either opens a verify dialog or saves encoded credentials. The isActive flag,
 * cleared by the cancel listener, keeps results from reaching a cancelled screen, and onVerified
 * re-sends through the activity with the entered security code.
 */
package com.ralretec.microcampus.ui.score;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.listener.VerifyDialogHelper;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;

/**
 * 向服务端发送请求
 */
public class ScoreQueryRequest extends ApiRequest implements
        VerifyDialogHelper.OnVerifyListener {

    private String      type;
    private String      action;
    private String      message;
    /**
     * Starts as an empty string, so onScoreResult gets "" when the response carried no result.
     */
    private String      result = "";
    private String      verifyResult;
    private String      verifyData;
    private String		commentResult;
    private String 		hasClassComment ="1";
    private RequestHeader request;
    private LoadingDialog loadingDialog;
    /**
     * Set to true by each showProgressDialog and to false by QueryCancelListener; both callbacks
     * read it.
     */
    Boolean             isActive = true;
    Context             context;
    ImageLoader resultListener;
    DisplayImageOptions storage;
    ScoreCloseListener queryCallback;

    public ScoreQueryRequest(Activity context,
			ImageLoader resultListener,
            DisplayImageOptions storage,String type,ScoreCloseListener queryCallback) {
    	this.context=context;
		this.resultListener=resultListener;
		this.storage=storage;
		this.type=type;
		this.queryCallback=queryCallback;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }



	public String getmHasClassComment() {
		return hasClassComment;
	}

	public void setmHasClassComment(String mHasClassComment) {
		this.hasClassComment = mHasClassComment;
	}

	public String getmCommentResult() {
		return commentResult;
	}

	public void setmCommentResult(String mCommentResult) {
		this.commentResult = mCommentResult;
	}

    /**
     * The action must be set before query, because showProgressDialog and the handler call
     * action.equals and would throw on null.
     */
    public void query(RequestHeader request) {
        request.getExtra().put("action", action);
        // The header is kept for later lookups of account, password, security code and command in
        // submitVerification, getLoginAccount and onVerified.
        this.request = request;
        showProgressDialog();
        execute(request, new ScoreQueryResponseHandler());
    }

    public String getLoginAccount() {
        String loginAccount = (String) request.getExtra().get("loginAccount");
        return loginAccount;
    }

    public String getMessage(){
    	return this.message;
    }

    /**
     * A verifyResult of "1" opens the verify dialog with the decoded verifyData and command 44;
     * "0" saves the account for this type; an empty or other value does nothing.
     */
    private void submitVerification(Activity activity) {
        if (!TextUtils.isEmpty(verifyResult)) {
            if ("1".equals(verifyResult)) {
                new VerifyDialogHelper(activity, this).showVerifyDialog(
                        verifyData,
                        44,type,resultListener,storage,queryCallback);
            } else if ("0".equals(verifyResult)) {
                // 保存编码后的帐号密码
            	String loginAccount =(String) request.getExtra().get("loginAccount");
            	// A missing or empty account is saved as an empty string rather than encoded.
            	if(loginAccount!=null&& !TextUtils.isEmpty(loginAccount)){
            		loginAccount=Base64Codec.encodeToString(loginAccount);
            	}else{
            		loginAccount="";
            	}
            	String loginPassword=(String) request.getExtra().get("loginPassword");
            	if(loginPassword!=null&& !TextUtils.isEmpty(loginPassword)){
            		loginPassword=Base64Codec.encodeToString(loginPassword);
            	}else{
            		loginPassword="";
            	}
                ResourceAccount account = new ResourceAccount(
                		type,
                        loginAccount,
                        loginPassword);
                // 根据是否输入了验证码设置标记
                if (TextUtils.isEmpty((String) request.getExtra().get(
                        "securityCode"))) {
                    // "1" marks that no security code was entered, "0" that one was.
                    account.setHasSecurityCode("1");
                } else {
                    account.setHasSecurityCode("0");
                }
                account.setType(type);
                // The request command is stored as the resource id string; for example command 44
                // gives "44".
                account.setResourceId(""+request.getCommand());

                account.updateByType(context);
            }
        }
    }

    class ScoreQueryResponseHandler extends RequestCallback {

        @Override
        protected Object onHandleResponse(ResponseBody response) {

            // Command 44 carries a Base64 result, a verifyResult code and an optional Base64
            // verify image; command 10 is handled according to action.
            switch (response.getCommand()) {
                case 44:
                    if (!TextUtils.isEmpty((String) response.getExtra().get(
                            "result"))) {
                        result = Base64Codec.decodeToString((String) response.getExtra().get(
                                "result"));
                    }
                    // verifyResult is overwritten on every 44 response even when absent, while
                    // verifyData keeps its earlier value if the new image is empty.
                    verifyResult = (String) response.getExtra().get(
                            "verifyResult");
                    String image = (String) response.getExtra().get(
                            "verifyData");
                    if (!TextUtils
                            .isEmpty(image)) {
                        verifyData = Base64Codec.decodeToString(image);
                    }
                    message = response.getMessage();
                    break;
                case 10:
                	// Action "1" decodes result and an optional class comment; any other action
                	// keeps result as sent and also records the message.
                	if(action.equals("1")){						
						result = Base64Codec.decodeToString((String) response.getExtra().get(
	                            "result"));
						String comment = (String) response.getExtra().get(
	                            "classComment");
						if(!TextUtils.isEmpty(comment)){			
							commentResult =Base64Codec.decodeToString(comment);
							// The file gets the still-encoded comment string, while commentResult
							// holds the decoded text.
							ImageFileUtils.saveUserFile(context, R.string.class_comment_file, (String) response.getExtra().get(
		                            "classComment"));
							hasClassComment = (String) response.getExtra().get("hasClassComment");
						}
					}else{
						result = (String) response.getExtra().get(
                            "result");
						message = response.getMessage();
					}
                    break;
                default:
                    break;
            }
            // onSuccess receives this null; the decoded values travel through the fields instead.
            return null;
        }

        @Override
        protected void onSuccess(Object data) {
            super.onSuccess(data);
            // The dialog is dismissed even after a cancel, but results reach the screen only while
            // isActive is true.
            loadingDialog.dismiss();
            if (isActive) {
            	// Action "1" casts the context to ScoreQueryActivity and action "4" casts it to
            	// ClassCommentsActivity, so each action needs that screen as its context.
            	if(action.equals("1")){
            		ScoreQueryActivity obj = ((ScoreQueryActivity) context);
            		// Verification runs before the result is passed on, so the verify dialog or
            		// saved account comes before onScoreResult.
            		submitVerification(obj);
            		obj.onScoreResult(result, message);
            		
            	}else if(action.equals("4")){
            		((ClassCommentsActivity)context).handleResult(result,message);
            	}                
            }
        }

        @Override
        protected void onFailure(AppExceptionHandler error) {
            super.onFailure(error);
            // The error is shown only if the user has not cancelled the dialog.
            if (isActive) {
                error.showError();
            }
            loadingDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // Each call creates a new dialog and sets isActive again, so a cancel of an earlier query
        // does not silence this one.
        isActive = true;
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new QueryCancelListener(this));
        String tip = "";
        // Action "1" shows a fixed querying tip; "2" picks the query or submit text by whether
        // loginAccount is empty; any other action shows an empty message.
        if(action.equals("1")){
        	tip = "正在查询...";
        }else if(action.equals("2")){
        	 // query writes the action into the header's extra before calling this method, so this
        	 // check reads the same value as the field.
        	 if (((String) request.getExtra().get("action")).equals("2")) {
					 tip = TextUtils.isEmpty((String) request
							 .getExtra().get("loginAccount")) ? context
							 .getString(R.string.verify_progress_tip_query) : context
							 .getString(R.string.verify_progress_tip_submit);
			 }
        }
        loadingDialog.setMessage(tip);
        loadingDialog.show();
    }

    /**
     * 收到验证输入后带验证码重新请求
     */
    @Override
    public void onVerified(Context context, int resouceId, String account,
            String password, String securityCode, String sessionId, String loginType) {
        // Only a ScoreQueryActivity can re-send; the original command and action are reused with
        // the entered account, password, code, session and login type.
        if (this.context instanceof ScoreQueryActivity) {
            ((ScoreQueryActivity) this.context).requestWithSecurity(
                    request.getCommand(),
                    (String) request.getExtra().get("action"),
                    account, password, securityCode, sessionId, loginType);
        }
    }

}
