/*
 * Shows or masks the reset password field when the show-password checkbox changes, and swaps the
 * checkbox drawable to match.
 */
package com.ralretec.microcampus.ui.account;

import android.text.InputType;
import android.widget.CompoundButton;

import com.ralretec.zhangshangxiyou.R;

/**
 * 设置密码可见性
 */
class ResetPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final ResetPasswordCActivity activity;

    ResetPasswordVisibilityListener(ResetPasswordCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            activity.showPasswordCheckBox.setButtonDrawable(R.drawable.checkbox_checked);
            // without TYPE_CLASS_TEXT the password variation is not applied, so the text is shown
            activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            activity.showPasswordCheckBox.setButtonDrawable(R.drawable.checkbox_unchecked);
            // The text class combined with the password variation gives masked entry. Unlike the
            // registration listener, the text is not rewritten after the change.
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
