/*
 * Handles the login reply for LoginActivity in two stages: onHandleResponse copies result, message
 * and portalUrl from the body into fields and returns null, then onSuccess or onFailure acts on
 * those fields after closing the progress dialog. A decoded result of "0" only shows the server
 * message. Any other successful reply wipes the previous user's stored accounts, announcements,
 * caches and campus settings, stores the new campus data and resource lists, and moves on to
 * MainTabActivity. The activity's replyWanted flag gates the rest of onSuccess and the error
 * display in onFailure.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AnnouncementDao;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.CampusInfo;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.account.model.UserAccount;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.UserViewHelper;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;
import java.util.Map;

/**
 * 登录响应回调
 */
class LoginResponseCallback extends RequestCallback {
	/**
	 * Kept only when the raw result differs from "0" and portalUrl is non-empty; otherwise it
	 * stays null and null is what gets saved.
	 */
	private String portalUrl;
	private String message;
	/**
	 * Base64-decoded form of the result extra; it stays null when that extra is empty, and
	 * onSuccess then skips the account parsing.
	 */
	private String decodedResult;
	final LoginActivity activity;
	/**
	 * Always UserPreferences; inside onSuccess the local prefs holds AppPreferences, so this.prefs
	 * is written out explicitly there.
	 */
	private UserPreferences prefs = UserPreferences.getInstance();

	LoginResponseCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody body) {

		String result = (String) body.getExtra().get("result");
		String portalUrl = (String) body.getExtra().get("portalUrl");
		// The raw result is compared here, while onSuccess compares the decoded one.
		if (!"0".equals(result)) {
			if (!TextUtils.isEmpty(portalUrl)) {
				this.portalUrl = portalUrl;
			}
		}

		message = body.getMessage();
		if (!TextUtils.isEmpty(result)) {
			decodedResult = Base64Codec.decodeToString(result);
		}
		return null;
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();

		// All the work below runs only while replyWanted is true. Otherwise the reply is
		// dropped after the spinner closes.
		if (activity.replyWanted) {
			// A decoded "0" clears and saves nothing; the optional server message is shown and the
			// login screen stays open.
			if (decodedResult != null && decodedResult.equals("0")) {
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.getInstance().showMessage(activity, message);
				}
				return;
			}

			UserPreferences.getInstance().setLoginSuccess(true);
			// 当用户登录成功时，默认为其为非家教用户
			UserPreferences.getInstance().setHasTutor("0");

			// 删除原有用户的资源
			List<ResourceAccount> accounts = ResourceAccount.listAll(activity);
			// Deletes again until listAll returns null or an empty list, so the loop only ends
			// once no accounts remain.
			while (accounts != null && accounts.size() > 0) {
				ResourceAccount.deleteAll(activity);
				accounts = ResourceAccount.listAll(activity);
			}
			ResourceAccount.dropTable(activity, "_temp_resource_table");

			// 清楚原有用户的公告
			AnnouncementDao announcementDao = AnnouncementDao.getInstance(activity);
			announcementDao.clearAll();

			UserViewHelper.getInstance().savePortalUrl(portalUrl);
			AppPreferences prefs = AppPreferences.getInstance();

			// 清除原有用户课表同步标志
			prefs.setExternalBooleanStatus("course_sync_search_server" + UserPreferences.getInstance().getUserId(),
					false);
			prefs.setExternalInformation("campus_banner", "");
			prefs.setExternalInformation("campus_news", "");
			prefs.setExternalInformation("campus_resources_data", "");
			prefs.setExternalInformation("fei_young_data_new", "");
			prefs.setExternalInformation("fei_young_max_id", "");

			//黄页缓存 清空
			ImageFileUtils.deleteUserFile(activity, R.string.yellow_page_file);
			
			// Campus and city values are cleared first, so a reply without account data leaves
			// them empty or 0L rather than the previous user's values.
			this.prefs.setVirtualCampusCode("");
			this.prefs.setChooseCityCode("");
			this.prefs.setChooseCityName("");
			prefs.setLiveBanners("");
			
			//清空campusId
			this.prefs.setCampusCityId(0L);
			this.prefs.setCampusProvinceId(0L);

			// An empty decoded result skips this block, and the user reaches MainTabActivity with
			// only the cleared values.
			if (!TextUtils.isEmpty(decodedResult)) {
				UserAccount userAccount = JSON.parseObject(decodedResult, UserAccount.class);
				CampusInfo campusInfo = userAccount.getCampus();
				this.prefs.setCampuscsbURL(campusInfo.getCsbUrl());
				this.prefs.setUserCity(campusInfo.getCity());
				this.prefs.setUserType(userAccount.getUserType());
				this.prefs.setCampusCityId(campusInfo.getCityId());
				this.prefs.setCampusProvinceId(campusInfo.getProvinceId());

				// 登录成功后取出3种资源项
				this.prefs.setCampusCode(campusInfo.getCode());
				this.prefs.setCampusName(campusInfo.getName());

				// Unlike LoginManager, states are always reset here before the three resource
				// lists are stored under the same keys.
				ResourceManager.resetResourceStates();

				Map<String, List<ResourceItem>> resourceMap = userAccount.getResources();

				List<ResourceItem> campusResources = resourceMap.get("1");
				List<ResourceItem> liveFeatureResources = resourceMap.get("2");
				List<ResourceItem> liveActivityResources = resourceMap.get("3");

				ResourceManager.setResources(campusResources, "campus_resources_data");
				ResourceManager.setResources(liveFeatureResources, "live_feature_resources_data");
				ResourceManager.setResources(liveActivityResources, "live_activity_resources_data");
			}

			// The launch is marked with otherKey under fromActivityKey, and finishing removes the
			// login screen from the back stack.
			Intent intent = new Intent(activity, MainTabActivity.class);
			intent.putExtra(MainTabActivity.fromActivityKey, MainTabActivity.otherKey);
			activity.startActivity(intent);
			activity.finish();

		}
	}

	@Override
	protected void onFailure(AppExceptionHandler error) {
		activity.dismissProgressDialog();

		// The login flag is cleared even when replyWanted is false; only the error display depends
		// on it.
		UserPreferences.getInstance().setLoginSuccess(false);

		if (activity.replyWanted) {
			error.showError();
		}
	}

}
