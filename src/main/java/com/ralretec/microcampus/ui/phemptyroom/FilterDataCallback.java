package com.ralretec.microcampus.ui.phemptyroom;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;

class FilterDataCallback extends RequestCallback {

    final PhEmptyRoomActivity activity;

    FilterDataCallback(PhEmptyRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object onHandleResponse(ResponseBody responseBody) {
        // The "result" extra is a Base64-encoded JSON string; it is decoded here before onSuccess
        // runs.
        return Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
    }

    @Override
    protected void onSuccess(Object responseData) {
        // The dialog is dismissed whether or not the result is applied.
        activity.dismissProgressDialog();
        // The filter data is parsed and shown only while replyWanted is true.
        if (activity.replyWanted) {
            String roomInfoArr = (String) responseData;
            activity.filterData = JSON.parseObject(roomInfoArr, FilterData.class);
            
            activity.showViews();
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler appExceptionHandler) {
        super.onFailure(appExceptionHandler);
        
        // The error is shown only while replyWanted is true. The dialog is dismissed in either
        // case.
        if(activity.replyWanted){
            appExceptionHandler.showError();
        }
        activity.dismissProgressDialog();
    }
}
