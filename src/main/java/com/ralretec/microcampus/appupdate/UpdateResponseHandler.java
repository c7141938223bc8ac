/*
 * Callback for the update request. It parses the response through the owner, records whether
 * parsing threw, and on success closes the progress dialog. It passes on the result only when the
 * check was neither cancelled nor failed to parse.
 */
package com.ralretec.microcampus.appupdate;

import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;

 class UpdateResponseHandler extends RequestCallback{

	final UpdateChecker owner;
	/**
	 * volatile, so a value set in onHandleResponse is seen by onSuccess even if the two run on
	 * different threads.
	 */
	private volatile boolean parseFailed;

	UpdateResponseHandler(UpdateChecker updatechecker)
	{
		super();
		owner = updatechecker;
	}

	@Override
	protected Object onHandleResponse(ResponseBody response) {
		// Reset for each response, so an earlier failure does not block a later result.
		parseFailed = false;
		try {
			owner.handleResponse(response);
		} catch (Exception e) {
			parseFailed = true;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		super.onFailure(error);
		// The progress dialog exists only in scene "1".
		if(owner.scene.equals("1"))
		owner.dismissProgressDialog();
		error.showError();
	}

	@Override
	protected void onSuccess(Object data) {
		if(owner.scene.equals("1"))
		owner.dismissProgressDialog();
		if(!owner.cancelled && !parseFailed)
		owner.onUpdateResult();
	}
	
}
