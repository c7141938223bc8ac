/*
 * Handles the response to a request for the next page of prizes. MyPresentActivity starts that
 * request with the id of the last prize shown. Both outcomes first end the pull-up refresh and
 * restore the footer text and spinner. Success then decodes the prizes and appends them, and
 * failure shows the error.
 */
package com.ralretec.microcampus.ui.presentcenter;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class MorePrizeCallback extends RequestCallback {
    final MyPresentActivity activity ;

    MorePrizeCallback(MyPresentActivity activity) {
        this.activity = activity;
    }


    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        // The payload is a Base64 string under the key result. It is returned unchanged, so
        // decoding happens in onSuccess.
        String content = (String) responseBody.getExtra().get("result");
        return content;
    }

    @Override
    protected void onSuccess(Object obj) {
        activity.listView.onRefreshComplete();
        activity.loadMoreText.setText("上拉查看更多数据");
        activity.loadMoreProgress.setVisibility(View.GONE);
        String content = (String) obj;
        // An absent or empty payload means there are no further prizes, as does an empty decoded
        // array. In both cases a toast is shown and the list is left as it is.
        if (!TextUtils.isEmpty(content)) {
            content = Base64Codec.decodeToString(content);
            if (!TextUtils.isEmpty(content)) {
                List<Prize> prizes = com.alibaba.fastjson.JSON.parseArray(content ,Prize.class);
                if (prizes.size() == 0) {
                    ToastUtils.getInstance().showMessage(activity,"没有更多奖品信息");
                } else {
                    activity.adapter.addData(prizes);
                }
            }
        }else{
            ToastUtils.getInstance().showMessage(activity,"没有更多奖品信息");
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler error) {
        activity.listView.onRefreshComplete();
        activity.loadMoreText.setText("上拉查看更多数据");
        activity.loadMoreProgress.setVisibility(View.GONE);
        error.showError();
    }
}
