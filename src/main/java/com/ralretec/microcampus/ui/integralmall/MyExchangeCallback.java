/*
 * Handles a page of the user's exchanged goods for IntegralMyExchangeActivity. The createAt given
 * at construction separates a first page (0 or less), which replaces the data, from a later page,
 * which is appended. On a first page, the number of items returned decides whether loading from
 * the end is offered. onLoadComplete runs on both success and failure, and resetLoadingLabels runs
 * after every success.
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

class MyExchangeCallback extends RequestCallback{
    final IntegralMyExchangeActivity activity;
    /**
     * Paging key the request was sent with. Any value above zero means append; it is the last
     * item's exchangeAt on a load from the end.
     */
    private final long createAt;
    private String message = "";

    MyExchangeCallback(IntegralMyExchangeActivity activity, long createAt){
        this.activity = activity;
        this.createAt = createAt;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        String data = (String)responseBody.getExtra().get("result");
        Logger.log("myExchange:", data);
        message = responseBody.getMessage();
        return data;
    }

    @Override
    protected void onSuccess(Object object) {
        // Runs before the replyWanted check so loading ends even when the results are dropped.
        activity.onLoadComplete();
        if(activity.replyWanted){
            String data = (String)object;
            if (!TextUtils.isEmpty(data)) {
                List<GoodItem> items = JSON.parseArray(data,
                        GoodItem.class);
                // A null or empty parsed list leaves the adapter unchanged. This branch and the
                // empty-string branch below show the same toast.
                if (items != null && items.size() > 0) {
                    if (createAt > 0) {
                        activity.adapter.appendDatas(items);
                    } else {
                        activity.adapter.setDatas(items);
                        // a full page means more data may follow, so enable loading from the end
                        if (items.size() >= 10) {
                            // Adding only while the count is exactly 1 means a repeated first page
                            // does not add the footer twice.
                            if (activity.listView.getRefreshableView().getFooterViewsCount() == 1) {
                                activity.listView.getRefreshableView().addFooterView(activity.footerView);
                            }
                            activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            // For example, 4 returned items drops the footer and allows pulls from
                            // the start only.
                            activity.listView.getRefreshableView().removeFooterView(activity.footerView);
                            activity.listView
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else{
                    // An empty server message falls back to the fixed no-data text, so the toast
                    // is never blank.
                    ToastUtils.getInstance().showMessage(activity, TextUtils.isEmpty(message)?"暂无数据":message);
                }
            } else{
                ToastUtils.getInstance().showMessage(activity, TextUtils.isEmpty(message)?"暂无数据":message);
            }
        }
        // Runs whether or not the reply was wanted, so the footer labels are reset after every
        // success.
        activity.resetLoadingLabels();
    }

    @Override
    protected void onFailure(AppExceptionHandler appExceptionHandler) {
        // Ends the loading state before the error is shown.
        activity.onLoadComplete();
        appExceptionHandler.showError();
    }
}
