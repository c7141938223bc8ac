/*
 * Stamps the recruitment-list command code onto the given header and runs it through the inherited
 * API executor with the callback.
 */
package com.ralretec.microcampus.ui.recruit;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class RecruitListRequest extends ApiRequest {

	public void requestRecruitList(RequestHeader requestHeader,
			RequestCallback handler) {
		requestHeader.setCommand(38);
		execute(requestHeader, handler);
	}

}
