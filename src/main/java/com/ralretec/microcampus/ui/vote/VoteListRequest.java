/*
 * Sets the command number on the header and puts the maxId and itemId extras back as Strings. It
 * then executes the request with the given callback.
 */
package com.ralretec.microcampus.ui.vote;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * 加载投票列表
 *
 */
public class VoteListRequest extends ApiRequest {

	public void prepareRequest(RequestHeader header, RequestCallback callback) {
		header.setCommand(6702);
		// Each extra is cast to String, so a value of another type stops here with a
		// ClassCastException.
		header.getExtra().put("maxId", (String) header.getExtra().get("maxId"));
		header.getExtra().put("itemId", (String) header.getExtra().get("itemId"));
		execute(header, callback);
	}

}
