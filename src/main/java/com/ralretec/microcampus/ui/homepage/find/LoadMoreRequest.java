/*
 * Callback for loading the next page of posts. It parses the "result" JSON into a FindList,
 * converts it to CachedInfo rows and appends them to the adapter, keeping the rows already shown.
 * An empty result or an empty list shows the server message instead. It ends the refresh animation
 * but never touches the progress dialog.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindList;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询动态接口
 */
class LoadMoreRequest extends RequestCallback {

	final PersonalHomePageActivity activity;

	LoadMoreRequest(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		String message = responseBody.getMessage();
		String resultJson=(String)responseBody.getExtra().get("result");
		Map map=new HashMap();
		map.put("message",message);
		map.put("result",resultJson);
		return map;
	}

	@Override
	protected void onSuccess(Object data) {
		super.onSuccess(data);
		// finishLoading runs before parsing, so the pull-up gesture is released even when the
		// reply has no rows.
		activity.finishLoading();

		Map map=(Map)data;
		String resultJson=(String)map.get("result");
		String message=(String)map.get("message");

		if (!TextUtils.isEmpty(resultJson)) {
			FindList findList = JSON.parseObject(resultJson, FindList.class);
			if (findList != null && findList.getList().size() > 0) {
				List<CachedInfo> cachedInfos = CachedInfo.fromAnonymousList(findList, activity.userInfo);
				// Rows are appended rather than replaced, so pages build up in the order their
				// replies arrive.
				activity.adapter.appendData(cachedInfos);
			} else {
				ToastUtils.getInstance().showMessage(activity, message);
			}
		} else {
			ToastUtils.getInstance().showMessage(activity, message);
		}
	}

	@Override
	protected void onFailure( AppExceptionHandler error) {
		super.onFailure(error);
		activity.finishLoading();
	}
}
