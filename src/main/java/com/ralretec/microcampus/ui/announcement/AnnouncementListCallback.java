/*
 * Handles the response to the announcement-list request for AnnounceMentMainNewActivity. The
 * result extra, a JSON array string, is parsed into AnnouncementAccount objects. These are stored
 * through AnnouncementDao and shown by a new AccountAdapter on the activity's list view. Both
 * success and failure end the activity's refresh.
 */
package com.ralretec.microcampus.ui.announcement;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AnnouncementDao;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.Map;

class AnnouncementListCallback extends RequestCallback {
    final AnnounceMentMainNewActivity activity;

    AnnouncementListCallback(AnnounceMentMainNewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody body) {
        // Only the result entry of the response's extra map is returned.
        Map map = body.getExtra();
        return map.get("result");
    }

    @Override
    protected void onSuccess(Object result) {
        activity.onRefreshComplete();
        // The result is cast to String before the try block, so a non-String value throws
        // ClassCastException outside the catch.
        String messages = (String) result;
        if (!TextUtils.isEmpty(messages)) {
            try {
                // The parsed list replaces activity.messages before it is saved and shown; any
                // exception from parsing, saving or adapter setup is printed and swallowed.
                activity.messages = JSON.parseArray(messages,AnnouncementAccount.class);
                AnnouncementDao.getInstance(activity).saveAnnouncements(activity.messages);
                activity.adapter = new AccountAdapter(activity, activity.imageLoader, activity.displayOptions, activity.messages);
                activity.listView.setAdapter(activity.adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null or empty result only shows a toast and leaves the current list and adapter
            // unchanged.
            ToastUtils.getInstance().showMessage(activity, "没有公告信息");
        }
        activity.onRefreshComplete();
        super.onSuccess(result);

    }


    @Override
    protected void onFailure(AppExceptionHandler exceptionHandler) {
        activity.onRefreshComplete();
        super.onFailure(exceptionHandler);
    }
}
