/*
 * Handles one page of the tutor list request and is built with the offset that page asked for. On
 * success it ends the progress dialog and load-more state and turns the tab view on. Then, if the
 * activity still wants replies, it parses the result as TutorList: offset zero replaces the
 * adapter data and sets the pull modes, and a positive offset appends. On failure it ends the same
 * states, turns the tab view off and shows the handler's error.
 */
package com.ralretec.microcampus.ui.tutor;

import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.tutor.model.TutorList;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取最新家教信息回调
 */
class TutorListCallback extends RequestCallback {
	final FindTutorActivity activity;
	private final long offset;

	TutorListCallback(FindTutorActivity findTutorActivity, long offset) {
		this.activity = findTutorActivity;
		this.offset = offset;
	}

	@Override
	protected Object onHandleResponse(ResponseBody result) {
		String message = result.getMessage();
		String origin = (String) result.getExtra().get("result");
		Map<String, String> map = new HashMap<String, String>();
		map.put("message", message);
		map.put("result", origin);
		return map;
	}

	@Override
	protected void onSuccess(Object body) {
		super.onSuccess(body);
		activity.dismissProgressDialog();
		activity.onLoadMoreDone();
		activity.setTabView(true);

		// The UI states are reset before this check, so an ignored reply still stops the spinner.
		if (!activity.replyWanted) {
			return;
		}

		Map<String, String> map = (Map<String, String>) body;
		String origin = map.get("result");
		String message = map.get("message");
		if (!TextUtils.isEmpty(origin)) {
			TutorList list = JSON.parseObject(origin, TutorList.class);
			if (list != null && list.getTutors() != null) {
				if (offset > 0) {
					activity.tutorAdapter.appendDatas(list.getTutors());
				} else {
					activity.tutorAdapter.setDatas(list.getTutors());
					// A first page of 10 or more tutors allows pulling from both ends and adds the
					// load-more footer, while 7 switches to pull-from-start and removes it. The
					// footer is added only when the list reports exactly one footer, so after it
					// has been added the count no longer matches.
					if (list.getTutors().size() >= 10) {
						if (((ListView) activity.tutorListView.getRefreshableView()).getFooterViewsCount() == 1) {
							activity.tutorListView.setMode(PullToRefreshBase.Mode.BOTH);
							((ListView) activity.tutorListView.getRefreshableView()).addFooterView(activity.loadMoreView);
						}
					} else {
						activity.tutorListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						((ListView) activity.tutorListView.getRefreshableView()).removeFooterView(activity.loadMoreView);
					}
					activity.configureRefreshLabels();
				}
			}

		} else if (!TextUtils.isEmpty(message)) {
			ToastUtils.getInstance().showMessage(activity, message);
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler handler) {
		super.onFailure(handler);
		activity.dismissProgressDialog();
		activity.onLoadMoreDone();
		activity.setTabView(false);
		handler.showError();
	}
}
