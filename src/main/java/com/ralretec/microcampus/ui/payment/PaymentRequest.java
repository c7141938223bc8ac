/*
 * Requests fee details by setting command 35 on the caller's header and passing it, with the
 * callback, to the inherited execute.
 */
package com.ralretec.microcampus.ui.payment;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

public class PaymentRequest extends ApiRequest {
	
	//收费明细
	public void getPaymentData(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(35);
		this.execute(requestHeader, requestCallback);
	}
}
