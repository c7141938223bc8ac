/*
 * Handles the first-page record request sent when YixunRecordActivity opens. The Base64 result is
 * decoded, parsed as a TradeListResponse, and its trades are appended to the activity's records.
 * Unlike the load-more and clear callbacks, it updates the UI without checking replyWanted.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class RecordListCallback extends RequestCallback {

	final YixunRecordActivity activity;

	RecordListCallback(YixunRecordActivity yixunRecordActivity) {
		this.activity = yixunRecordActivity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		return Base64Codec.decodeToString((String) responseBody.getExtra().get("result"));
	}

	@Override
	protected void onSuccess(Object object) {
		// 关闭当前的ProgressDialog
		activity.dismissProgressDialog();

		TradeListResponse response = JSON.parseObject((String) object, TradeListResponse.class);
		// A total of zero leaves the records untouched and only sets the empty-tip text, and no
		// toast is shown.
		if (response.getTotalCount() == 0) {
			activity.emptyTipView.setText(R.string.yixun_record_no_data_tip);
		} else {
			activity.pageIndex = response.getPageIndex();
			activity.records.addAll(response.getTrade());
			if (activity.pageIndex == 1) {
				activity.adapter = new YixunRecordAdapter(activity, activity.records);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}

			// a short page means nothing more to load
			if (response.getTrade().size() < 9) {
				activity.listView.removeFooterView(activity.footerView);
			}
			ToastUtils.getInstance().showMessage(activity, R.string.update_status_complete);
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler errorHandler) {
		activity.dismissProgressDialog();
		errorHandler.showError();
	}

}
