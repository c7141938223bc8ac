/*
 * Handles the reply to a request for more friend recommendations. onHandleResponse packs the
 * result, the message and, for result "0", the recommend JSON into a map, and stores the returned
 * page number on the activity. onSuccess parses that JSON as a UserPage and appends its users to
 * the activity's recommendation list.
 */
package com.ralretec.microcampus.ui.account;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.account.model.UserPage;
import com.ralretec.microcampus.ui.account.model.UserSummary;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RecommendMoreCallback extends RequestCallback{
	final RecommendActivity activity;
	RecommendMoreCallback(RecommendActivity activity) {
		this.activity = activity;
	}



	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("result", (String) responseBody.getExtra().get("result"));
		map.put("message", responseBody.getMessage());

		// The recommend entry is added only for result "0". Any other result reaches onSuccess
		// with no such key and ends in the no-more toast.
		if ("0".equals(responseBody.getExtra().get("result"))) {
			map.put("recommend", (String) responseBody.getExtra().get("recommend"));
		}

		// pageNum is copied whatever the result, including when the key is absent and the value is
		// null.
		activity.pageNum = (String) responseBody.getExtra().get("pageNum");
		return map;
	}

	@Override
	protected void onSuccess(Object obj) {
		// The pull-to-refresh state and the footer text and progress are restored in both
		// onSuccess and onFailure, so the list never stays in its loading state.
		activity.listView.onRefreshComplete();
		activity.loadMoreText.setText("上拉查看更多数据");
		activity.loadMoreProgress.setVisibility(View.GONE);
		Map<String, String> map = (Map<String, String>) obj;
		if (!TextUtils.isEmpty(map.get("recommend"))) {
			UserPage friends = JSON.parseObject(
					map.get("recommend"), UserPage.class);
			List<UserSummary> summaries = friends.getList();

			// An empty page also gets the no-more toast. A non-empty page is appended to
			// recommendData's list and the adapter is told to redraw.
			if (summaries.size() == 0) {
				ToastUtils.getInstance().showMessage(
						activity, "没有更多好友推荐信息");
			} else {
				activity.recommendData.getList().addAll(summaries);
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			ToastUtils.getInstance().showMessage(
					activity, "没有更多好友推荐信息");
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exceptionHandler) {
		activity.listView.onRefreshComplete();
		activity.loadMoreText.setText("上拉查看更多数据");
		activity.loadMoreProgress.setVisibility(View.GONE);
		exceptionHandler.showError();
	}

}
