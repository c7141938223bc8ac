/*
 * Handles the server reply to a praise toggle. onHandleResponse packs the reply message and the
 * result extra into a map, which onSuccess receives. On result 0, onSuccess flips the post's
 * praised flag and count, swaps the row icon, refreshes the list, and saves and broadcasts the
 * state through the adapter. On result 1 it shows the message as a toast, and any other result
 * changes nothing. Success and failure both first tell praiseListener the request finished.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;

/**
 * 点赞请求回调函数
 * 
 */
class PraiseRequestCallback extends RequestCallback {
	final FindInfoListAdapter adapter;
	private final CachedInfo info;
	private final ImageView praiseView;

	PraiseRequestCallback(FindInfoListAdapter adapter, CachedInfo info, ImageView praiseView) {
		this.adapter = adapter;
		this.info=info;
		this.praiseView=praiseView;
	}

	/**
	 * 点赞请求成功响应体的处理，将结果写入到Map中
	 * @param response 响应体
	 * @return Object 结果信息
     */
	@Override
	protected Object onHandleResponse(ResponseBody response) {
		String s = (String) response.getExtra().get("result");
		String message = response.getMessage();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("message", message);
		map.put("data", s);
		return map;
	}

	/**
	 * 点赞请求成功之后的回调函数
	 * @param response 点赞结果（已经处理并封装了的）
     */
	@Override
	protected void onSuccess(Object response) {
		adapter.praiseListener.onPraiseFinished();
		HashMap<String, String> map = (HashMap<String, String>) response;
		String msg = map.get("message");
		String data = map.get("data");
		if (!TextUtils.isEmpty(data)) {
			// Result 0 toggles from the current state. For example, praised with count 5 becomes
			// unpraised with 4, and unpraised with 5 becomes praised with 6.
			if (data.equals("0")) {
				int currentPraiseCount = this.info.getPraiseCount();
				if (this.info.isPraised()) {
					
					praiseView
							.setBackgroundResource(R.drawable.icon_find_praise_normal);
					this.info.setPraised(false);
					this.info.setPraiseCount(--currentPraiseCount);
					// info is the object from the adapter's list, so the rebind shows the new
					// count as well as the icon set directly above.
					adapter.notifyDataSetChanged();
					adapter.broadcastPraise(this.info);
				} else {
					praiseView
							.setBackgroundResource(R.drawable.icon_find_praise_pressed);
					this.info.setPraised(true);
					this.info.setPraiseCount(++currentPraiseCount);
					adapter.notifyDataSetChanged();
					adapter. broadcastPraise(this.info);
				}
			} else if (data.equals("1")) {
				ToastUtils.getInstance().showMessage(adapter.context, msg);
			}
		}
	}

	/**
	 * 请求失败回调函数
	 * @param e 异常
     */
	@Override
	protected void onFailure(AppExceptionHandler e) {
		adapter.praiseListener.onPraiseFinished();
		super.onFailure(e);
	}
}
