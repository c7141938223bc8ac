/*
 * Network callback for profile-detail requests from UserInfoActivity; the request type given at
 * construction decides which field a reply updates. onHandleResponse reduces the response to a map
 * of the server message and the Base64-decoded result, and onSuccess reads that map back. For
 * single-field types, a result of "1" commits the value the activity has staged to the profile,
 * view and per-user JSON cache. Any other result shows the message as a toast. Type "1" instead
 * replaces the whole profile with the decoded JSON and redraws the screen.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class UserDetailUpdateTask extends RequestCallback {

    final UserInfoActivity activity;
    /**
     * Matched by string value in onSuccess. A type with no matching branch still closes the dialog
     * but changes nothing.
     */
    private final String requestType;

    UserDetailUpdateTask(UserInfoActivity userInfoActivity, String request) {
        activity = userInfoActivity;
        requestType = request;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object onHandleResponse(ResponseBody body) {
        Map extra = body.getExtra();
        // The result arrives Base64-encoded inside the extra map. Decoding it here means onSuccess
        // only compares plain text, such as "1" or a profile JSON string.
        String result = Base64Codec.decodeToString((String) extra.get("result"));
        // The keys "message" and "result" must match the reads in onSuccess, since the map is
        // passed on as a plain Object.
        Map<String, String> imgMap = new HashMap<String, String>();
        imgMap.put("message", body.getMessage());
        imgMap.put("result", result);
        return imgMap;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(Object result) {
        activity.dismissProgressDialog();
        // When the activity no longer wants replies, the response is dropped right after the
        // dialog closes.
        if (activity.replyWanted) {
            Map<String, String> data = (Map<String, String>) result;
            String message = data.get("message");
            String re = data.get("result");
            if (requestType.equals("10")) { // 入学时间
                // Staged values live on the activity and are committed only after the server
                // answers "1". Until then, the view keeps showing the old value.
                if (re.equals("1")) {
                    activity.userProfile.setEntranceYear(activity.entranceYear);
                    // The view appends the 年 suffix, so a staged 2015 shows as "2015年", while the
                    // profile and preferences keep the bare value.
                    activity.entranceYearView.setText(activity.entranceYear + "年");
                    activity.userPreferences.setEntranceYear(activity.entranceYear);
                    activity.appPreferences.setExternalInformation(
                            "user_data"
                                    + activity.userPreferences
                                    .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));
                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }
            } else if (requestType.equals("5")) { // 感情状态
                if (re.equals("1")) {
                    // Emotion status goes only to the profile, view and cache; unlike entrance
                    // year and education, it is not written to user preferences.
                    activity.userProfile.setEmotionStatus(activity.emotionStatus);
                    activity.emotionView.setText(activity.emotionStatus);
                    activity.appPreferences.setExternalInformation(
                            "user_data"
                                    + activity.userPreferences
                                    .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));
                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }

            } else if (requestType.equals("6")) { // 星座
                if (re.equals("1")) {
                    // Constellation follows the same path as emotion status: profile, view and
                    // cache, with no preferences entry.
                    activity.userProfile.setConstellation(activity.constellation);
                    activity.constellationView.setText(activity.constellation);
                    activity.appPreferences.setExternalInformation(
                            "user_data"
                                    + activity.userPreferences
                                    .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));
                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }

            } else if (requestType.equals("12")) { // 学历
                if (re.equals("1")) {
                    activity.userProfile.setEducationBg(activity.educationBg);
                    activity.educationView.setText(activity.educationBg);
                    // Education is also copied to user preferences before the cache is rewritten.
                    activity.userPreferences.setEducationBG(activity.educationBg);
                    activity.appPreferences.setExternalInformation(
                            "user_data"
                                    + activity.userPreferences
                                    .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));
                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }
            } else if (requestType.equals("1")) { // 我的资料
                // An empty decoded result means no profile came back, so the server message is
                // shown instead.
                if(!TextUtils.isEmpty(re)) {
                    // The previous profile object is discarded entirely and replaced by the
                    // server's copy.
                    activity.userProfile = JSON.parseObject(re, UserProfile.class);
                    // This branch uses the singleton preference instances rather than the
                    // activity's fields, but it builds the same "user_data" plus user id key.
                    AppPreferences.getInstance().setExternalInformation(
                            "user_data"
                                    + UserPreferences.getInstance()
                                    .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));
                    // Views are redrawn from the new profile after it is cached.
                    activity.refreshViews();
                    // The student-verification flag is copied from the fresh profile into
                    // preferences.
                    UserPreferences.getInstance().setIsStudentVerify(activity.userProfile.getIsStudentVerify());
                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }
            }

        }

    }

    @Override
    protected void onFailure(AppExceptionHandler exception) {
        // On failure the dialog is closed and the error handler reports the problem; no staged
        // value is applied.
        activity.dismissProgressDialog();
        exception.showError();
    }

}
