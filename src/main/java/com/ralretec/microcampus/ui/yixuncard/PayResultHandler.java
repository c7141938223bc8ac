/*
 * Handler that receives a payment result string in msg.obj. For message what 1, it closes the
 * PayStarter progress and pulls out the memo and resultStatus values. The out-trade number and the
 * public key are kept from construction, and the key is passed to PayResponse.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralretec.microcampus.ui.yixuncard.pay.PayResponse;

public class PayResultHandler extends Handler {
	private String outTradeNo = "";
	private String rsaPublic;

	public PayResultHandler(Context context, String outTradeNo, String publicKey) {
		super();
		this.outTradeNo = outTradeNo;
		this.rsaPublic = publicKey;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String strRet = (String) msg.obj;
			Log.d("PayResultHandler", strRet);
			String tradeStatus = "";
			switch (msg.what) {
			case 1:
				PayStarter.dismissProgress();
				String memo = "";
				try {
					// Each value is cut out between its own key and the next marker, then its
					// first and last characters are stripped; for
					// resultStatus={x};memo={hi};result=... the memo becomes hi. A missing marker
					// throws, and the catch below handles it.
					int m = strRet.indexOf("memo=");
					memo = strRet.substring(m + "memo=".length(),
							strRet.indexOf(";result="));
					memo = memo.substring(1, memo.length() - 1);
					Log.d("PayResultHandler", memo);

					int n = strRet.indexOf("resultStatus=");
					tradeStatus = strRet.substring(n + "resultStatus=".length(),
							strRet.indexOf(";memo="));
					tradeStatus = tradeStatus.substring(1,
							tradeStatus.length() - 1);
					Log.d("PayResultHandler", tradeStatus);

					if (new PayResponse(strRet, rsaPublic).isPayOk()) {
						"9000".equals(tradeStatus);
					}

					if (!"4000".equals(tradeStatus)) {
						"4001".equals(tradeStatus);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
