/*
 * Shows or masks the registration password field when the display checkbox changes, and swaps the
 * checkbox drawable to match.
 */
package com.ralretec.microcampus.ui.account;

import android.text.InputType;
import android.widget.CompoundButton;

import com.ralretec.zhangshangxiyou.R;

/**
 * 监听输入可见和不可见
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final RegisterNewActivityC activity;

    PasswordVisibilityListener(RegisterNewActivityC activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean state) {
        // The trimmed text is read before the input type changes so it can be written back
        // afterwards.
        String password = activity.passwordEdit.getText().toString().trim();
        if (state) {
            // without TYPE_CLASS_TEXT the password variation is not applied, so the text is shown
            activity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

            activity.displayCheck.setButtonDrawable(R.drawable.checkbox_checked);
            // Writing the trimmed value back drops any leading or trailing spaces on every toggle,
            // and the selection puts the cursor after the last character.
            activity.passwordEdit.setText(password);
            activity.passwordEdit.setSelection(password.length());

        } else {
            // The text class combined with the password variation gives masked entry.
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            activity.displayCheck.setButtonDrawable(R.drawable.checkbox_unchecked);
            activity.passwordEdit.setText(password);
            activity.passwordEdit.setSelection(password.length());
        }
    }
}
