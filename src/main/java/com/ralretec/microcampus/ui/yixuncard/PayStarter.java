/*
 * Builds a signed order string for a mobile payment and launches it through PayLauncher, with a
 * PayResultHandler created for this trade number to receive the result. pay takes the order fields
 * from a selected card entry and a PayConfig, and payWithLockOrder takes them from a PaymentInfo.
 * Both sign the order text with the stored RSA private key, URL-encode the signature and append it
 * together with the sign type. Any exception while building or launching ends in a toast.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ralretec.microcampus.ui.yixuncard.pay.InfoDialogHelper;
import com.ralretec.microcampus.ui.yixuncard.pay.PayLauncher;
import com.ralretec.microcampus.ui.yixuncard.pay.RsaSigner;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class PayStarter {

	private Context context;
	private String tradeNo;
	private PayConfig payConfig;
	private String rsaPrivate;
	private PaymentInfo paymentInfo;
	/**
	 * Static so that dismissProgress can close the dialog without an instance; only one pay dialog
	 * is tracked at a time across instances.
	 */
	private static ProgressDialog progressDialog;
	
	/**
	 * Pairs with pay, which reads payConfig for the order fields and the result public key.
	 */
	public PayStarter(Context context, String tradeNo, PayConfig payConfig) {
		this.context = context;
		this.tradeNo = tradeNo;
		this.payConfig = payConfig;
		this.rsaPrivate = payConfig.getRsaPrivate();
	}
	
	/**
	 * Pairs with payWithLockOrder, which reads paymentInfo for the order fields and the public
	 * key.
	 */
	public PayStarter(Context context,String tradeNo,PaymentInfo paymentInfo) {
		this.context=context;
		this.tradeNo = tradeNo;
		this.paymentInfo=paymentInfo;
		this.rsaPrivate = paymentInfo.getRsaPrivate();
	}

	public void pay(int cardId, int cardNum, List<HashMap<String, Object>> parValueList,
			List<HashMap<String, Object>> cardList) {
		try {
			String orderInfo = getOrderInfo(cardId, cardNum, parValueList, cardList);
			String sign = sign(getSignType(), orderInfo);
			// URL-encoding escapes characters in the signature that would clash with the
			// &-separated key=value format before it is wrapped in quotes.
			sign = URLEncoder.encode(sign);
			String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + getSignType();
			PayResultHandler handler = new PayResultHandler(this.context, this.tradeNo, this.payConfig.getRsaAlipayPublic());
			// When the launcher reports that it started, any earlier pay dialog is closed before
			// the new one is stored in the static field, so at most one stays referenced.
			if (new PayLauncher().pay(payInfo, handler, 1, (Activity) this.context)) {
				dismissProgress();
				progressDialog = InfoDialogHelper.showProgress(this.context, null, "正在支付...", false, true);
			}
		} catch (Exception e) {
			ToastUtils.getInstance().showMessage(context, R.string.yixun_remote_call_failed); 
		}
	}
	
	public void payWithLockOrder(){
		try {
			String orderInfo=getLockOrderInfo();
			String sign = sign(getSignType(), orderInfo);
			sign = URLEncoder.encode(sign);
			String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + getSignType();
			PayResultHandler handler = new PayResultHandler(this.context, this.tradeNo, this.paymentInfo.getRsaAlipayPublic());
			if (new PayLauncher().pay(payInfo, handler, 1, (Activity) this.context)) {
				dismissProgress();
				progressDialog = InfoDialogHelper.showProgress(this.context, null, "正在支付...", false, true);
			}
		} catch (Exception e) {
			ToastUtils.getInstance().showMessage(context, R.string.yixun_remote_call_failed); 
		}
	}
	
	/**
	 * Uses the same field order and quoting as getOrderInfo, but every value comes from
	 * paymentInfo, including out_trade_no, which is taken from its outSn rather than from tradeNo.
	 */
	private String getLockOrderInfo(){
		String orderInfo = "partner=" + "\"" + this.paymentInfo.getPartner() + "\"";
		orderInfo += "&";
		orderInfo += "seller=" + "\"" + this.paymentInfo.getSeller() + "\"";

		orderInfo += "&";
		orderInfo += "out_trade_no=" + "\"" + this.paymentInfo.getOutSn() + "\"";

		orderInfo += "&";
		orderInfo += "subject=" + "\"" + this.paymentInfo.getCardName().toString() + "\"";

		orderInfo += "&";
		orderInfo += "body=" + "\"" + this.paymentInfo.getParValue().toString() + "\"";

		orderInfo += "&";
		orderInfo += "total_fee=" + "\"" + this.paymentInfo.getCardPrice() + "\"";
		orderInfo += "&";
		orderInfo += "notify_url=" + "\"" + paymentInfo.getNotifyUrl() + "\"";

		return orderInfo;
	}

	/**
	 * Joins partner, seller, out_trade_no, subject, body, total_fee and notify_url as key="value"
	 * pairs separated by &. A card entry with name A, par value 50 and price 49.5 yields
	 * subject="A"&body="50"&total_fee="49.5" in the middle.
	 */
	private String getOrderInfo(int cardId, int cardNum, List<HashMap<String, Object>> parValueList,
			List<HashMap<String, Object>> cardList) {
		String orderInfo = "partner=" + "\"" + this.payConfig.getPartner() + "\"";
		orderInfo += "&";
		orderInfo += "seller=" + "\"" + this.payConfig.getSeller() + "\"";

		orderInfo += "&";
		orderInfo += "out_trade_no=" + "\"" + this.tradeNo + "\"";

		orderInfo += "&";
		orderInfo += "subject=" + "\"" + cardList.get(cardNum).get("cardName").toString() + "\"";

		orderInfo += "&";
		orderInfo += "body=" + "\"" + cardList.get(cardNum).get("cardParValue").toString() + "\"";

		orderInfo += "&";
		orderInfo += "total_fee=" + "\"" + cardList.get(cardNum).get("cardPrice").toString() + "\"";
		orderInfo += "&";
		orderInfo += "notify_url=" + "\"" + this.payConfig.getNotifyUrl() + "\"";

		return orderInfo;
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private String sign(String signType, String content) {
		return RsaSigner.sign(content, this.rsaPrivate);
	}

	/**
	 * Does nothing when no dialog is stored; if dismiss throws, the stack trace is printed and the
	 * field keeps its reference.
	 */
	public static void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
