/*
 * Handles a page of the user's published tutors. onHandleResponse stores the raw "result" JSON in
 * activity.cursor and the server message in pendingText, then returns the JSON. onSuccess ends the
 * load state, parses a TutorList, and either replaces the adapter data or, when hasMore is set,
 * appends to it. An empty result or an empty tutor list shows pendingText as a toast when it is
 * non-empty.
 */
package com.ralretec.microcampus.ui.tutor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.tutor.model.TutorList;
import com.ralretec.microcampus.util.ToastUtils;

class TutorMyPublishListCallback extends RequestCallback {
	final TutorMyPublishActivity activity;

	TutorMyPublishListCallback(TutorMyPublishActivity _activity) {
		super();
		this.activity = _activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		// cursor receives the reply JSON text here, not the createAt value later passed to
		// loadData.
		activity.cursor = (String) response.getExtra().get("result");
		activity.pendingText = response.getMessage();
		return activity.cursor;
	}

	@Override
	protected void onSuccess(Object results) {
		super.onSuccess(results);
		activity.onLoadComplete();
		String result = (String) results;

		if (!TextUtils.isEmpty(result)) {
			TutorList data = JSON.parseObject(result, TutorList.class);
			if (data != null && data.getTutors() != null && data.getTutors().size() > 0) {
				// When hasMore is false the page replaces the adapter data; otherwise it is
				// appended below the existing rows.
				if (!activity.hasMore) {
					// a full first page enables loading more from the footer
					if (data.getTutors().size() >= 10) {
						// For example, 10 or more tutors switch the list to pull in both
						// directions and attach the footer; 9 tutors leave the mode and footer
						// unchanged.
						activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
						activity.listView.getRefreshableView().addFooterView(activity.loadMoreView);
					}
					activity.adapter.setData(data.getTutors());
				} else {
					activity.adapter.appendData(data.getTutors());
				}
			} else if (!TextUtils.isEmpty(activity.pendingText)) {
				ToastUtils.getInstance().showMessage(activity, activity.pendingText);
			}
		} else if (!TextUtils.isEmpty(activity.pendingText)) {
			ToastUtils.getInstance().showMessage(activity, activity.pendingText);
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler e) {
		// Failures end the load state before showing the error, so the refresh indicator does not
		// stay up.
		activity.onLoadComplete();
		e.showError();
	}
}
