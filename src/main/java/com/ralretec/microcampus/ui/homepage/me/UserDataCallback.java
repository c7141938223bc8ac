/*
 * Loads the current user's profile. onHandleResponse Base64-decodes the result extra and packs it
 * with the server message into a map. onSuccess parses that map into the fragment's UserProfile,
 * caches the JSON per user, refreshes the view, and updates the student-verify flag and the cached
 * point total. Both outcomes dismiss the progress dialog first, but act only while
 * fragment.isLoading is set, which DialogCancelListener clears.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;
import com.ralretec.microcampus.ui.integralmall.model.PointRule;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class UserDataCallback extends RequestCallback {

    final UserInfoFragment fragment;

    UserDataCallback(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object onHandleResponse(ResponseBody body) {
        String message = body.getMessage();
        String result = (String) body.getExtra().get("result");
        // The result arrives Base64-encoded and is decoded here, so onSuccess receives plain JSON.
        result = Base64Codec.decodeToString(result);
        Logger.debug("userData:", result);
        Map<String, String> map = new HashMap<String, String>();
        map.put("message", message);
        map.put("result", result);
        return map;
    }

    @Override
    protected void onSuccess(Object object) {
        fragment.dismissProgress();
        // A cancelled load leaves isLoading false, so a late reply still closes the progress
        // dialog but changes nothing else.
        if (fragment.isLoading) {
            Map<String, String> map = (HashMap<String, String>) object;
            String message = map.get("message");
            String result = map.get("result");
            if (!TextUtils.isEmpty(result)) {
                fragment.userProfile = JSON.parseObject(result, UserProfile.class);
                // The key is "user_data" followed by the user id, e.g. user 42 is stored under
                // user_data42, so each user on the device keeps a separate copy.
                AppPreferences.getInstance().setExternalInformation("user_data" +
                        UserPreferences.getInstance().getCurrentUserId(), JSON.toJSONString(fragment.userProfile));
                fragment.showUserProfile();
                UserPreferences.getInstance().setIsStudentVerify(fragment.userProfile.getIsStudentVerify());
                String pointData = AppPreferences.getInstance().getPointData();
                // Only a point rule that is already cached is updated. Its point value is replaced
                // with the profile's total, which Integer.valueOf requires to be a numeric string.
                if (!TextUtils.isEmpty(pointData)) {
                    PointRule pointRule = JSON.parseObject(pointData, PointRule.class);
                    pointRule.setPointValue(Integer.valueOf(fragment.userProfile.getTotalPoints()));
                    AppPreferences.getInstance().setPonitData(JSON.toJSONString(pointRule));
                }
            } else {
                // An empty result means no profile came back, so the server message is shown
                // instead.
                ToastUtils.getInstance().showMessage(fragment.getActivity(), message);
            }
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler exception) {
        fragment.dismissProgress();
        if (fragment.isLoading) {
            exception.showError();
        }
    }
}
