/*
 * Drives a student-code verification flow through shared static state. showVerifyDialog stores the
 * target resource item and account in static fields, inflates the entry form and wires its
 * buttons. The confirm listener validates the input and calls verifyStudentCode, which shows a
 * loading dialog and sends the request; the request callback reads those same static fields.
 * Cancelling the loading dialog clears loadingActive, and the callback checks that flag before
 * acting on the reply. Unbinding goes through a prompt whose confirm listener calls unbindAccount
 * to blank the stored credentials.
 */
package com.ralretec.microcampus.listener;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.homepage.me.UserInfoLoader;
import com.ralretec.microcampus.ui.wisdomorientation.WisdomOrientationRequest;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ContentViewDialog;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

public class StudentVerifier {

    /**
     * Resource item passed to the result listener after a successful verification; each
     * showVerifyDialog call overwrites it, so only the latest dialog's value is kept.
     */
    static ResourceItem accountCallback;
    static String verifyAccount;
    /**
     * Inflated form view, read by VerifyConfirmListener when it validates the input.
     */
    static View verifyView;
    /**
     * Set true by showLoading and false when the user cancels the loading dialog; while false,
     * VerifyRequestCallback drops the reply.
     */
    static boolean loadingActive = true;
    /**
     * Holds only the most recent loading dialog; dismissLoading closes that one.
     */
    private static LoadingDialog loadingDialog;

    public static void showVerifyDialog(Context context, AccountLoginListener resultCallback,
        ResourceItem accountData, String account) {
        accountCallback = accountData;
        verifyAccount = account;
        // The cast requires context to be an Activity; any other Context throws
        // ClassCastException.
        Activity activity = (Activity)context;
        verifyView = activity.getLayoutInflater().inflate(R.layout.verify,
            (ViewGroup)activity.findViewById(R.id.verify_relative_layout));
        EditText input1 = (EditText)verifyView.findViewById(R.id.verify_edit_account);
        EditText input2 = (EditText)verifyView.findViewById(R.id.verify_edit_password);
        input1.setHint("请输入准考证号");
        // Both fields are capped at 18 characters by a length filter.
        input1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
        input1.setPadding(10, 0, 0, 0);
        input2.setHint("请输入密码");
        input2.setPadding(10, 0, 0, 0);
        input2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
        Button cancelBtn = (Button)verifyView.findViewById(R.id.cancel_button);
        Button sureBtn = (Button)verifyView.findViewById(R.id.sure_button);
        // Both button listeners share this dialog, so either one can close it.
        ContentViewDialog btnDialog = new ContentViewDialog(context, verifyView);
        cancelBtn.setOnClickListener(new DismissClickListener(btnDialog));
        sureBtn.setOnClickListener(new VerifyConfirmListener(input1, input2, context, resultCallback, btnDialog));
        btnDialog.show();
    }

    public static void showLoading(Context context, String text) {
        // Re-arms the flag, so the next reply is processed unless this new dialog is cancelled.
        StudentVerifier.loadingActive = true;
        // Replaces the stored reference without dismissing any earlier dialog.
        StudentVerifier.loadingDialog = LoadingDialog.create(context);
        StudentVerifier.loadingDialog.setMessage(text);
        StudentVerifier.loadingDialog.setCanceledOnTouchOutside(false);
        // The back key may cancel, and that cancel is what clears loadingActive; touches outside
        // the dialog are ignored.
        StudentVerifier.loadingDialog.setCancelable(true);
        StudentVerifier.loadingDialog.setOnCancelListener(new DialogCancelListener());
        StudentVerifier.loadingDialog.show();
    }

    public static void dismissLoading() {
        // Null until showLoading has run once; calling dismiss on a dialog that is already closed
        // does nothing.
        if (StudentVerifier.loadingDialog != null) {
            StudentVerifier.loadingDialog.dismiss();
        }
    }

    static void verifyStudentCode(final Context context, String studentCode, String password,
        AccountLoginListener resultCallback) {
        // Shown before the request is sent, so the callback's dismissLoading has a dialog to
        // close.
        StudentVerifier.showLoading(context, "正在认证...");
        RequestHeader requestHeader = new RequestHeader();
        // The action code and the credentials all travel in the request header's extra map.
        requestHeader.getExtra().put("action", "5");
        requestHeader.getExtra().put("studentCode", studentCode);
        requestHeader.getExtra().put("password", password);
        new WisdomOrientationRequest().sendWisdomRequest(requestHeader, new VerifyRequestCallback(context, studentCode, password, resultCallback));
    }

    public static void showUnbindConfirm(Context context, String value, String account,
        AccountLoginListener resultCallback) {
        PromptDialog dialog = new PromptDialog(context, context.getString(R.string.title_tip), value,
            context.getString(R.string.no), "注销认证");
        dialog.setMyDialogInterface(new UnbindConfirmListener(context, account, resultCallback));
        dialog.show();
    }

    public static void unbindAccount(Context context, String account, AccountLoginListener resultCallback) {
        // Looks up or creates the account record for this resource, then blanks its credentials
        // and saves it.
        ResourceAccount accountObj = ResourceAccount.getOrCreate(account, "", context);
        accountObj.setAccount("");
        accountObj.setPassword("");
        accountObj.updateIfTypeExists(context);
        // A null result tells the listener the account is no longer bound.
        resultCallback.onAccountResult(null);
        UserPreferences.getInstance().setWisdomOrientationBarCode("");
        ToastUtils.getInstance().showMessage(context, "注销认证成功");
    }

    // 尚未实名认证时重新请求个人信息
    static void checkStudentVerifyStatus() {
        // The status must be non-null; any value other than the exact string true triggers the
        // refresh.
        String status = UserPreferences.getInstance().getIsStudentVerify();
        if (!status.equals("true")) {
            RequestHeader requestHeader = new RequestHeader();
            requestHeader.getExtra().put("action", "13");
            // A plain RequestCallback is passed, so this method handles no reply itself.
            new UserInfoLoader().requestUserInfo(requestHeader, new RequestCallback());
        }
    }
}
