/*
 * Handles the server reply to binding the account to a campus. onHandleResponse stores the
 * message, the portal URL and the Base64-decoded result in fields, and onSuccess acts on them only
 * while the activity's replyWanted is true. A decoded result of "0" only toasts the server
 * message. Any other outcome wipes data cached for the previous campus, saves the new campus and
 * account details, routes the user by comeFrom and finishes the activity.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.account.model.CampusInfo;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.account.model.UserAccount;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.UserViewHelper;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.storage.AnnouncementDao;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

class CampusRegisterCallback extends RequestCallback{
	final RegisterChooseCampusActivity activity;
	private String message;
	
	private String userInfoJson;
	private String portalUrl;
	private UserPreferences userInfo = UserPreferences.getInstance();

	CampusRegisterCallback(RegisterChooseCampusActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		String result = (String) responseBody.getExtra().get("result");
		String iconfont = (String) responseBody.getExtra().get("portalUrl");
		// The portal URL is kept only when the raw result is not "0" and the URL is non-empty.
		// Otherwise portalUrl stays null, and that null is what onSuccess later saves.
		if (!result.equals("0") && !TextUtils.isEmpty(iconfont)) {
			portalUrl = iconfont;
		}
		message = responseBody.getMessage();
		if (!TextUtils.isEmpty(result)) {
			// An empty result leaves userInfoJson null, which onSuccess treats as a successful
			// bind with no account JSON to parse.
			userInfoJson = Base64Codec.decodeToString(result);
		}
		return null;
	}

	@Override
	protected void onSuccess(Object obj) {
		// The dialog is dismissed before the replyWanted check, so it also goes away for a reply
		// that is then ignored.
		activity.dismissProgressDialog();
		// All handling happens only while replyWanted is true.
		if (activity.replyWanted) {
			if (userInfoJson != null && userInfoJson.equals("0")) {
				if (!TextUtils.isEmpty(message)) {
					ToastUtils.getInstance().showMessage(activity,
							message);
				}
			} else {

				// Bind succeeded. State tied to the previous campus is reset before the new campus
				// is stored.
				UserPreferences.getInstance().setHasTutor("0");
				List<ResourceAccount> resourceAccountList;

				// 获得表里面的所有数据

				do {
					// listAll and deleteAll repeat until listAll returns null or an empty list, so
					// the loop ends only once the table reads as empty.
					resourceAccountList = ResourceAccount.listAll(activity
							);
					// 删除表里面的所有数据
					if (resourceAccountList != null
							&& resourceAccountList.size() > 0) {
						ResourceAccount.deleteAll(activity);
					}

				} while (resourceAccountList != null
						&& resourceAccountList.size() > 0);

				// The temporary resource table is dropped and stored announcements are cleared, so
				// nothing from the old campus remains in local storage.
				ResourceAccount.dropTable(activity,
						"_temp_resource_table");
				AnnouncementDao.getInstance(activity).clearAll();

				// 记录门户地址
				UserViewHelper.getInstance().savePortalUrl(
						portalUrl);
				// 记录用户的学校编码、学校名称到preference
				userInfo.setCampusCode(activity.schoolCode);
				userInfo.setCampusName(activity.schoolName);

				// Cached campus content in the external preferences is blanked. The course-sync
				// flag key includes the user id, so only the current user's flag is reset.
				AppPreferences externalPreferences = AppPreferences.getInstance();
				externalPreferences.setExternalBooleanStatus(
						"course_sync_search_server"
								+ UserPreferences.getInstance().getUserId(),
						false);
				externalPreferences.setExternalInformation(
						"campus_banner",
						"");// 首页轮播图
				externalPreferences.setExternalInformation(
						"campus_news", "");// 学校新闻
				externalPreferences
						.setExternalInformation(
								"campus_resources_data",
								"");// 学校业务
				externalPreferences
						.setExternalInformation(
								"fei_young_data_new",
								"");
				externalPreferences.setExternalInformation(
						"fei_young_max_id",
						"");
				// The stored phone yellow-page file belongs to the old campus and is deleted.
				ImageFileUtils.deleteUserFile(activity,
						R.string.yellow_page_file);// 电话黄页

				// 教育中心id置空
				userInfo.setEducationCenterId("");
				userInfo.setChooseCityCode("");// 选择的城市code
				userInfo.setChooseCityName("");// 选择的城市名称
				externalPreferences.setLiveBanners("");
				// City and province ids are zeroed first, so they stay 0 when no account JSON
				// arrived.
				userInfo.setCampusCityId(0);
				userInfo.setCampusProvinceId(0);
				if (!TextUtils.isEmpty(userInfoJson)) {
					// The account JSON supplies the campus URL, city, user type and city and
					// province ids. After resetResourceStates, resource lists under keys "1", "2"
					// and "3" are saved under three separate preference keys.
					UserAccount account = JSON.parseObject(
							userInfoJson, UserAccount.class);
					CampusInfo campusInfo = account.getCampus();
					userInfo
							.setCampuscsbURL(campusInfo.getCsbUrl());
					userInfo
							.setUserCity(campusInfo.getCity());
					userInfo.setUserType(account.getUserType());
					userInfo.setCampusCityId(campusInfo
							.getCityId());
					userInfo
							.setCampusProvinceId(campusInfo
									.getProvinceId());
					ResourceManager.resetResourceStates();
					List<ResourceItem> topResources = account.getResources()
							.get("1");
					List<ResourceItem> smallResources = account.getResources()
							.get("2");
					List<ResourceItem> largeResources = account.getResources()
							.get("3");
					ResourceManager.setResources(topResources,
							"campus_resources_data");
					ResourceManager.setResources(smallResources,
							"live_feature_resources_data");
					ResourceManager.setResources(largeResources,
							"live_activity_resources_data");
				}

				// For comeFrom 3, the chosen school's name and code are broadcast to the user-info
				// verify receiver. A user of type "2" also has the chosen city cleared and is sent
				// to ChosseCityActivity.
				if (activity.comeFrom == 3) {
					Intent userInfoVerifyIntent = new Intent(
							"com.ralretec.microcmapus.userinfoverify");
					userInfoVerifyIntent.putExtra(
							"school",
							true);
					userInfoVerifyIntent.putExtra(
							"schoolName",
							activity.schoolName);
					userInfoVerifyIntent.putExtra(
							"schoolCode",
							activity.schoolCode);
					activity.sendBroadcast(userInfoVerifyIntent);
					if (UserPreferences.getInstance().getUserType()
							.equals("2")) {
						UserPreferences.getInstance()
								.setChooseCityCode("");// 选择的城市
						UserPreferences.getInstance()
								.setChooseCityName("");// 选择的城市

						Intent intent = new Intent(
								activity,
								ChosseCityActivity.class);

						intent.putExtra("come_from",
								activity.comeFrom);

						activity.startActivity(intent);
					}
				}
				else if (activity.comeFrom == 1
						|| activity.comeFrom == 4) {

					// For comeFrom 1 or 4, a type "2" user picks a city next, and any other user
					// opens MainTabActivity marked with otherKey.
					if (UserPreferences.getInstance().getUserType()
							.equals("2")) {
						Intent intent = new Intent(
								activity,
								ChosseCityActivity.class);

						intent.putExtra("come_from",
								activity.comeFrom);

						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(
								activity,
								MainTabActivity.class);
						intent.putExtra(MainTabActivity.fromActivityKey,
								MainTabActivity.otherKey);
						activity.startActivity(intent);
					}
				}
				// Reached for every comeFrom value, including values that start no new screen.
				activity.finish();
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exceptionHandler) {
		// The dialog is dismissed first, then the base handling runs, then the error is shown to
		// the user.
		activity.dismissProgressDialog();
		super.onFailure(exceptionHandler);
		exceptionHandler.showError();
	}

}
