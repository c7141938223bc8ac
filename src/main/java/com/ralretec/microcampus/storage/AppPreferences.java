/*
 * Keeps small app-wide settings and cached home-screen data in one private SharedPreferences file
 * named "app_zsxy", reached through a lazily created singleton. Each setter writes a single key
 * and calls commit(), so the value is on disk when the setter returns. Each getter reads the same
 * key and has its own fallback for a missing entry. Lists of banners, news and labels are stored
 * as fastjson text and turned back into lists on read, and an empty stored string gives an empty
 * list.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.http.ServerConfig;
import com.ralretec.microcampus.ui.homepage.apps.HomeAppItem;
import com.ralretec.microcampus.ui.homepage.campus.CampusBanner;
import com.ralretec.microcampus.ui.homepage.campus.CampusNews;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences extends BaseSettings {
	/**
	 * Created once by getInstance and then shared by every caller for the rest of the process.
	 */
	private static AppPreferences sInstance = null;
	private SharedPreferences prefs = null;

	/**
	 * Uses the application context, so MicroCampusApp must have its context ready before the first
	 * getInstance call.
	 */
	private AppPreferences() {
		Context context = MicroCampusApp.getAppContext();
		prefs = context.getSharedPreferences("app_zsxy", Context.MODE_PRIVATE);
	}

	/**
	 * The synchronized modifier stops two threads that call at the same moment from each building
	 * a separate instance.
	 */
	public static synchronized AppPreferences getInstance() {
		if (sInstance == null) {
			sInstance = new AppPreferences();
		}
		return sInstance;
	}

	public void setResourceState(String resourceId, boolean isEnbled) {// 资源状态
		// Keys are prefixed, so resource id "42" is stored under "RESOURCE_42"; an id that was
		// never set reads back as false.
		prefs.edit().putBoolean("RESOURCE_" + resourceId, isEnbled).commit();
	}

	public boolean getResourceState(String resourceId) {
		return prefs.getBoolean("RESOURCE_" + resourceId, false);
	}

	/*
	 * set 与调用者无关的状态标记值 warning：不要把某个功能逻辑依赖 类定义的变量存在在的设置
	 */
	public void setExternalInformation(String key, String value) {
		// Shares its key space with setStringPreference, so getJsonObjectText and getChannelId
		// read the same entry for the same key.
		setStringPreference(key, value);
	}

	public String getExternalInformation(String key) {

		return getJsonObjectText(key);
	}

	public void setExternalStatus(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public int getExternalStatus(String key) {
		// Returns -1 when the key has never been written, which lets callers tell an unset status
		// from any stored non-negative value.
		return prefs.getInt(key, -1);
	}

	public void setExternalBooleanStatus(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getExternalBooleanStatus(String key) {
		return prefs.getBoolean(key, false);
	}

	public void setStringPreference(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public String getJsonObjectText(String key) {
		return prefs.getString(key, "");
	}

	public String getChannelId(String key) {
		return prefs.getString(key, "");
	}

	public void setFirstIn(boolean isFirstIn) {
		prefs.edit().putBoolean("is_first_in", isFirstIn).commit();
	}

	public boolean isFirstIn() {
		// Defaults to true, so a fresh install counts as the first launch until setFirstIn(false)
		// is saved.
		return prefs.getBoolean("is_first_in", true);
	}

	public void setInformationSave(String key, boolean isInformationSave) {
		prefs.edit().putBoolean(key, isInformationSave).commit();
	}

	public void setCurrentFragmentPostion(String key, int postion) {
		prefs.edit().putInt(key, postion).commit();
        // The log line reads the fixed key "infocenter_fragemnt_position", whatever key was just
        // written.
        Log.d("infocenter","index" + getCurrentFragmentPosition("infocenter_fragemnt_position"));
	}

	public int getCurrentFragmentPosition(String key) {
		// Falls back to position 1, not 0, when nothing has been saved under the key.
		return prefs.getInt(key, 1);
	}

	public boolean isInformationSave(String key) {
		// Unset keys read as true here, the opposite of getExternalBooleanStatus.
		return prefs.getBoolean(key, true);
	}

	public void setCourseCommand(String command) {
		prefs.edit().putString("course_command", command).commit();
	}

	public String getCourseCommand() {
		return prefs.getString("course_command", "");
	}

	public void setServerVersion(int version) {
		prefs.edit().putInt("server_version_flag", version).commit();
	}

	public int getServerVersion() {
		return prefs.getInt("server_version_flag", -1);
	}

	public void setLocalServerUrl(String url) {
		// The setter and the getter must use the identical key string, down to its last character,
		// or a saved URL will not be found.
		prefs.edit().putString("local_server_ur;", url).commit();
	}

	public String getLocalServerUrl() {
		// Until a URL has been saved, this returns the development server address from
		// ServerConfig.
		return prefs.getString("local_server_ur;", ServerConfig.devServer);
	}

	public void setNetworkType(int status) {
		prefs.edit().putInt("network_type", status).commit();
	}

	public int getNetworkType() {
		return prefs.getInt("network_type", -1);
	}

	public void setClientResourceContainFeiYoungOrZhangting(String resourceId) {
		prefs.edit().putString("necessary_resource", resourceId).commit();
	}

	public String getClientResourceContainFeiYoungOrZhangting() {
		return prefs.getString("necessary_resource", "");
	}

	public void setCampusBanners(ArrayList<CampusBanner> banners) {
		// fastjson turns the list into a JSON array string, and getCampusBanners parses it back
		// with the CampusBanner class.
		prefs.edit().putString("campus_banner", JSON.toJSONString(banners)).commit();
	}

	public ArrayList<CampusBanner> getCampusBanners() {
		String str = prefs.getString("campus_banner", "");
		ArrayList<CampusBanner> banners;
		// A missing key reads as "", which produces a new empty list without calling the parser.
		if (TextUtils.isEmpty(str)) {
			banners = new ArrayList<CampusBanner>();
		} else {
			banners = (ArrayList<CampusBanner>) JSON.parseArray(str, CampusBanner.class);
		}
		return banners;
	}

	public void setCampusNews(ArrayList<CampusNews> news) {
		prefs.edit().putString("campus_news", JSON.toJSONString(news)).commit();
	}

	public ArrayList<CampusNews> getCampusNews() {
		String str = prefs.getString("campus_news", "");
		ArrayList<CampusNews> news;
		if (TextUtils.isEmpty(str)) {
			news = new ArrayList<CampusNews>();
		} else {
			news = (ArrayList<CampusNews>) JSON.parseArray(str, CampusNews.class);
		}
		return news;
	}

	public void setLiveBanners(String banners) {
		// Unlike the other list setters, this one takes text the caller has already serialized,
		// and nothing checks it here.
		prefs.edit().putString("live_banner", banners).commit();
	}

	/**
	 * Returns null, not an empty list, when the stored text fails to parse. The bad entry is then
	 * cleared, so the next call gets an empty list.
	 */
	public List<HomeAppItem> getLiveBanners() {
		List<HomeAppItem> news = null;
		try {
			String str = prefs.getString("live_banner", "");
			if (TextUtils.isEmpty(str)) {
				news = new ArrayList<HomeAppItem>();
			} else {
				news = JSON.parseArray(str, HomeAppItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Overwriting with "" sends later reads down the empty-string branch, so they no
			// longer throw.
			setLiveBanners("");
		}
		return news;
	}

	public void setDeviceWidth(int width) {
		prefs.edit().putInt("device_screen_width", width).commit();
	}

	public void setDeviceHeight(int height) {
		prefs.edit().putInt("device_screen_height", height).commit();
	}

	public int getDeviceWidth() {
		// A result of 0 means the size has not been recorded yet.
		return prefs.getInt("device_screen_width", 0);
	}

	public int getDeviceHeight() {
		return prefs.getInt("device_screen_height", 0);
	}

	public void setLongitude(String longitude) {
		prefs.edit().putString("longitude", longitude).commit();
	}

	public String getLongitude() {
		return prefs.getString("longitude", "");
	}

	public void setLatitude(String latitude) {
		prefs.edit().putString("latitude", latitude).commit();
	}

	public String getLatitude() {
		return prefs.getString("latitude", "");
	}

	public void setRecentlyUsedLabel(ArrayList<FindLabel> labels) {
		prefs.edit().putString("recently_used_label", JSON.toJSONString(labels)).commit();
	}

	public ArrayList<FindLabel> getRecentlyUsedLabel() {
		String str = prefs.getString("recently_used_label", "");
		ArrayList<FindLabel> labels;
		if (TextUtils.isEmpty(str)) {
			labels = new ArrayList<FindLabel>();
		} else {
			labels = (ArrayList<FindLabel>) JSON.parseArray(str, FindLabel.class);
		}
		return labels;
	}

	public void setLastShakeTime(long time) {
		prefs.edit().putLong("last_shake_time", time).commit();
	}

	public long getLastShakeTime() {
		// Returns 0 until a shake time has been recorded.
		return prefs.getLong("last_shake_time", 0);
	}

	public void setPonitData(String data) {
		// The key ends with the current user id from UserPreferences, so each user has a separate
		// entry. Reads must happen under the same user that wrote the value.
		prefs.edit().putString("integral_mall_data" + UserPreferences.getInstance().getCurrentUserId(), data).commit();
	}

	public String getPointData() {
		return prefs.getString("integral_mall_data" + UserPreferences.getInstance().getCurrentUserId(), "");
	}
}
