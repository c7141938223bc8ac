/*
 * Network callback for basic-profile updates sent from UserInfoActivity, with one instance per
 * request type. onHandleResponse reduces the reply to a map of the message and the Base64-decoded
 * result. onSuccess applies the activity's staged value only when the result is "1", and otherwise
 * shows the server message as a toast. Accepted changes flow to the profile object, the displayed
 * view, user preferences where kept, and the per-user JSON cache. Gender and name changes also
 * update the local friend table and are broadcast so other screens can refresh.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新用户信息任务
 *
 */
class UserInfoUpdateTask extends RequestCallback {

    final UserInfoActivity activity;
    /**
     * Expected to be one of "2", "3", "7", "8" or "9" as matched in onSuccess. Any other value
     * only closes the dialog.
     */
    private final String requestType;

    UserInfoUpdateTask(UserInfoActivity userInfoActivity, String request) {
        activity = userInfoActivity;
        requestType = request;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object onHandleResponse(ResponseBody body) {
        Map extra = body.getExtra();
        // Decoding before onSuccess lets the result be compared as plain text against "1".
        String result = Base64Codec.decodeToString((String) extra.get("result"));
        // The "message" and "result" keys here are the ones onSuccess reads back.
        Map<String, String> imgMap = new HashMap<String, String>();
        imgMap.put("message", body.getMessage());
        imgMap.put("result", result);
        return imgMap;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(Object result) {
        activity.dismissProgressDialog();
        // The progress dialog is always closed, but nothing below runs unless replyWanted is
        // true.
        if (activity.replyWanted) {
            Map<String, String> data = (Map<String, String>) result;
            String message = data.get("message");
            String re = data.get("result");
            if (requestType.equals("3")) { // 性别
                // setGender runs on every gender reply before the result is checked, so it runs
                // even when the server rejects the change.
                activity.setGender();
                if (re.equals("1")) {
                    // The displayed value becomes the stored code: "男" turns into "boy" and "女"
                    // into "girl". Any other value, such as one already mapped, is kept unchanged.
                    if(activity.gender.equals("男")) {
                        activity.gender = "boy";
                    } else if(activity.gender.equals("女")) {
                        activity.gender = "girl";
                    }
                    activity.userProfile.setGender(activity.gender);
                    activity.userPreferences.setUserSex(activity.gender);
                    // The cache key is "user_data" plus the current user id, and the whole profile
                    // is reserialized.
                    activity.appPreferences.setExternalInformation(
                            "user_data"
                                    + activity.userPreferences
                                            .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));
                    // 更新好友表中相应的信息
                    if(activity.findInfoDAO == null) {
                        // The friend-table DAO is created on first use and kept on the activity,
                        // so later updates reuse it.
                        activity.findInfoDAO = DAOManager.getInstance().getFindInfoDAO(activity);
                    }
                    // The local friend row for the current user gets the same mapped code that was
                    // stored in preferences.
                    activity.findInfoDAO.setSex(activity.userPreferences
                            .getCurrentUserId(), activity.gender);
                    // The userinfoverify broadcast carries the new gender as a plain extra.
                    Intent cfilterIntent = new Intent(
                            "com.ralretec.microcmapus.userinfoverify");
                    cfilterIntent.putExtra("gender", activity.gender);
                    activity.sendBroadcast(cfilterIntent);
                    // The second broadcast carries a "userdata" bundle: the user id as a long and
                    // the new value under "sex". Receivers must read it with those keys and types.
                    Intent intent = new Intent();
                    intent.setAction("com.ralretec.microcampus.find.updateUserGender");
					  Bundle bundle = new Bundle();
					  bundle.putLong("userId", activity.userPreferences.getCurrentUserId());
					  bundle.putString("sex", activity.gender);
					  intent.putExtra("userdata", bundle);
					  activity.sendBroadcast(intent);
                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }
            } else if (requestType.equals("2")) { // 姓名
                if (re.equals("1")) {
                    // The name is committed to the profile and view only after the server accepts
                    // it.
                    activity.userProfile.setName(activity.newName);
                    activity.nameView.setText(activity.newName);
                    // 更新姓名
                    activity.userPreferences.setUserName(activity.newName);
                    // In this branch the name broadcast to find screens goes out before the cache
                    // write, whereas the gender branch sends its bundle last.
                    Intent intent = new Intent();
                    intent.setAction("com.ralretec.microcampus.find.updateUserName");
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", activity.userPreferences.getCurrentUserId());
                    bundle.putString("name", activity.newName);
                    intent.putExtra("userdata", bundle);
                    activity.sendBroadcast(intent);
                    activity.appPreferences.setExternalInformation(
                            "user_data"
                                    + activity.userPreferences
                                            .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));
                    // 更新好友表中相应的信息
                    if(activity.findInfoDAO == null) {
                        // Same on-first-use creation of the friend-table DAO as in the gender
                        // branch.
                        activity.findInfoDAO = DAOManager.getInstance().getFindInfoDAO(activity);
                    }
                    activity.findInfoDAO.setName(activity.userPreferences
                            .getCurrentUserId(), activity.newName);
                    // The userinfoverify broadcast carries the accepted name under the "name"
                    // extra.
                    Intent cfilterIntent = new Intent(
                            "com.ralretec.microcmapus.userinfoverify");
                    cfilterIntent.putExtra("name", activity.newName);
                    activity.sendBroadcast(cfilterIntent);
                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }

            } else if (requestType.equals("7")) { // 签名档
                if (re.equals("1")) {
                    // The signature is not stored in user preferences; only the view, the profile
                    // cache and the broadcast receive it.
                    activity.signatureView.setText(activity.newSignature);
                    activity.userProfile.setSignature(activity.newSignature);
                    activity.appPreferences.setExternalInformation(
                            "user_data"
                                    + activity.userPreferences
                                            .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));
                    Intent cfilterIntent = new Intent(
                            "com.ralretec.microcmapus.userinfoverify");
                    cfilterIntent.putExtra("signature",
                            activity.newSignature);
                    activity.sendBroadcast(cfilterIntent);
                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }
            } else if (requestType.equals("8")) { // 班级
                if (re.equals("1")) {
                    // The class is saved to preferences and the profile cache, but no broadcast
                    // follows.
                    activity.classesView.setText(activity.classes);
                    activity.userProfile.setClasses(activity.classes);
                    activity.userPreferences.setUserClass(activity.classes);
                    activity.appPreferences.setExternalInformation(
                            "user_data"
                                    + activity.userPreferences
                                            .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));

                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }

            } else if(requestType.equals("9")) { // 学院
                if (re.equals("1")) {
                    // The faculty is written to the profile, view, preferences and cache, with no
                    // broadcast or friend-table update.
                    activity.userProfile.setFaclty(activity.faculty);
                    activity.facultyView.setText(activity.faculty);
                    activity.userPreferences.setUserFaculty(activity.faculty);
                    activity.appPreferences.setExternalInformation(
                            "user_data"
                                    + activity.userPreferences
                                            .getCurrentUserId(),
                            JSON.toJSONString(activity.userProfile));

                } else {
                    ToastUtils.getInstance().showMessage(activity, message);
                }
            }

        }

    }

    @Override
    protected void onFailure(AppExceptionHandler exception) {
        // On failure the dialog is closed and the error handler reports it; the staged value stays
        // uncommitted.
        activity.dismissProgressDialog();
        exception.showError();
    }

}
