/*
 * Handles the response to the first-page prize request made when MyPresentActivity opens. It
 * closes the progress dialog and any running refresh. It then either appends the decoded prizes or
 * replaces the list with the empty layout. On failure it hides the list and shows the error.
 */
package com.ralretec.microcampus.ui.presentcenter;

import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

import java.util.List;

class PrizeInfoCallback extends RequestCallback {
    final MyPresentActivity activity ;

    PrizeInfoCallback(MyPresentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        String content = (String) responseBody.getExtra().get("result");
        return content;
    }

    @Override
    protected void onSuccess(Object obj) {
        activity.dismissProgressDialog();
        // onRefreshComplete is called only while a refresh is running, because this request starts
        // from initData rather than from a pull.
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        String content = (String) obj;
        if (!TextUtils.isEmpty(content)) {
            content = Base64Codec.decodeToString(content);
            if (!TextUtils.isEmpty(content)) {
                List<Prize> prizes = com.alibaba.fastjson.JSON.parseArray(content,Prize.class);
                // A decoded but empty array shows the empty layout. A payload that decodes to an
                // empty string leaves the views unchanged.
                if(prizes != null && prizes.size() == 0) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                }else{
                    activity.adapter.addData(prizes);
                }
            }
        }else{
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler error) {
        activity.dismissProgressDialog();
        if (activity.listView.isRefreshing()) {
            activity.listView.onRefreshComplete();
        }
        // The list goes back to pulling from the end only, the same mode set in initViews.
        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        activity.listView.setVisibility(View.GONE);
        error.showError();
    }
}
