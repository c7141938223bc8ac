/*
 * Handles the school-info reply for YixunActivity. When the response has an update, its result is
 * saved to the yi_xun_ka_file user file and checkCardFile runs. onSuccess then either loads school
 * info or shows a toast, depending on the activity's empty flag.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class SchoolInfoRequestCallback extends RequestCallback {
	final YixunActivity activity;

	SchoolInfoRequestCallback(YixunActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		if (response.getHasUpdate()) {
			ImageFileUtils.saveUserFile(activity,
					R.string.yi_xun_ka_file,
					(String) response.getExtra().get("result"));
			activity.checkCardFile();
		}

		// Returns null, so onSuccess reads its state from the activity rather than from its
		// argument.
		return null;
	}

	@Override
	protected void onSuccess(Object t) {
		activity.closeOnExit = false;
		activity.dismissProgressDialog();

		if (activity.replyWanted) {
			if (!activity.empty) {
				activity.getSchoolInfo();
			}
			else {
				ToastUtils.getInstance().showMessage(activity,
						"");
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler appExceptionHandler) {
		activity.dismissProgressDialog();

		if (activity.replyWanted) {
			activity.emptyText = appExceptionHandler.getMessage();
			activity.pendingIndex = appExceptionHandler.getCode();
			// Error code 6 shows a dialog that finishes the activity on confirm, and code 7 shows
			// one that opens user info; any other code uses the default error display.
			if (activity.pendingIndex == 6) {
				new DialogHelper(activity).showTipDialog(activity.emptyText);
			}
			else if (activity.pendingIndex == 7) {
				new DialogHelper(activity).showSuccessDialog(activity.emptyText);
			}
			else {
				appExceptionHandler.showError();
			}
		}

	}
}
