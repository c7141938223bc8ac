/*
 * Sends the campus data request. getCampusData sets command 3601 on the caller's own header object
 * and then passes it to ApiRequest.execute with the callback.
 */
package com.ralretec.microcampus.ui.homepage.campus;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class CampusDataRequest extends ApiRequest {
    public void getCampusData(RequestHeader requestHeader, RequestCallback requestCallback) {
        requestHeader.setCommand(3601);
        execute(requestHeader, requestCallback);
    }

}
