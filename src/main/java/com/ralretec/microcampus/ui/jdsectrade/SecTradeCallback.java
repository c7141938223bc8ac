/*
 * Handles each trade-list reply. onHandleResponse records the page number and decodes the Base64
 * "result" extra into JSON text. onSuccess parses that text into TradeItem objects and passes them
 * to setViewShow. The callback also ends the loading indicator the request showed: the
 * pull-to-refresh header always, then either the footer spinner in load-more mode or the dialog in
 * other modes.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class SecTradeCallback extends RequestCallback {
	final SecTradeActivity activity;
	String errorMessage = "";

	SecTradeCallback(SecTradeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		// The first reply forces pageNumber to "2"; later replies copy the server's pageNumber
		// extra.
		if (activity.firstLoad) {
			activity.pageNumber = "2";
			activity.firstLoad = false;
		} else {
			activity.pageNumber = (String) body.getExtra().get("pageNumber");
		}
		errorMessage = body.getMessage();
		// Returns "" for an empty or missing result, and onSuccess shows the server message as a
		// toast in that case.
		if (!TextUtils.isEmpty((String) body.getExtra().get("result"))) {
			return Base64Codec.decodeToString((String) body.getExtra().get("result"));
		}
		return "";

	}

	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		activity.listView.onRefreshComplete();
		// Indicators other than pull-to-refresh are cleared only for wanted replies.
		if (activity.replyWanted) {
			if (activity.loadMode == 1) {
				activity.footerProgress.setVisibility(View.GONE);
			} else {
				activity.dismissProgressDialog();
			}
			String s = (String) result;
			List<TradeItem> trades = new ArrayList<TradeItem>();
			// An empty result leaves the shown list unchanged.
			if (!TextUtils.isEmpty(s)) {
				trades = JSON.parseArray(s, TradeItem.class);
				for (TradeItem school : trades) {
					Logger.info(activity.TAG, school.getTitle());
					Logger.info(activity.TAG, school.getContentUrl());
				}
				activity.setViewShow(trades);
			} else {
				ToastUtils.getInstance().showMessage(activity, errorMessage);
			}
		}

	}

	@Override
	protected void onFailure(AppExceptionHandler handler) {
		// On failure all three indicators are reset, whatever loadMode or replyWanted is.
		super.onFailure(handler);
		activity.listView.onRefreshComplete();
		activity.footerProgress.setVisibility(View.GONE);
		activity.dismissProgressDialog();
		if (activity.replyWanted) {
			handler.showError();
		}
	}
}
