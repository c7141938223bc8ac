/*
 * Handles replies to the result screen's page requests. onHandleResponse Base64-decodes the result
 * extra into a JSON array string, which onSuccess parses into RoomInfo records. On the first load
 * it builds the adapter; later loads append to the adapter's accumulated list and rebuild every
 * row. A page of fewer than 20 rooms removes the load-more footer.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class RoomQueryCallback extends RequestCallback{

    final PhEmptyRoomResultActivity activity;
    RoomQueryCallback(PhEmptyRoomResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        return Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
    }

    @Override
    protected void onSuccess(Object responseData) {
        // Only a first-load reply checks replyWanted; later pages are applied regardless.
        if(activity.firstLoad){
            activity.dismissProgressDialog();
            if(activity.replyWanted){
                String emptyRooms = (String) responseData;
                activity.emptyRooms = JSON.parseArray(emptyRooms, RoomInfo.class);
                
                if(activity.emptyRooms.size() == 0 ){
                    activity.footerView.setVisibility(View.GONE);
                    ToastUtils.getInstance().showMessage(activity, "没有可用的空教室");
                    return;
                }else{
                    activity.roomAdapter = new RoomRowAdapter(activity, activity.getEmptyRoomData(activity.emptyRooms));
                    activity.roomAdapter.setmOldList(activity.emptyRooms);
                    activity.listView.setAdapter(activity.roomAdapter);
                    activity.firstLoad = false;
                    
                    // A page of fewer than 20 rooms means there is nothing more to load
                    if(activity.emptyRooms.size()<20){
                        activity.listView.removeFooterView(activity.footerView);
                    }
                }
                
            }
            // Also cleared when replyWanted was false, but not after an empty first page, which
            // returned above.
            activity.firstLoad = false;
        }else{
            activity.loadMoreProgress.setVisibility(View.GONE);
            String emptyRooms = (String) responseData;
            activity.emptyRooms = JSON.parseArray(emptyRooms, RoomInfo.class);
            if(activity.emptyRooms.size() == 0 ){
                ToastUtils.getInstance().showMessage(activity, "没有更多数据了");
            }else{
                if(activity.emptyRooms.size()<20){
                    activity.listView.removeFooterView(activity.footerView);
                    
                }
                //适配器 追加
                activity.roomAdapter.setmOldList(activity.emptyRooms);
                // The accumulated list now includes this page, since setmOldList appends. For a
                // first page of 20 and a second of 5, it holds 25 rooms, regrouped into 9 rows,
                // and the footer is gone.
                final List<RoomInfo> oldList = activity.roomAdapter.getmOldList();
                final List<RoomRow> list = activity.getEmptyRoomData(oldList);
                activity.roomAdapter.setData(list);
            }
            
        }
        
    }

    @Override
    protected void onFailure(AppExceptionHandler appExceptionHandler) {
        super.onFailure(appExceptionHandler);
        appExceptionHandler.showError();
        // Only the first load showed the dialog, so only then is it dismissed. The error is shown
        // whether or not replyWanted is set.
        if(activity.firstLoad){
            activity.dismissProgressDialog();
        }
    }
    
    
}
