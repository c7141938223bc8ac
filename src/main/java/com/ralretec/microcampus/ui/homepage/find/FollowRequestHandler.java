/*
 * Handles the server reply to a follow or unfollow request sent by
 * FindFollowAdapter.requestFollowChange. onHandleResponse reduces the body to a map of result and
 * message, and onSuccess reads that map. A result of "0" with action "11" marks the user followed,
 * and with "12" marks them unfollowed. Each case shows the server message or a default text,
 * restyles the button, refreshes the list and calls updateFollowStatus. Success and failure both
 * first tell the adapter's listener the request has finished.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;
import android.widget.Button;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

class FollowRequestHandler extends RequestCallback {
	final FindFollowAdapter adapter;
	private final String action;
	private final FindUser item;
	private final Button button;

	FollowRequestHandler(FindFollowAdapter adapter, String action, FindUser item, Button button) {
		this.adapter = adapter;
		this.action = action;
		this.item = item;
		this.button = button;
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		Map<String, String> map = new HashMap<String, String>();
		// The result is taken from the extras and cast to String.
		map.put("result", (String) body.getExtra().get("result"));
		map.put("message", body.getMessage());
		return map;
	}

	@Override
	protected void onSuccess(Object result) {
		super.onSuccess(result);
		// Called before any check, so the listener learns the request is done even when the result
		// is not "0".
		adapter.followListener.onRequestFinished();
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) result;
		if (map != null && "0".equals(map.get("result")) && action.equals("11")) {
			if (!TextUtils.isEmpty(map.get("message"))) {
				ToastUtils.getInstance().showMessage(adapter.context, map.get("message"));
			} else {
				ToastUtils.getInstance().showMessage(adapter.context, "关注好友成功");
			}
			item.setFollow(true);
			adapter.notifyDataSetChanged();
			// Restyles the button directly as well as through notifyDataSetChanged, so the change
			// shows even before the row is rebound.
			button.setBackgroundResource(R.drawable.btn_unfollow_green_selector);
			adapter.updateFollowStatus(item.getUserId(), true);
		} else if (map != null && "0".equals(map.get("result")) && action.equals("12")) {
			if (!TextUtils.isEmpty(map.get("message"))) {
				ToastUtils.getInstance().showMessage(adapter.context, map.get("message"));
			} else {
				ToastUtils.getInstance().showMessage(adapter.context, "取消关注成功");
			}
			item.setFollow(false);
			adapter.notifyDataSetChanged();
			button.setBackgroundResource(R.drawable.btn_follow_green_selector);
			adapter.updateFollowStatus(item.getUserId(), false);
		} else if (!TextUtils.isEmpty(map.get("message"))) {
			ToastUtils.getInstance().showMessage(adapter.context, map.get("message"));
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		super.onFailure(error);
		adapter.followListener.onRequestFinished();
		// Shows the error; the item, button and stored follow state stay unchanged.
		error.showError();
	}
}
