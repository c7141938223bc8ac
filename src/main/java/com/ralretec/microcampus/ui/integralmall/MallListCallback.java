/*
 * Handles a page of mall items for IntegralMallActivity. The createAt given at construction
 * separates a first page (0 or less) from a later one. A later page is appended to the adapter. A
 * first page replaces the data and decides whether loading from the end is offered. onLoadFinished
 * runs on both success and failure, and setupLoadingLayout runs after every success.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.integralmall.model.GoodItem;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class MallListCallback extends RequestCallback{
    final IntegralMallActivity activity;
    /**
     * Paging key the request was sent with; only its sign matters here, and any value above zero
     * means append.
     */
    private final long createAt;
    private String message = "";

    MallListCallback(IntegralMallActivity activity, long createAt){
        this.activity = activity;
        this.createAt = createAt;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        String integralMallData = (String)responseBody.getExtra().get("result");
        message = responseBody.getMessage();
        Logger.log("integralMallData:", integralMallData);
        return integralMallData;
    }

    @Override
    protected void onSuccess(Object object) {
        // Runs before the replyWanted check so the loading state ends even when the results
        // are dropped.
        activity.onLoadFinished();
        if(activity.replyWanted){
            String integralMallData = (String)object;
            if (!TextUtils.isEmpty(integralMallData)) {
                List<GoodItem> list = JSON.parseArray(integralMallData, GoodItem.class);
                // For example, a pull from the start passes 0 and replaces the list. A footer load
                // passes the last item's createAt and appends.
                if (createAt > 0) {
                    activity.adapter.appendDatas(list);
                } else {
                    activity.adapter.setDatas(list);
                    // a full page means more data may follow, so enable loading from the end
                    if (activity.adapter.getCount() >= 10) {
                        // Adding only while the count is exactly 1 means a repeated first page
                        // does not add the footer a second time.
                        if (activity.listView.getRefreshableView().getFooterViewsCount() == 1) {
                            activity.listView.getRefreshableView().addFooterView(activity.footerView);
                        }
                        activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        // A first page under 10 items, for example 7, drops the footer and allows
                        // pulls from the start only.
                        activity.listView.getRefreshableView().removeFooterView(activity.footerView);
                        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            } else{
                // An empty or missing result shows the server message, and the adapter keeps its
                // current items.
                ToastUtils.getInstance().showMessage(activity, message);
            }
        }
        // Runs whether or not the reply was wanted, so the loading layout is always restored after
        // a success.
        activity.setupLoadingLayout();
    }

    @Override
    protected void onFailure(AppExceptionHandler appExceptionHandler) {
        // Ends the loading state before the error is shown, so a failed request does not leave the
        // list refreshing.
        activity.onLoadFinished();
        appExceptionHandler.showError();
    }
}
