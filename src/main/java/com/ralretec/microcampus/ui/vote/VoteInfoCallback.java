/*
 * Handles the reply to a vote-list request for a VoteActivity. onHandleResponse decodes the Base64
 * "result" extra to a JSON string and keeps the reply message on the activity. onSuccess parses
 * that string into ActivityItem objects and then builds the adapter, passes the items to
 * setNewData, or passes them to setOldData, according to the activity's loadOlder flag. Both
 * success and failure call the activity's onLoadComplete first.
 */
package com.ralretec.microcampus.ui.vote;

import android.text.TextUtils;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.activity.ActivityItem;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

class VoteInfoCallback extends RequestCallback {

	final VoteActivity activity;

	VoteInfoCallback(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		// The decoded text and the message are stored on the activity before the text is returned,
		// so onSuccess can use lastQuery as toast text.
		activity.lastFilter = Base64Codec.decodeToString((String) response.getExtra().get("result"));
		activity.lastQuery = response.getMessage();
		return activity.lastFilter;
	}

	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		// This runs before any parsing, so the activity's load-finished handling happens even when
		// the result is empty or holds no items.
		activity.onLoadComplete();
		String jsonData = (String) result;

		if (!TextUtils.isEmpty(jsonData)) {
			activity.articles = com.alibaba.fastjson.JSON.parseArray(jsonData,
					ActivityItem.class);

			if (activity.articles.size() > 0) {

				if (activity.loadOlder) {

					if (activity.articles == null || activity.articles.size() == 0) {
						ToastUtils.getInstance().showMessageDebounced(activity.getApplicationContext(),
								activity.lastQuery, Toast.LENGTH_SHORT);
						return;
					}

					// The first non-empty page creates the adapter, allows pulling in both
					// directions and adds the load-more footer; later pages go through setNewData.
					if (activity.adapter == null) {
						activity.adapter = new VoteListAdapter(activity, activity.articles);
						activity.listView.setAdapter(activity.adapter);
						activity.listView.setMode(PullToRefreshBase.Mode.BOTH);

						((ListView) activity.listView.getRefreshableView()).addFooterView(activity.loadMoreView);
					} else {
						activity.adapter.setNewData(activity.articles);
					}

				} else {
					// Otherwise the parsed items are added after the current rows through
					// setOldData.
					activity.adapter.setOldData(activity.articles);
				}
			} else {
				// A JSON array with no items shows the server message instead of changing the
				// list.
				ToastUtils.getInstance().showMessage(activity, activity.lastQuery);
			}

		}
	}

	@Override
	protected void onFailure(AppExceptionHandler ex) {
		super.onFailure(ex);
		activity.onLoadComplete();
	}

}
