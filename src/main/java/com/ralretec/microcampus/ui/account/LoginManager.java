/*
 * Sends a login-type request and, on success, copies the returned account into UserPreferences and
 * AppPreferences, stores its resource lists, marks the user logged in, notifies the waiting
 * screen, registers the push alias and tags and sets the polling alarm. login records the calling
 * Context first, and the response callback later uses that Context's concrete type to decide
 * whether to reset cached resources and which screen to notify. getInstance builds a new object on
 * every call while the listener is static, so a listener set on one instance is seen by the
 * callback of any other.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.CampusInfo;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.account.model.StudentProfile;
import com.ralretec.microcampus.ui.account.model.UserAccount;
import com.ralretec.microcampus.ui.welcome.WelcomeActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.PollingAlarmUtils;

import java.util.List;
import java.util.Map;

/**
 * 用户登录管理
 */
public class LoginManager {

	private final String tag = LoginManager.class.getSimpleName();
	/**
	 * Set by login and read by AccountLoginCallback and applyLoginInfo; it stays null on an
	 * instance whose login was never called.
	 */
	private Context context;
	/**
	 * Static, so a single listener is shared by every LoginManager instance and is replaced by
	 * each setLoginListener call.
	 */
	private static LoginListener loginListener;

	/**
	 * Returns a fresh instance on every call, so the stored context belongs to the one instance
	 * whose login was called.
	 */
	public static synchronized LoginManager getInstance() {
		return new LoginManager();
	}

	/**
	 * context must be stored before the request goes out because the callback reads it;
	 * requestCampusList fills in the command and, when one is chosen, the city id.
	 */
	public void login(Context context) {
		this.context = context;
		AccountRequestSender accountRequestSender = new AccountRequestSender();
		accountRequestSender.requestCampusList(new RequestHeader(), new AccountLoginCallback());
	}

	public void setLoginListener(LoginListener loginListener) {
		LoginManager.loginListener = loginListener;
	}

	/**
	 * The portalUrl extra is Base64-decoded and then parsed as JSON, which must yield a String or
	 * the cast throws; an empty result leaves the stored portalUrl unchanged.
	 */
	private void savePortalUrl(ResponseBody responseBody) {
		AppPreferences appPreferences = AppPreferences.getInstance();
		String portalUrl = (String) responseBody.getExtra().get("portalUrl");
		String portalUrlResult = Base64Codec.decodeToString(portalUrl);
		String result = (String) JSON.parse(portalUrlResult);
		if (!TextUtils.isEmpty(result)) {
			appPreferences.setExternalInformation("portalUrl", result);
		}
	}

	/**
	 * The loginUserInfo extra is Base64-encoded JSON for a UserAccount; profile fields are saved
	 * first and resources applied after.
	 */
	private void saveLoginUserInfo(ResponseBody responseBody) {
		String loginInfo = (String) responseBody.getExtra().get("loginUserInfo");
		String decodedInfo = Base64Codec.decodeToString(loginInfo);

		UserAccount userAccount = JSON.parseObject(decodedInfo, UserAccount.class);
		saveUserDetails(userAccount);
		applyLoginInfo(userAccount);
	}

	/**
	 * getCustomDetail and getCampus must both be non-null, since each is dereferenced here without
	 * a check.
	 */
	private void saveUserDetails(UserAccount userAccount) {
		StudentProfile studentProfile = userAccount.getCustomDetail();
		CampusInfo campusInfo = userAccount.getCampus();

		UserPreferences prefs = UserPreferences.getInstance();
		prefs.setCampusCode(campusInfo.getCode());
		prefs.setCampusName(campusInfo.getName());
		prefs.setUserSex(studentProfile.getSex());
		prefs.setUserName(studentProfile.getName());
		prefs.setUserAge(studentProfile.getAge());
		prefs.setUserPhotoUrl(studentProfile.getLogo());
		prefs.setUserFaculty(studentProfile.getFaculty());
		prefs.setUserClass(studentProfile.getClassesName());
		prefs.setUserGrade(studentProfile.getGrade());
		prefs.setUserPermit(studentProfile.getPermit());
		prefs.setCurrentUserId(userAccount.getCurrentUserId());
		prefs.setUserCity(campusInfo.getCity());
		prefs.setCampuscsbURL(campusInfo.getCsbUrl());
		prefs.setPhoneType(userAccount.getNetType());
		prefs.setUserMobile(studentProfile.getMobile());
		prefs.setUserType(userAccount.getUserType());
		prefs.setVirtualCampusCode(userAccount.getVirtualCampusCode());
		prefs.setEducationBG(studentProfile.getEducationBg());
		prefs.setEntranceYear(studentProfile.getEntranceYear());
		prefs.setHasTutor(userAccount.getHasTutor());
		prefs.setCampusProvinceId(campusInfo.getProvinceId());
		prefs.setCampusCityId(campusInfo.getCityId());
	}

	/**
	 * Resource states are reset unless login was started from WelcomeActivity; the new resources
	 * are stored in either case.
	 */
	private void applyLoginInfo(UserAccount userAccount) {
		if (!(context instanceof WelcomeActivity)) {
			clearCampusResources();
		}
		setResources(userAccount);
	}

	/**
	 * Key "1" feeds campus_resources_data, "2" live_feature_resources_data and "3"
	 * live_activity_resources_data; a missing key hands null to ResourceManager.setResources, and
	 * getResources itself must be non-null.
	 */
	private void setResources(UserAccount userAccount) {
		Map<String, List<ResourceItem>> resourceMap = userAccount.getResources();

		List<ResourceItem> campusResources = resourceMap.get("1");
		List<ResourceItem> liveFeatureResources = resourceMap.get("2");
		List<ResourceItem> liveActivityResources = resourceMap.get("3");

		ResourceManager.setResources(campusResources, "campus_resources_data");
		ResourceManager.setResources(liveFeatureResources, "live_feature_resources_data");
		ResourceManager.setResources(liveActivityResources, "live_activity_resources_data");

		// getIsVerified must be non-null. When it is "0", a ResourceAccount of verify type "1" is
		// saved with an empty password and with the Base64 form of getVerifidNumber as its
		// account, or an empty account when that number is empty.
		if (userAccount.getIsVerified().equals("0")) {
			ResourceAccount resourceAccount = new ResourceAccount();
			resourceAccount.setPassword("");
			if (!TextUtils.isEmpty(userAccount.getVerifidNumber())) {
				resourceAccount.setAccount(Base64Codec.encodeToString(userAccount.getVerifidNumber()));
			} else {
				resourceAccount.setAccount("");
			}
			resourceAccount.setVerifyType("1");
			resourceAccount.saveByVerifyType(context);
		}
	}

	/**
	 * onSuccess sets this to true only after the user data and portal URL have been saved.
	 */
	public void setLoginFlag(boolean flag) {
		UserPreferences.getInstance().setLoginSuccess(flag);
	}

	public void setRememberPasswordFlag(boolean flag) {
		UserPreferences.getInstance().setIsRememberPassword(flag);
	}

	private void clearCampusResources() {
		ResourceManager.resetResourceStates();
	}

	/**
	 * Implemented by the screens that start a login; onLoginFailure is only called when the
	 * context is a LoginActivity.
	 */
	public static interface LoginListener {
		public void onLoginSuccess();

		public void onLoginFailure();
	}

	/**
	 * onHandleResponse passes the ResponseBody through unchanged so onSuccess can read its extras.
	 */
	private class AccountLoginCallback extends RequestCallback {

		@Override
		protected Object onHandleResponse(ResponseBody body) {
			return body;
		}

		@Override
		protected void onSuccess(Object data) {
			super.onSuccess(data);
			// User info is saved before the portal URL and the login flag, and listeners run
			// before push setup, so a listener already sees the new preferences.
			ResponseBody responseBody = (ResponseBody) data;
			saveLoginUserInfo(responseBody);
			savePortalUrl(responseBody);
			setLoginFlag(true);
			// Only these four screens are notified. Each needs loginListener to be set by then.
			if (context instanceof LoginActivity) {
				loginListener.onLoginSuccess();
			}
			if (context instanceof RegisterNewActivityC) {
				loginListener.onLoginSuccess();
			}

			if(context instanceof ResetPasswordCActivity){
				loginListener.onLoginSuccess();
			}
			if (context instanceof RecommendActivity) {
				loginListener.onLoginSuccess();
			}
			// The alias is the current user id that saveUserDetails stored earlier in this method.
			PushManager.setAlias(context,
					String.valueOf(UserPreferences.getInstance().getCurrentUserId()));
			PushManager.setTags(context, false);
			PollingAlarmUtils.setAlarmWarn(context);
		}

		@Override
		protected void onFailure(AppExceptionHandler error) {
			super.onFailure(error);
			// Any other context gets neither the failure callback nor the error display from this
			// method.
			if (context instanceof LoginActivity) {
				loginListener.onLoginFailure();
				error.showError();
			}
		}
	}
}
