/*
 * Callback for the first page of a user's posts. onHandleResponse packs the response message and
 * the raw "result" JSON into a map. onSuccess reads them back, parses the JSON into a FindList,
 * converts it to CachedInfo rows and loads them into the activity's adapter. Both success and
 * failure first dismiss the progress dialog and end the pull-to-refresh animation.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
class FindListRequest extends RequestCallback {
	final PersonalHomePageActivity activity;
	FindListRequest(PersonalHomePageActivity activity){this.activity = activity;}
	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		String message = responseBody.getMessage();
		String resultJson=(String)responseBody.getExtra().get("result");
		// The map hands both strings to onSuccess, which must read them back under these same
		// "message" and "result" keys.
		Map map=new HashMap();
		map.put("message",message);
		map.put("result",resultJson);
		return map;
	}

	@Override
	protected void onSuccess(Object data) {
		super.onSuccess(data);
		activity.dismissProgressDialog();
		activity.finishLoading();

		Map map=(Map)data;
		String resultJson=(String)map.get("result");
		String message=(String)map.get("message");

		if (!TextUtils.isEmpty(resultJson)) {
			FindList findList = JSON.parseObject(resultJson, FindList.class);
			List<CachedInfo> cachedInfos = CachedInfo.fromAnonymousList(findList, activity.userInfo);

			// If the adapter already holds rows, as after a pull-down refresh, the list is
			// replaced. An empty reply keeps the old rows and shows the server message instead.
			if (activity.adapter.getCount() > 0) {
				if (cachedInfos.size() > 0) {
					activity.adapter.setData(cachedInfos);
				} else {
					ToastUtils.getInstance().showMessage(activity, message);
				}
			}else{

				// On a first load, paging is switched on only for a full page. With 10 or more
				// items, both pull directions are allowed and the load-more footer is added. With
				// 7 items, the mode is left as it is and no footer is added.
				if (findList != null && findList.getList().size() > 0) {
					activity.adapter.setData(cachedInfos);
					if(findList.getList().size()>=10){
						activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
						ListView lv = activity.listView.getRefreshableView();
						lv.addFooterView(activity.loadMoreView);
					}
					// The praise listener and the profile fields are attached only on this
					// first-load path, not on refreshes.
					activity.adapter.setPraiseListener(activity);
					if(activity.userProfile!=null){
						activity.adapter.updateUserInfo(activity.userProfile.getName(), activity.userProfile.getGender(), activity.userProfile.getCampusName(), activity.userProfile.getLogo(), activity.userId, activity.userProfile.getIsStudentVerify());
					}
				}
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		activity.finishLoading();
	}
}
