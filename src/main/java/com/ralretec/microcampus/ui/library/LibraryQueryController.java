/*
 * Sends library requests through ApiRequest and routes each response to LibraryActivity. query
 * stamps the campus code, keeps the request, shows a progress dialog except for action "4", and
 * executes with a QueryResultCallback. The callback decodes the Base64 result; for command 43 it
 * also stores the verify status, verify data and message on the controller. On success it
 * dismisses the dialog and, unless the user cancelled, passes the result to the activity method
 * matching the action. For actions "1" and "2", verifyAndLoad runs first, and onVerified sends the
 * values from the verify dialog back through LibraryActivity.sendLoginRequest. request, action,
 * verify fields and progressDialog are single fields, so a second query overwrites the first
 * query's state.
 */
package com.ralretec.microcampus.ui.library;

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
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;

public class LibraryQueryController extends ApiRequest implements VerifyDialogHelper.OnVerifyListener {

    /**
     * Used for strings and dialogs. The result path casts it to LibraryActivity, so actions "1",
     * "2" and "4" need that activity.
     */
    private Context activity;
    /**
     * Set only by command 43 responses. "1" opens the verify dialog, "0" saves the account, and
     * empty or any other value makes verifyAndLoad do nothing.
     */
    private String verifyStatus;
    private String verifyData;
    private String message;
    /**
     * Written by each QueryResultCallback constructor, so it always holds the action of the most
     * recently started query.
     */
    private String action;
    /**
     * 等待信号，如果取消了就不展现结果
     */
    Boolean waiting = true;
    private LoadingDialog progressDialog;

    private RequestHeader request;

    String type;
    ImageLoader loadListener;
    DisplayImageOptions loadOptions;

    public LibraryQueryController(Activity activity, ImageLoader loadListener, DisplayImageOptions loadOptions, String type) {
        this.activity = activity;
        this.loadListener = loadListener;
        this.loadOptions = loadOptions;
        this.type = type;
    }

    public void query(RequestHeader request) {
        // Adds the campus code to the caller's extra map itself before the request is kept and
        // sent.
        request.getExtra().put("campusCode", UserPreferences.getInstance().getCampusCode());
        this.request = request;
        // Action "4" gets no dialog; both callbacks repeat this same check before dismissing one.
        if (request.getExtra().get("action") != "4") {
            showProgress((String) request.getExtra().get("action"));
        }
        execute(request, new QueryResultCallback((String) request.getExtra().get("action")));
    }

    private void showProgress(String action) {
        // Reset here so that a cancel of an earlier dialog cannot hide this query's result.
        waiting = true;
        progressDialog = LoadingDialog.create(activity);

        String progressMessage = activity.getString(R.string.query_status_doing);
        String loginAccount = (String) request.getExtra().get("loginAccount");
        // A missing or empty account becomes "". Under action "5" this chooses the query tip when
        // no account was given and the submit tip otherwise. Actions other than "2", "3" and "5"
        // keep the default in-progress text.
        loginAccount = (null != loginAccount && !TextUtils.isEmpty(loginAccount)) ? loginAccount : "";

        if (action.equals("5")) {
            if (TextUtils.isEmpty(loginAccount)) {
                progressMessage = activity.getString(R.string.verify_progress_tip_query);
            }
            else {
                progressMessage = activity.getString(R.string.verify_progress_tip_submit);
            }
        } else if (action.equals("2")) {
            progressMessage = activity.getString(R.string.library_borrowed_progress_message);
        } else if (action.equals("3")) {
            progressMessage = activity.getString(R.string.library_due_progress_message);
        }

        progressDialog.setMessage(progressMessage);
        // Touches outside cannot close the dialog; only a cancel can, and DialogCancelListener
        // then clears waiting.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
        progressDialog.show();
    }

    public String getmMessage() {
        return message;
    }

    public void setmMessage(String mMessage) {
        this.message = mMessage;
    }

    public String getmVerifyData() {
        return verifyData;
    }

    public void setmVerifyData(String mVerifyData) {
        this.verifyData = mVerifyData;
    }

    /**
     * Does nothing while verifyStatus is empty. For "1" it opens a verify dialog with the decoded
     * verifyData, command 43 and this controller's type and image loader; the entered values come
     * back through onVerified. For "0" it builds a ResourceAccount from type and the
     * Base64-encoded account and password (empty when absent), marks the security code flag, sets
     * the resource id from the request command, and calls updateByType.
     */
    private void verifyAndLoad(Activity activity) {
        if (!TextUtils.isEmpty(verifyStatus)) {
            if ("1".equals(verifyStatus)) {
                //验证码的动态获取
                VerifyDialogHelper helper = new VerifyDialogHelper(activity, this);
                helper.showVerifyDialog(verifyData, 43, type, loadListener, loadOptions, null);
            }
            else if ("0".equals(verifyStatus)) {
                String loginAccount = (String) request.getExtra().get("loginAccount");
                loginAccount = (null != loginAccount && !TextUtils.isEmpty(loginAccount) ? Base64Codec.encodeToString(loginAccount) : "");
                String loginPassword = (String) request.getExtra().get("loginPassword");
                loginPassword = (null != loginPassword && !TextUtils.isEmpty(loginPassword) ? Base64Codec.encodeToString(loginPassword) : "");
                ResourceAccount account = new ResourceAccount(type, loginAccount, loginPassword);
                // An empty or missing securityCode in the request sets the flag to "1"; any
                // non-empty value sets "0".
                if (TextUtils.isEmpty((CharSequence) request.getExtra().get("securityCode"))) {
                    account.setHasSecurityCode("1");
                }
                else {
                    account.setHasSecurityCode("0");
                }
                account.setType(type);
                account.setResourceId(request.getCommand() + "");
                account.updateByType(this.activity);
            }
        }
    }

    @Override
    public void onVerified(Context context, int type, String summary, String username, String password, String resource, String securityCode) {
        // Ignored unless the context is a LibraryActivity. Otherwise the login is resent with the
        // stored request's command and action plus the values from the dialog.
        if (activity instanceof LibraryActivity) {
            ((LibraryActivity) activity).sendLoginRequest(request.getCommand(), (String) request.getExtra().get("action"), summary, username, password, resource, securityCode);
        }
    }

    class QueryResultCallback extends RequestCallback {

        /**
         * Text decoded from the response. It stays "" when the command is neither 11 nor 43, or
         * when 43 carries no result, and the activity then receives an empty string.
         */
        private String result = "";

        public QueryResultCallback(String action) {
            // Writes the controller's field, not a callback field, so every callback of this
            // controller reads the latest query's action.
            LibraryQueryController.this.action = action;
        }

        @Override
        protected Object onHandleResponse(ResponseBody responseBody) {

            // Only commands 11 and 43 change state here. The method returns null, and onSuccess
            // reads the decoded text from this.result instead of its argument.
            switch (responseBody.getCommand()) {
                case 11 :
                    result = Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
                    break;
                case 43: //验证码
                    verifyStatus = (String) responseBody.getExtra().get("verifyResult");
                    if (!TextUtils.isEmpty((CharSequence) responseBody.getExtra().get("result"))) {
                        result = Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
                    }
                    String signCodeBase64 = (String) responseBody.getExtra().get("verifyData");

                    if (!TextUtils.isEmpty(signCodeBase64)) {
                        setmVerifyData(Base64Codec.decodeToString(signCodeBase64));
                    }
                    setmMessage(responseBody.getMessage());
                    break;
            }

            return null;
        }

        @Override
        protected void onSuccess(Object result) {

            // The dialog is dismissed before the waiting check, so it closes even when the result
            // is then discarded.
            if (action != "4") {
                progressDialog.dismiss();
            }
            if (waiting) {
                if (action.equals("2")) {
                    LibraryActivity mainActivity = (LibraryActivity) activity;
                    // verifyAndLoad runs before the records are shown, so a verify dialog can open
                    // over the fresh result.
                    verifyAndLoad(mainActivity);
                    mainActivity.showBorrowRecords(this.result, getmMessage());
                } else if (action.equals("1")) {
                    LibraryActivity mainActivity = (LibraryActivity) activity;
                    verifyAndLoad(mainActivity);
                    mainActivity.showSearchResult(this.result, getmMessage());
                }
                else if (action.equals("4")) {
                    LibraryActivity mainActivity = (LibraryActivity) activity;
                    mainActivity.showSearchPage(this.result);
                }
            }
        }

        @Override
        protected void onFailure(AppExceptionHandler exception) {

            // Base handling runs first, then the dialog is dismissed. waiting is not checked here,
            // so the error still shows after a cancel.
            super.onFailure(exception);
            //如果是4(搜索页面展现操作)就不去通知progressdialog做响应了
            if (action != "4") {
                progressDialog.dismiss();
            }
            exception.showError();
        }
    }

}
