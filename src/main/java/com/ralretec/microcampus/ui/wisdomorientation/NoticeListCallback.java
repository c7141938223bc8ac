/*
 * Handles the reply to a notice list request. noticeId decides the mode: above zero, the returned
 * notices are appended as another page; at zero, they replace the list. A replace on the first
 * load sets up the notice drawer with the list collapsed, while later replaces restore the closed
 * drawer height and expand the list. Empty replies produce a toast that depends on the mode.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.wisdomorientation.model.Notice;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class NoticeListCallback extends com.ralretec.microcampus.http.RequestCallback {

	final WisdomOrientationActivity activity;

	private final long noticeId;

	NoticeListCallback(WisdomOrientationActivity activity, long noticeId) {
		this.activity = activity;
		this.noticeId = noticeId;
	}

	/**
	 * Keeps the server message from onHandleResponse; it is preferred over the fixed fallback text
	 * in each empty-result toast.
	 */
	private String lastMessage = "";

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		String result = (String) response.getExtra().get("result");
		lastMessage = response.getMessage();
		return result;
	}

	@Override
	protected void onSuccess(Object data) {
		// The load-more footer is reset before the replyWanted check, so it leaves its loading
		// state even when the reply is ignored.
		activity.resetLoadMore();

		if (activity.replyWanted) {
			String json = (String) data;
			Logger.log("notice:", json);

			if (!TextUtils.isEmpty(json)) {
				List<Notice> datas = JSON.parseArray(json, Notice.class);
				if (datas != null && datas.size() > 0) {
					// For example, a request sent with id 42 pages and appends, while id 0 (the
					// pull-from-start refresh) replaces the list.
					if (noticeId > 0) {
						activity.noticeAdapter.appendDatas(datas);
						activity.setContentHeight();
						
						activity.setListViewIsScrolled(true);
					} else {
						activity.noticeAdapter.setDatas(datas);
						activity.setContentHeight();

						// initialLoad is cleared here, so only the first successful replace calls
						// setNoticeDrawer and collapses the list to two rows.
						if (activity.initialLoad) {
							activity.initialLoad = false;
							activity.setNoticeDrawer();
							
							activity.setListViewIsScrolled(false);
						} else {
							// On later refreshes the drawer goes back to closedDrawerHeight before
							// the list is made fully scrollable again.
							ViewGroup.LayoutParams lp = activity.drawer.getLayoutParams();  
					        lp.height = activity.closedDrawerHeight;  
					        activity.drawer.setLayoutParams(lp);
					        
					        activity.setListViewIsScrolled(true);
						}
					}
				} else {
					// A non-empty reply with no notices gets a "no more data" toast when paging
					// and a "no new data" toast when refreshing, unless the server sent a message.
					if (noticeId > 0) {
						ToastUtils.getInstance().showMessage(activity, TextUtils.isEmpty(lastMessage) ? "暂无更多数据" : lastMessage);
					} else {
						ToastUtils.getInstance().showMessage(activity, TextUtils.isEmpty(lastMessage) ? "暂无更新数据" : lastMessage);
					}
				}
			} else {
				ToastUtils.getInstance().showMessage(activity, TextUtils.isEmpty(lastMessage) ? "暂无通知数据" : lastMessage);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		if (activity.replyWanted) {
			error.showError();
		}

		// The footer is reset whatever replyWanted is, so it never stays in loading state.
		activity.resetLoadMore();
	}
}
