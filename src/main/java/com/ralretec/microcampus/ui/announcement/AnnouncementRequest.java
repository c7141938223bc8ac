/*
 * Requests the announcement list by setting command 39 on the given header, then passing the
 * header and callback to the inherited execute.
 */
package com.ralretec.microcampus.ui.announcement;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class AnnouncementRequest extends ApiRequest{

    public void requestAnnouncements(RequestHeader header,RequestCallback callback){
        header.setCommand(39);
        execute(header,callback);
    }
}
