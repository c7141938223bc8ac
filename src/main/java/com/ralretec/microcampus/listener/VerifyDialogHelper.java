/*
 * Builds and shows the account verification dialog from a JSON string parsed into VerifyInfo.
 * showVerifyDialog inflates the verify layout and lets applyFieldVisibility show or hide the
 * account, password and security-code inputs. It then wires the cancel and confirm buttons to
 * CancelClickListener and VerifyClickListener. Those listeners reach back into this helper for its
 * activity, its OnVerifyListener and validateInputs. The flags in VerifyInfo use "0" to show a
 * field and "1" to hide it, and a missing flag hides it.
 */
package com.ralretec.microcampus.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.score.ScoreCloseListener;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ContentViewDialog;
import com.ralretec.zhangshangxiyou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 帐号验证弹框类
 */
public class VerifyDialogHelper {

    /**
     * Called only after validation passes. verifyType and extraData arrive exactly as they were
     * given to showVerifyDialog.
     */
    public interface OnVerifyListener {
        void onVerified(Context context,int verifyType,String account,String password,String securityCode,String sessionId,String extraData);
    }

    /**
     * Package-visible so VerifyClickListener can use the activity and listener directly. The
     * activity also supplies animations and the toast context in validateInputs.
     */
    Activity activity;

    OnVerifyListener listener;

    public VerifyDialogHelper(Activity activity, OnVerifyListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Null or empty result shows no dialog at all. Otherwise result is parsed with fastjson, and a
     * fresh set of views and listeners is built on every call.
     */
    public void showVerifyDialog(String result,final int verifyType,final String extraData, ImageLoader imageLoader,DisplayImageOptions displayImageOptions,ScoreCloseListener scoreCloseListener){
        if (!TextUtils.isEmpty(result)) {
            VerifyInfo verifyInfo = JSON.parseObject(result, VerifyInfo.class);
            final View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.verify, (ViewGroup) activity.findViewById(R.id.verify_relative_layout));
            final EditText verifyEditAccount = (EditText) view.findViewById(R.id.verify_edit_account);
            final EditText verifyEditPassWord = (EditText) view.findViewById(R.id.verify_edit_password);
            final EditText editCode = (EditText) view.findViewById(R.id.edit_security_code);
            final TextView verifyAccountHint = (TextView) view.findViewById(R.id.verify_text_account);
            final TextView verifyPasswordHint = (TextView) view.findViewById(R.id.verify_text_password);
            final TextView verifyCodeTip = (TextView) view.findViewById(R.id.verify_text_code_tip);
            final ImageView imageViewCodeHint = (ImageView) view.findViewById(R.id.image_security_code);

            Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
            Button sureButton = (Button) view.findViewById(R.id.sure_button);

            // The visibility chosen here decides later behavior. At click time VerifyClickListener
            // reads only the visible fields, and validateInputs checks only visible ones.
            applyFieldVisibility(verifyInfo, verifyEditAccount, verifyAccountHint, verifyEditPassWord, verifyPasswordHint, editCode, imageViewCodeHint, verifyCodeTip, imageLoader, displayImageOptions);

            // The same dialog instance goes to both button listeners, so either button can dismiss
            // it.
            final ContentViewDialog verifyDialog = new ContentViewDialog(activity, view);
            cancelButton.setOnClickListener(new CancelClickListener(this, scoreCloseListener, verifyDialog));
            sureButton.setOnClickListener(new VerifyClickListener(this, extraData, verifyEditAccount, verifyEditPassWord, editCode, verifyInfo, view, verifyType, verifyDialog));
            verifyDialog.show();
        }
    }

    /**
     * Each of the three flags is read the same way. "0" shows the field and its label, "1" hides
     * them, and empty or null hides them. Any other value leaves the layout's own visibility in
     * place. Example: hasNeedAccount "1" and hasNeedPassword "0" give a dialog with only the
     * password input and its label.
     */
    private void applyFieldVisibility(VerifyInfo verifyInfo, EditText verifyEditAccount, TextView verifyAccountHint, EditText verifyEditPassWord, TextView verifyPasswordHint, EditText editCode, ImageView imageViewCodeHint, TextView verifyCodeTip, ImageLoader imageLoader, DisplayImageOptions displayImageOptions) {
        // account input field visibility
        if (!TextUtils.isEmpty(verifyInfo.getHasNeedAccount())) {
            if ("0".equals(verifyInfo.getHasNeedAccount())) {
                verifyEditAccount.setVisibility(View.VISIBLE);
                verifyAccountHint.setVisibility(View.VISIBLE);
            } else if ("1".equals(verifyInfo.getHasNeedAccount())) {
                verifyEditAccount.setVisibility(View.GONE);
                verifyAccountHint.setVisibility(View.GONE);
            }
        } else {
            verifyEditAccount.setVisibility(View.GONE);
            verifyAccountHint.setVisibility(View.GONE);
        }
        // password input field visibility
        if (!TextUtils.isEmpty(verifyInfo.getHasNeedPassword())) {
            if ("0".equals(verifyInfo.getHasNeedPassword())) {
                verifyEditPassWord.setVisibility(View.VISIBLE);
                verifyPasswordHint.setVisibility(View.VISIBLE);
            } else if ("1".equals(verifyInfo.getHasNeedPassword())) {
                verifyEditPassWord.setVisibility(View.GONE);
                verifyPasswordHint.setVisibility(View.GONE);
            }
        } else {
            verifyEditPassWord.setVisibility(View.GONE);
            verifyPasswordHint.setVisibility(View.GONE);
        }
        // account hint apply
        if (!TextUtils.isEmpty(verifyInfo.getAccountHint())) {
            verifyEditAccount.setHint(verifyInfo.getAccountHint());
        }
        // password hint apply
        if (!TextUtils.isEmpty(verifyInfo.getPasswordHint())) {
            verifyEditPassWord.setHint(verifyInfo.getPasswordHint());
        }
        // security code
        if (!TextUtils.isEmpty(verifyInfo.getHasSecurityCode())) {
            // The code image is fetched from securityCodeUrl only in the "0" case, using the
            // loader and options passed by the caller.
            if ("0".equals(verifyInfo.getHasSecurityCode())) {
                editCode.setVisibility(View.VISIBLE);
                imageViewCodeHint.setVisibility(View.VISIBLE);
                verifyCodeTip.setVisibility(View.VISIBLE);
                imageLoader.displayImage(verifyInfo.getSecurityCodeUrl(),imageViewCodeHint, displayImageOptions, new SecurityCodeImageListener(this));
            } else if ("1".equals(verifyInfo.getHasSecurityCode())) {
                editCode.setVisibility(View.GONE);
                imageViewCodeHint.setVisibility(View.GONE);
            }
        } else {
            editCode.setVisibility(View.GONE);
            imageViewCodeHint.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false at the first empty visible field, checked in the order account, password,
     * code. It shakes that field, plus its label for account and password, and shows a toast.
     * Whitespace-only input counts as empty. The code is required only when hasSecurityCode is "0"
     * and its field is visible. The result is a boxed Boolean that the caller's if statement
     * unboxes.
     */
    final Boolean validateInputs(final View view,final EditText verifyEditAccount,final EditText verifyEditPassWord,final EditText editCode,final String hasSecurityCode){

        if (verifyEditAccount.getVisibility() == View.VISIBLE
                && verifyEditAccount.getText().toString().trim()
                .equals("")) {
            // The views are looked up again by id inside view, which finds the same widgets that
            // were passed in.
            Animation shake = AnimationUtils.loadAnimation(activity,
                    R.anim.shake);
            view.findViewById(R.id.verify_edit_account).startAnimation(shake);
            view.findViewById(R.id.verify_text_account)
                    .startAnimation(shake);
            ToastUtils.getInstance().showMessage(activity.getApplicationContext(),
                    "账号不能为空");
            return false;
        } else if (verifyEditPassWord.getVisibility() == View.VISIBLE
                && verifyEditPassWord.getText().toString().trim()
                .equals("")) {
            Animation shake = AnimationUtils.loadAnimation(activity,
                    R.anim.shake);
            view.findViewById(R.id.verify_edit_password).startAnimation(shake);
            view.findViewById(R.id.verify_text_password).startAnimation(
                    shake);
            ToastUtils.getInstance().showMessage(activity.getApplicationContext(),
                    "密码不能为空");
            return false;
        } else if ("0".equals(hasSecurityCode)
                && editCode.getVisibility() == View.VISIBLE
                && (TextUtils.isEmpty(editCode.getText().toString().trim()))) {
            Animation shake = AnimationUtils.loadAnimation(activity,
                    R.anim.shake);
            view.findViewById(R.id.edit_security_code).startAnimation(shake);
            ToastUtils.getInstance().showMessage(activity.getApplicationContext(),
                    "验证码不能为空");
            return false;
        }
        return true;
    }


}
