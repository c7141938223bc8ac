/*
 * Forwards network results to its CourseSearchRequest. onHandleResponse returns null, so onSuccess
 * gets null and simply hides the progress dialog and calls finishSearch. A failure hides the
 * dialog, shows the error and broadcasts a cancel-progress signal.
 */
package com.ralretec.microcampus.ui.coursetable;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;

class CourseSearchCallback extends RequestCallback {

	final CourseSearchRequest outer;

	CourseSearchCallback(CourseSearchRequest courseSearchRequest) {
		outer = courseSearchRequest;
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {
		outer.handleResponse(body);
		return null;
	}

	@Override
	protected void onSuccess(Object obj) {
		outer.hideProgress();
		outer.finishSearch();
	}

	@Override
	protected void onFailure(AppExceptionHandler exception) {
		outer.hideProgress();
		exception.showError();
		
		CourseTableManager.sendCancelProgressBroadcast(outer.context);
	}

}
