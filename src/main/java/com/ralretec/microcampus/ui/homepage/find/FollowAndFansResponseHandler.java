/*
 * Handles the follow/fans list response. onHandleResponse pulls the message and the raw JSON
 * result string out of the response into a map, and onSuccess reads that map back to fill the
 * activity's adapter. Success and failure both first dismiss the progress dialog and the loading
 * state, and data is applied only on success.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FollowAndFansResponseHandler extends RequestCallback{
    final FollowAndFansActivity activity;

    FollowAndFansResponseHandler(FollowAndFansActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        // The result is kept as a JSON string here and parsed only in onSuccess.
        String message = response.getMessage();
        String result = (String)response.getExtra().get("result");
        Map map = new HashMap<String, Object>();
        map.put("message", message);
        map.put("result", result);
        return map;
    }

    @Override
    protected void onSuccess(Object object) {
        super.onSuccess(object);
        activity.dismissProgressDialog();
        activity.hideLoadingState();
        // The response is applied only when activity.replyWanted is true. Otherwise it is
        // dropped after the dialog is dismissed.
        if(activity.replyWanted){
            Map map = (Map) object;
            String result = (String)map.get("result");
            String message = (String)map.get("message");
            if(!TextUtils.isEmpty(result)) {
                // The result string is parsed as a JSON array of FindUser objects.
                List<FindUser> purchaseList = com.alibaba.fastjson.JSON.parseArray(result,FindUser.class);
                if(purchaseList!=null&&purchaseList.size()>0){
                    if(activity.isFirstLoad){
                        // Paging is switched on only here: a first load into an empty adapter with
                        // at least 10 users gives the list both pull modes and the footer.
                        // Example: 10 users enable it, while 9 leave the list in its current mode.
                        if((activity.adapter.getCount()==0)&&(purchaseList.size()>= 10)){
                            activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
                            ListView viewHorder = activity.listView.getRefreshableView();
                            viewHorder.addFooterView(activity.loadMoreView);
                        }
                        // A first load replaces the rows; a later load appends its page after
                        // them.
                        activity.adapter.replaceData(purchaseList);
                    }else{
                        activity.adapter.appendData(purchaseList);
                    }
                }else{
                    // An empty or null list clears the adapter on a first load only, then
                    // shows the server message if there is one.
                    if(activity.adapter != null && activity.isFirstLoad){
                        activity.adapter.clearData();
                    }
                    if(!TextUtils.isEmpty(message)){
                        ToastUtils.getInstance().showMessage(activity, message);
                    }
                }
            }else {
                // With no result string, only the server message, if any, is shown, and the list
                // is left unchanged.
                if(!TextUtils.isEmpty(message)){
                    ToastUtils.getInstance().showMessage(activity, message);
                }
            }
        }

    }

    @Override
    protected void onFailure(AppExceptionHandler appException) {
        super.onFailure(appException);
        // A failure resets the same dialog and loading state as success but leaves the list
        // untouched.
        activity.dismissProgressDialog();
        activity.hideLoadingState();
    }
}
