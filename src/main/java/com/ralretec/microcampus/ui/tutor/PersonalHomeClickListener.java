/*
 * Opens the signed-in user's personal home page from a chat item. It reads the cached profile JSON
 * under "user_data" plus the current user id; for user id 42 that key is "user_data42". It
 * launches PersonalHomePageActivity only when that text is non-empty and fastjson parses it to a
 * non-null UserProfile; otherwise the tap does nothing. Name, campus and gender come from the
 * cached profile, while avatar, user type and student verification come from UserPreferences.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.find.PersonalHomePageActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;

class PersonalHomeClickListener implements View.OnClickListener {
    final MessageAdapter adapter;

    PersonalHomeClickListener(MessageAdapter messageAdapter) {
        this.adapter = messageAdapter;
    }

    @Override
    public void onClick(View view) {

        String data = AppPreferences.getInstance().getExternalInformation("user_data" + UserPreferences.getInstance().getCurrentUserId());
        UserProfile userProfile = null;
        // Empty or null cached text skips parsing, leaving userProfile null so no screen opens.
        if (!TextUtils.isEmpty(data)) {
            userProfile = JSON.parseObject(data, UserProfile.class);
        }
        if ( userProfile!= null) {
            Intent intent = new Intent(adapter.activity, PersonalHomePageActivity.class);
            intent.putExtra("userId", UserPreferences.getInstance().getCurrentUserId());
            intent.putExtra("name", userProfile.getName());
            intent.putExtra("campusName", userProfile.getCampusName());
            intent.putExtra("sex", userProfile.getGender());
            intent.putExtra("avatarUrl", UserPreferences.getInstance().getUserPhotoUrl());
            intent.putExtra("userType", UserPreferences.getInstance().getUserType());
            intent.putExtra("isVerify", UserPreferences.getInstance().getIsStudentVerify());
            adapter.activity.startActivity(intent);
        }

    }
}
