/*
 * Opens SettingSignatureActivity seeded with the signature text now shown, untrimmed. Request code
 * 7 lets the activity's onActivityResult recognise this edit.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.SettingSignatureActivity;

/**
 * 点击签名档监听器
 *
 */
class SignatureClickListener implements View.OnClickListener {

    final UserInfoActivity activity;

    SignatureClickListener(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, SettingSignatureActivity.class);
        intent.putExtra("signature", activity.signatureView.getText().toString());
        activity.startActivityForResult(intent, 7);
    }
}
