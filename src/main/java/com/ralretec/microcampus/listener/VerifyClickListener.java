/*
 * Confirm-button handler for the account verification dialog built by VerifyDialogHelper. On click
 * it gathers the account, password and security code. Account and password come from their input
 * fields when those are visible, and from the stored ResourceAccount when they are hidden. If
 * helper.validateInputs passes, it hands the values to the helper's OnVerifyListener and closes
 * the dialog. Otherwise the dialog stays open so the user can correct the input.
 */
package com.ralretec.microcampus.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.view.ContentViewDialog;

class VerifyClickListener implements View.OnClickListener {

    final VerifyDialogHelper helper;

    private final String extraData;

    private final EditText verifyEditAccount;

    private final EditText verifyEditPassWord;

    private final EditText editCode;

    private final VerifyInfo verifyInfo;

    private final View view;

    private final int verifyType;

    private final ContentViewDialog verifyDialog;

    VerifyClickListener(VerifyDialogHelper helper, String extraData, EditText verifyEditAccount, EditText verifyEditPassWord, EditText editCode, VerifyInfo verifyInfo, View view, int verifyType, ContentViewDialog verifyDialog) {
        this.helper = helper;
        this.extraData = extraData;
        this.verifyEditAccount = verifyEditAccount;
        this.verifyEditPassWord = verifyEditPassWord;
        this.editCode = editCode;
        this.verifyInfo = verifyInfo;
        this.view = view;
        this.verifyType = verifyType;
        this.verifyDialog = verifyDialog;
    }

    @Override
    public void onClick(View v) {

        String accountType = extraData; // 账号类型
        // extraData is used as the account type when looking up the stored ResourceAccount. It is
        // also forwarded unchanged to onVerified.
        ResourceAccount accountLocal = ResourceAccount.getOrCreate(accountType,
                "", helper.activity);

        String account = "";// 账号
        // A hidden account field means the verification data did not ask for it ("1" or absent),
        // so the stored Base64 value is decoded instead. An empty stored account leaves account as
        // "".
        if (verifyEditAccount.getVisibility() == View.VISIBLE) {
            account = verifyEditAccount.getText().toString();
        } else {
            if (!TextUtils.isEmpty(accountLocal.getAccount())) {
                account = Base64Codec.decodeToString(accountLocal
                        .getAccount());
            }
        }
        String password = "";// 帐号密码
        // The password follows the same rule as the account. Here the stored value is decoded
        // without first checking that it is empty.
        if (verifyEditPassWord.getVisibility() == View.VISIBLE) {
            password = verifyEditPassWord.getText().toString();
        } else {
            password = Base64Codec.decodeToString(accountLocal
                    .getPassword());
        }

        String code = editCode.getText().toString();// 验证码

        // A null or empty session id is sent as "" rather than null.
        String sessionId = "";// sessionId
        if (!TextUtils.isEmpty(verifyInfo.getSessionId())) {
            sessionId = verifyInfo.getSessionId();
        }
        // Validation only looks at visible fields, so values taken from storage are passed on
        // without checks. The dismiss happens only after onVerified returns.
        if (helper.validateInputs(view,verifyEditAccount,verifyEditPassWord,editCode,verifyInfo.getHasSecurityCode())){
            helper.listener.onVerified(helper.activity,verifyType,account,password,code,sessionId,extraData);
            verifyDialog.dismiss();
        }
    }
}
