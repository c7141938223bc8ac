/*
 * Completes a join request that InviteInfoActivity sent for one Carpool. On a result of "1" it
 * adds the signed-in user to the invite as a participant and redraws the list, so the row shows
 * the joined state without a reload. Any other outcome shows the server message or a generic retry
 * toast. The progress dialog is dismissed first on every path.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.wisdomorientation.model.Carpool;
import com.ralretec.microcampus.ui.wisdomorientation.model.Participant;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class JoinInviteCallback extends RequestCallback {

    final InviteInfoActivity activity;
    /**
     * The invite being joined, which is updated in place on success.
     */
    private final Carpool invite;

    JoinInviteCallback(InviteInfoActivity activity, Carpool invite) {
        this.activity = activity;
        this.invite = invite;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        String result = (String) response.getExtra().get("result");
        String message = response.getMessage();
        Map<String, String> info = new HashMap<String, String>();
        info.put("result", result);
        info.put("message", message);
        return info;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(Object content) {
        activity.dismissProgressDialog();
        // When the activity no longer wants replies, nothing more happens, but the dialog has
        // already been dismissed.
        if (activity.replyWanted) {
            Map<String, String> info = (Map<String, String>) content;
            String result = info.get("result");
            String message = info.get("message");
            if (!TextUtils.isEmpty(result)) {
                // Only the exact string "1" counts as joined, so "0" or "true" falls to the toast.
                if (result.equals("1")) {
                    invite.setTakePart(true);

                    // The new participant is built from the stored profile of the signed-in user.
                    // Example: one earlier participant becomes two, which switches the row from
                    // the single avatar to the grid.
                    Participant user = new Participant();
                    user.setUserId(UserPreferences.getInstance()
                            .getCurrentUserId());
                    user.setUserLogo(UserPreferences.getInstance()
                            .getUserPhotoUrl());
                    user.setUserName(UserPreferences.getInstance()
                            .getUserName());
                    invite.getTakePartUsers().add(user);

                    // Only inviteMeAdapter is notified of the change.
                    activity.inviteMeAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.getInstance().showMessage(activity,
                            TextUtils.isEmpty(message) ? "请求失败，请稍后再试" : message);
                }
            } else {
                ToastUtils.getInstance().showMessage(activity,
                        TextUtils.isEmpty(message) ? "请求失败，请稍后再试" : message);
            }
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler error) {
        // A failure dismisses the dialog and shows the error even when replyWanted is false.
        activity.dismissProgressDialog();
        error.showError();
    }
}
