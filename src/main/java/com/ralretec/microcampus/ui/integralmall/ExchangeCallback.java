/*
 * Handles the server reply to a points exchange request for IntegralExchangeDetailActivity.
 * onHandleResponse pulls the "result" string out of the response extras and logs it. onSuccess
 * parses it as an ExchangeResult, copies its status, info text and finish flag into the activity,
 * and shows a message. On success it also refreshes the exchange button and broadcasts a point
 * change so IntegralMallActivity can refresh.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.integralmall.model.ExchangeResult;
import com.ralretec.microcampus.util.Logger;

// 兑换回调
class ExchangeCallback extends RequestCallback {


	final IntegralExchangeDetailActivity activity;

	private String responseMessage = "";

	ExchangeCallback(IntegralExchangeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		// The returned string is what onSuccess later receives as data.
		String result = (String) responseBody.getExtra().get("result");
		Logger.log("exchange:", result);
		responseMessage = responseBody.getMessage();
		return result;
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		// A reply that arrives while replyWanted is false is dropped, but only after the dialog is
		// dismissed.
		if (activity.replyWanted) {
			String result = (String) data;
			if (!TextUtils.isEmpty(result)) {
				ExchangeResult exchangeResult = JSON.parseObject(result, ExchangeResult.class);
				activity.exchangeStatus = exchangeResult.getIsSuccess();
				activity.exchangeInfo = exchangeResult.getExchangeInfo();
				activity.finishOnExchange = exchangeResult.getIsFinish();
				// Status "1" means the exchange went through; any other value is treated as a
				// failure.
				if (activity.exchangeStatus.equals("1")){
					activity.showMessageDialog(TextUtils.isEmpty(activity.exchangeInfo)? "兑换成功":activity.exchangeInfo);
					activity.refreshExchangeButton();
					//积分变化
					Intent intent = new Intent();
					// Listeners on refreshAction read pointChange to learn that the user's points
					// moved.
					intent.putExtra("pointChange", true);
					intent.setAction(IntegralMallActivity.refreshAction);
					activity.sendBroadcast(intent);
				}else{
					activity.showMessageDialog(TextUtils.isEmpty(activity.exchangeInfo)? "兑换失败，请稍后再试.":activity.exchangeInfo);
				}
			}else{
				// With an empty result, the activity's existing exchangeInfo is shown if it is
				// set, else the default failure text.
				activity.showMessageDialog(TextUtils.isEmpty(activity.exchangeInfo)? "兑换失败，请稍后再试.":activity.exchangeInfo);
			}
				
		} 
	}

	@Override
	protected void onFailure(AppExceptionHandler exception) {
		activity.dismissProgressDialog();
		exception.showError();
	}
}
