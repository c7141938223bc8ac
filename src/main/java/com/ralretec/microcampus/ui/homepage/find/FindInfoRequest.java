/*
 * Sends the find-info API call: it puts the current user's id into the header as fromId, sets
 * command 6602 and hands the header and callback to ApiRequest.execute.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;

public class FindInfoRequest extends ApiRequest {
	
	public void requestFindInfo(RequestHeader header, RequestCallback callback) {
		// Overwrites any fromId the caller already put in the header.
		header.getExtra().put("fromId", String.valueOf(UserPreferences.getInstance().getCurrentUserId()));
		header.setCommand(6602);
		execute(header, callback);
	}

}
