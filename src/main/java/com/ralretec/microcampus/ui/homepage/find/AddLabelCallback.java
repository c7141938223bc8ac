/*
 * Handles the server reply to the label request made for an AddLabelActivity. onHandleResponse
 * pulls the "result" value out of the response extras, and onSuccess or onFailure then write
 * straight into the activity's fields and views. Both paths dismiss the activity's progress
 * dialog, and the hot-label area is hidden on failure or on an empty result.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabels;

/**
 * 获取输入的标签
 */
class AddLabelCallback extends RequestCallback {

    final AddLabelActivity activity;

    AddLabelCallback(AddLabelActivity addlabelActivity) {
        activity = addlabelActivity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        // The value is handed unchanged to onSuccess, which casts it to String before parsing.
        return response.getExtra().get("result");
    }

    @Override
    protected void onSuccess(Object t) {
        super.onSuccess(t);
        activity.dismissProgressDialog();
        // The labels are parsed and shown only when replyWanted is true. Otherwise the only
        // effect is dismissing the dialog.
        if (activity.replyWanted) {
            String json = (String) t;
            if (!TextUtils.isEmpty(json)) {
                // labelCatalog is stored on the activity before layoutLabels runs, so the activity
                // keeps the parsed catalog for later use.
                activity.labelCatalog = JSON.parseObject(json, FindLabels.class);
                activity.layoutLabels(activity.labelCatalog.getLabels());
                if (activity.labelCatalog != null && activity.labelCatalog.getLabels() != null
                        && activity.labelCatalog.getLabels().size() > 0) {
                    // hotLayout is made visible only when at least one label exists; a parsed but
                    // empty label list leaves its visibility as it was.
                    activity.hotLayout.setVisibility(View.VISIBLE);
                }
            } else {
                activity.hotLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onFailure(AppExceptionHandler error) {
        super.onFailure(error);
        activity.dismissProgressDialog();
        activity.hotLayout.setVisibility(View.GONE);
    }

}
