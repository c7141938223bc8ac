/*
 * Loads the event list for the info center screen. onHandleResponse Base64-decodes and parses the
 * result, merges it into a copy of eventList according to loadState, and caches at most ten merged
 * entries in preferences. onSuccess, if replyWanted is set, applies the same merge to the live
 * eventList and redraws, or shows a message when nothing came back. loadState 0 replaces the list,
 * 1 prepends and any other value appends.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.homepage.find.model.FindEvent;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FindInfoCenterLoadCallback extends RequestCallback {
  final FindInfoCenterActivity activity;

  FindInfoCenterLoadCallback(FindInfoCenterActivity paramFindInfoCenterActivity) {
    this.activity = paramFindInfoCenterActivity;
  }

  protected Object onHandleResponse(ResponseBody responseBody) {
    String str = Base64Codec.decodeToString((String)responseBody.getExtra().get("result"));
    HashMap hashMap = new HashMap();
    hashMap.put("message",  responseBody.getMessage());
    if (!TextUtils.isEmpty(str)) {
      List localObject = JSON.parseArray(str, FindEvent.class);
      // The merge works on a copy, so the live eventList changes only in onSuccess.
      List<FindEvent> localList = new ArrayList<>(this.activity.eventList);
      // An empty page leaves the stored cache as it was.
      if (localObject.size() > 0) {
        if ( this.activity.loadState == 0) {
          localList = localObject;
        }
        else if ( this.activity.loadState == 1) {
          localList.addAll(0, localObject);
        }
        else {
          localList.addAll(localObject);
        }

        // only the first 10 entries are cached
        if (localList.size() > 10) {
          // Example: 8 current entries plus 5 appended gives 13, and only the first 10 are
          // serialized and saved.
          localList = localList.subList(0, 10);
        }
        AppPreferences.getInstance().setExternalInformation("find_info_center_data", JSON.toJSONString(localList));
      }
      // The parsed page itself, not the merged copy, is returned, so onSuccess merges only the new
      // entries.
      hashMap.put("infoCenterJson", localObject);
    }
    return hashMap;
  }

  protected void onSuccess(Object paramObject) {
    // onLoadComplete also runs ahead of the replyWanted check.
    this.activity.onLoadComplete();
    this.activity.dismissProgressDialog();
    // The result is applied only when replyWanted is true. Otherwise the dialog is dismissed
    // and the data dropped.
    if ( this.activity.replyWanted) {
      HashMap localHashMap =  (HashMap)paramObject;
      String str1 = (String)localHashMap.get("message");
      List<FindEvent> localList = (List)localHashMap.get("infoCenterJson");
      if ((localList != null) && (localList.size() != 0)) {
        if ( this.activity.loadState == 0) {
          // loadState 0 makes the parsed page itself the new eventList.
          this.activity.eventList = localList;
        }
        else if ( this.activity.loadState == 1) {
          this.activity.eventList.addAll(0, localList);
        }
        else {
          this.activity.eventList.addAll(localList);
        }

        this.activity.setViewShow();
      }
      else {
        // Without a server message, a default text is picked by loadState: "no data" for 0, "no
        // new data" for 1, and "no more data" otherwise.
        if (TextUtils.isEmpty(str1)) {
          if ( this.activity.loadState == 0) {
            str1 = "暂无数据";
          }
          else if ( this.activity.loadState == 1) {
            str1 = "没有更新数据";
          }
          else {
            str1 = "没有更多数据";
          }
        }
        ToastUtils.getInstance().showMessage( this.activity, str1);
      }
    }
  }

  protected void onFailure(AppExceptionHandler paramAppExceptionHandler) {
    this.activity.onLoadComplete();
    this.activity.dismissProgressDialog();
    // Failure shows the error through the handler passed in, not the base class.
    paramAppExceptionHandler.showError();
  }
}
