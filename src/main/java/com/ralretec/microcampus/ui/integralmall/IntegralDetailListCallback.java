/*
 * Applies a page of point records to IntegralDetailActivity's list. After any reply it first calls
 * onLoadFinished. A non-empty JSON array then either extends the adapter, or replaces its rows and
 * resets the list's pull mode and footer. An empty reply shows the server message, or "暂无数据" when
 * there is none.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.integralmall.model.PointRecord;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class IntegralDetailListCallback extends RequestCallback {

	final IntegralDetailActivity activity;

	private String responseMessage = "";
	/**
	 * A positive value appends the rows to the adapter; zero or less replaces the whole list.
	 */
	private final long userId;

	IntegralDetailListCallback(IntegralDetailActivity activity, long userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		String result = (String) responseBody.getExtra().get("result");
		Logger.log("integralDetailData:",result);
		responseMessage = responseBody.getMessage();
		return result;
	}

	@Override
	protected void onSuccess(Object data) {
		// Called before the replyWanted check, so loading ends even when the reply is dropped.
		activity.onLoadFinished();
		if (activity.replyWanted) {
			String result = (String) data;
			if (!TextUtils.isEmpty(result)) {
				List<PointRecord> datas = JSON.parseArray(result,PointRecord.class);
				if(datas != null && datas.size() > 0){
					if(userId > 0){
						activity.adapter.appendDatas(datas);
					}else {
						activity.adapter.setDatas(datas);
						// Ten or more rows enable pulling from both ends; with 7 rows, only
						// pull-from-start remains and the footer is removed.
						if(activity.adapter.getCount() >= 10){
							// The footer is added only when the list reports exactly one footer
							// view.
							if ( ((ListView)activity.integralListView.getRefreshableView()).getFooterViewsCount() == 1) {
								((ListView)activity.integralListView.getRefreshableView()).addFooterView(activity.footerView);
							}
							activity.integralListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							activity.integralListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							((ListView)activity.integralListView.getRefreshableView()).removeFooterView(activity.footerView);
						}
						activity.setupLoadingLayout();
					}
				}else{
					ToastUtils.getInstance().showMessage(activity, TextUtils.isEmpty(responseMessage)? "暂无数据" :responseMessage);
				}
			}else{
				ToastUtils.getInstance().showMessage(activity,TextUtils.isEmpty(responseMessage)? "暂无数据" :responseMessage);
			}
		} 
	}

	@Override
	protected void onFailure(AppExceptionHandler exception) {
		activity.onLoadFinished();
		// Failure also calls onLoadFinished, as the success path does.
		exception.showError();
	}
}
