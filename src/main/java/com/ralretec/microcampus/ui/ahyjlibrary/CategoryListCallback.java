/*
 * Turns the decoded server reply into the category list shown by LibraryMainActivity.
 * onHandleResponse must run first, because onSuccess parses the result it stored.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.text.TextUtils;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Builds the category list from the response. Nothing changes unless replyWanted is true.
 */
class CategoryListCallback extends RequestCallback {
	final LibraryMainActivity activity;
	String message;
	String result;

	CategoryListCallback(LibraryMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		message = response.getMessage();
		// Same Base64 decoding as the article callback. The decoded JSON text is kept for
		// onSuccess.
		result = Base64Codec.decodeToString((String)response.getExtra().get("result"));
		return null;
	}
	
	@Override
	protected void onSuccess(Object result) {
		//隐藏对话框
		activity.dismissProgressDialog();
		if (activity.replyWanted) {
			// 将解码后的result解析成实体类Category.class。
			List items = com.alibaba.fastjson.JSON.parseArray(this.result,Category.class);
            // A null or empty list leaves the current adapter unchanged. A toast appears only when
            // the server sent a non-empty message.
            if(items==null||items.size()==0){
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.getInstance().showMessage(activity, message);
                }

                return;
            }
            // Logs each category's id and name under the main activity's tag.
            for (Iterator it = items.iterator(); it.hasNext();) {
                Category print = (Category)it.next();
                Logger.log(activity.TAG,"id" + print.getId());
                Logger.log(activity.TAG,"name" + print.getName());
            }
            // Every successful reply builds a fresh adapter, which CategoryClickListener then
            // reads by position.
            activity.adapter = new LibraryAdapter(activity, items);
            activity.listView.setAdapter(activity.adapter);
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exceptionHandler) {
		super.onFailure(exceptionHandler);
		//如果网络没有正常传输数据，弹出toast错误提示
		if (activity.replyWanted) {
			exceptionHandler.showError();
		}
		// The dialog is dismissed after the error is shown, whatever replyWanted is.
		activity.dismissProgressDialog();
	}
}
