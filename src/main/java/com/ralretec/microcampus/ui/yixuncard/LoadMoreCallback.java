/*
 * Handles the reply to a load-more request from the record list footer. The Base64 result is
 * decoded to JSON, parsed into a TradeListResponse, and its trades are appended to
 * YixunRecordActivity.records. It mirrors RecordListCallback, but it hides the footer spinner
 * rather than a progress dialog and ignores the reply when replyWanted is false.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class LoadMoreCallback extends RequestCallback {

	final LoadMoreClickListener listener;

	LoadMoreCallback(LoadMoreClickListener listener) {
		this.listener=listener;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		return Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
	}

	@Override
	protected void onSuccess(Object object) {
		listener.activity.loadMoreProgress.setVisibility(View.GONE);

		if (listener.activity.replyWanted) {
			TradeListResponse response = JSON.parseObject((String) object, TradeListResponse.class);
			if (response.getTotalCount() == 0) {
				listener.activity.emptyTipView.setText(R.string.yixun_record_no_data_tip);
			} else {
				// The server's page number becomes pageIndex, which the next footer click
				// increments; a reply for page 2 makes the next request ask for page 3.
				listener.activity.pageIndex = response.getPageIndex();
				listener.activity.records.addAll(response.getTrade());
				// Page 1 needs a new adapter bound to the list, while later pages only notify the
				// existing adapter, which already holds the same records list.
				if (listener.activity.pageIndex == 1) {
					listener.activity.adapter = new YixunRecordAdapter(listener.activity, listener.activity.records);
					listener.activity.listView.setAdapter(listener.activity.adapter);
				} else {
					listener.activity.adapter.notifyDataSetChanged();
				}

				// a short page means nothing more to load
				if (response.getTrade().size() < 9) {
					listener.activity.listView.removeFooterView(listener.activity.footerView);
				}
				ToastUtils.getInstance().showMessage(listener.activity, R.string.update_status_complete);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler errorHandler) {
		listener.activity.loadMoreProgress.setVisibility(View.GONE);

		if (listener.activity.replyWanted) {
			errorHandler.showError();
		}
	}

}
