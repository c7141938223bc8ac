/*
 * Handles the answer to the FeiYoung request that PollingService sends. onHandleResponse reads the
 * "result" extra, decodes it from Base64 to JSON and parses it into a FeiYoungResponse. When that
 * response has items, it caches the JSON and the first item's id in AppPreferences. onSuccess
 * reads the same "result" map key and asks the owning service to notify with the first item's
 * message, while failures are only printed.
 */
package com.ralretec.microcampus.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungItem;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungResponse;
import com.ralretec.microcampus.util.Base64Codec;

import java.util.HashMap;
import java.util.Map;

class FeiYoungCallback extends RequestCallback{
    /**
     * The service that sent the request; onSuccess uses it to show the notification.
     */
    final PollingService service;

    FeiYoungCallback(PollingService service){
        this.service = service;
    }

    @Override
    protected Object onHandleResponse(ResponseBody response) {
        Map<String, Object> map = new HashMap<String, Object>();
        String result = (String) response.getExtra().get("result");
        FeiYoungResponse feiYoungResponse = null;
        // An empty or missing "result" extra skips decoding, so the map below carries a null
        // response.
        if (!TextUtils.isEmpty(result)) {
            String json = Base64Codec.decodeToString(result);
            feiYoungResponse = JSON.parseObject(json, FeiYoungResponse.class);
            if (feiYoungResponse != null && feiYoungResponse.getItem().size() > 0) {
                AppPreferences appPreferences = AppPreferences.getInstance();
                appPreferences.setExternalInformation("fei_young_data_new", json);
                // The stored id comes back as the "newId" header on the next requestFeiYoung call.
                appPreferences.setExternalInformation("fei_young_max_id", ((FeiYoungItem) feiYoungResponse.getItem().get(0)).getId());
            }
        }
        map.put("result", feiYoungResponse);
        return map;
    }

    @Override
    protected void onSuccess(Object data) {
        // Expects the map that onHandleResponse built, keyed by "result"; the value can be null.
        FeiYoungResponse result = (FeiYoungResponse) ((Map<String, Object>)data).get("result");
        if(result != null && result.getItem().size() > 0) {
            service.showFeiYoungNotification(((FeiYoungItem) result.getItem().get(0)).getNotifyMsg());
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler handler) {
        handler.printStackTrace();
    }

}
