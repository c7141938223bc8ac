package com.ralretec.microcampus.service;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.Base64Codec;

/**
 * Reads the unread Find count, stores it, and alerts when it is above zero.
 */
class FindUnReadCallback extends RequestCallback {
    final PollingService service;

    FindUnReadCallback(PollingService service){
        this.service = service;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        String json = Base64Codec.decodeToString((String) response.getExtra().get("result"));
        // An empty decoding becomes "", so onSuccess does nothing.
        return TextUtils.isEmpty(json)?"":json;
    }

    @Override
    protected void onSuccess(Object data) {
        String result = (String)data;
        if(!TextUtils.isEmpty(result)){
            try {
                UserPreferences.getInstance().setFindInfoUnRead(Integer.parseInt(result));
            }catch (Exception e){
                e.printStackTrace();
            }
            // A positive count broadcasts num_warn_action and shows a notice worded by the stored
            // gender. Unrecognised values get the neutral text.
            if(Integer.valueOf(result) > 0) {
                Intent intent = new Intent();
                intent.setAction("num_warn_action");
                service.sendBroadcast(intent);

                String gender = UserPreferences.getInstance().getUserSex();
                if(gender.equals("boy") || gender.equals("男") || gender.equals("0")){
                    service.showFindNotification("哥哥，你有新消息了");
                }else if(gender.equals("girl") || gender.equals("女") || gender.equals("1")){
                    service.showFindNotification("姐姐，你有新消息了");
                }else {
                    service.showFindNotification("你有新消息了");
                }
            }
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler handler) {
        super.onFailure(handler);
    }



}
