/*
 * Sends card requests and keeps the decoded response on its own fields, which
 * CampusCardDataResponseHandler fills and the activity reads through the getters. Each
 * getCampusCardData call stores the header, because verifyOrLogin and onVerified later read its
 * command and extras, so it must run before them. After a response, verifyOrLogin either opens a
 * verification dialog or saves the login account. onVerified then resends the original command
 * with the entered credentials.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.listener.VerifyDialogHelper;
import com.ralretec.microcampus.util.Base64Codec;

/**
 * 校园卡请求类
 */
public class CampusCardRequest extends ApiRequest implements VerifyDialogHelper.OnVerifyListener {
	String result;
	/**
	 * Set only by the four-argument constructor; with the no-argument one it stays null, and
	 * onVerified then does nothing.
	 */
	Context context;
	String cardId;
	CampusCard card;
	String cardHasLoss;
	String cardHasModifyPassword;
	String lossTip;
	String modifyPasswordTip;
	String verifyResult;
	String verifyData;
	private String resourceType;
	private DisplayImageOptions imageLoader;
	private ImageLoader imageOptions;
	String verifyMessage;
	private RequestHeader request;

	public String getResult() {
		return result;
	}

	public String getStrCardId() {
		return cardId;
	}

	public CampusCard getCard() {
		return card;
	}

	public String getCardHasLossResult() {
		return cardHasLoss;
	}

	public String getCardHasModifyPasswordResult() {
		return cardHasModifyPassword;
	}

	public String getcampusCardLossTip() {
		return lossTip;
	}

	public String getCampusCardModifyTip() {
		return modifyPasswordTip;
	}

	/**
	 * Sends with the caller's callback, so the card fields here are filled only if that callback
	 * writes them.
	 */
	public void getCampusCardData(RequestHeader request, RequestCallback requestCallback) {
		this.request = request;
		super.execute(request, requestCallback);
	}

	public CampusCardRequest(Activity activity, ImageLoader imageOptions, DisplayImageOptions imageLoader, String resourceType) {
		context = activity;
		this.imageOptions = imageOptions;
		this.imageLoader = imageLoader;
		this.resourceType = resourceType;
	}

	public CampusCardRequest() {

	}

	public String getResourceType() {
		return resourceType;
	}

	/**
	 * Uses CampusCardDataResponseHandler, which fills this object's fields and expects context to
	 * be a CampusCardNewActivity.
	 */
	public void getCampusCardData(RequestHeader request) {
		this.request = request;
		super.execute(request, new CampusCardDataResponseHandler(this));
	}


	/**
	 * Acts only on a non-empty verifyResult: "1" opens the verification dialog for command 46 with
	 * verifyData, and "0" stores the login account from the sent header. Any other value does
	 * nothing.
	 */
	final void verifyOrLogin(Activity activity) {
		if (!TextUtils.isEmpty(verifyResult)) {
			if ("1".equals(verifyResult)) {
				new VerifyDialogHelper(activity, this).showVerifyDialog(verifyData,
						46,getResourceType(), imageOptions, imageLoader, null);
			} else if ("0".equals(verifyResult)) {
				String loginAccount = (String) request.getExtra().get("loginAccount");
				// Missing or empty credentials are stored as an empty string; present ones are
				// Base64-encoded before saving.
				if (loginAccount == null || TextUtils.isEmpty(loginAccount)) {
					loginAccount = "";
				} else {
					loginAccount = Base64Codec.encodeToString(loginAccount);
				}
				String loginPassword = (String) request.getExtra().get("loginPassword");
				if (loginPassword == null || TextUtils.isEmpty(loginPassword)) {
					loginPassword = "";
				} else {
					loginPassword = Base64Codec.encodeToString(loginPassword);
				}
				ResourceAccount resourceAccount = new ResourceAccount(getResourceType(), loginAccount, loginPassword);
				// The flag is "1" when the sent header had no securityCode and "0" when it had
				// one.
				if (TextUtils.isEmpty((CharSequence) request.getExtra().get("securityCode"))) {
					resourceAccount.setHasSecurityCode("1");
				} else {
					resourceAccount.setHasSecurityCode("0");
				}
				resourceAccount.setType(getResourceType());
				// The resource id is the sent command number as text, so 46 becomes "46".
				resourceAccount.setResourceId(new StringBuilder().append(request.getCommand()).toString());
				resourceAccount.updateByType(context);
			}
		}
	}

	/**
	 * Resends with the stored header's command and action plus the new credentials and captcha
	 * data, but only when context is a CampusCardNewActivity.
	 */
	public void onVerified(Context verifyContext, int command, String loginAccount, String loginPassword, String captcha, String captchaId, String codeId) {
		if (context instanceof CampusCardNewActivity) {
			((CampusCardNewActivity) context).sendCardRequest(request.getCommand(), (String) request.getExtra().get("action"),
							loginAccount, loginPassword, captcha, captchaId, codeId);
		}
	}
}
