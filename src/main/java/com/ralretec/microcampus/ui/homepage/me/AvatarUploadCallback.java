/*
 * Handles the result of an avatar upload started from UserInfoActivity, working directly on that
 * activity's fields. A non-empty URL is saved to the user preferences and the profile, and then to
 * the per-user JSON cache. An empty URL or a failed upload falls back to the default header.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class AvatarUploadCallback implements UserInfoLoader.LoadCallback {
    final UserInfoActivity activity;

    AvatarUploadCallback(UserInfoActivity userInfoActivity) {
        activity = userInfoActivity;
    }

    @Override
    public void onLoadSucceeded(String url) {
        // The progress dialog is closed before the URL is checked, so it is dismissed on both
        // success paths.
        Logger.setting(
                "upload:", url);
        activity.dismissProgressDialog();
        // TextUtils.isEmpty treats null as empty, so a null URL also skips the cache update, but
        // it is still broadcast below.
        if (!TextUtils.isEmpty(url)) {
            activity.userPreferences.setUserPhotoUrl(url);
            activity.userProfile.setLogo(url);
            activity.userPreferences
                    .setUserPhotoUrl(url);
            // The cache key is "user_data" plus the current user id; for example, user 42 gives
            // "user_data42". The whole profile is serialized, not only the logo.
            activity.appPreferences
                    .setExternalInformation("user_data"
                                    + activity.userPreferences
                                            .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));
        } else {
            activity.setDefaultHader();
        }
        Intent cfilterIntent = new Intent(
                "com.ralretec.microcmapus.userinfoverify");
        cfilterIntent.putExtra("photo", url);
        activity.sendBroadcast(cfilterIntent);

    }

    @Override
    public void onLoadFailed() {
        activity.dismissProgressDialog();
        activity.setDefaultHader();
        ToastUtils.getInstance().showMessage(activity, "上传头像失败");

    }
}
