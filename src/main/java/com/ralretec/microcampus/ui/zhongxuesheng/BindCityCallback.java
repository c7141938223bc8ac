/*
 * Handles the server reply to the bind request sent by ChosseCityActivity.bindCity.
 * onHandleResponse stores the reply message on the activity and the virtual campus code in
 * UserPreferences, then returns the user's resource list, which onSuccess casts back to a String.
 * On a non-null list onSuccess saves the parsed resources, empties the stored fei_young data and
 * live banners, acts on comeFrom and closes the activity; otherwise it only toasts the message.
 * Both onSuccess and onFailure dismiss the progress dialog that bindCity opened.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.List;

class BindCityCallback extends RequestCallback {
	final ChosseCityActivity activity;

	BindCityCallback(final ChosseCityActivity activity1){
		super();
		this.activity = activity1;
	}
    @Override
	protected Object onHandleResponse(ResponseBody responseBody) {
		// Kept on the activity so onSuccess can toast it when no resource list came back.
		activity.bindMessage = responseBody.getMessage();
		/**
		 * 保存虚拟校区号
		 */
		UserPreferences.getInstance().setVirtualCampusCode((String)responseBody.getExtra().get("virtualCampusCode"));

		//返回用户的城市资源列表
		return responseBody.getExtra().get("ucResourceList");
	}

	@Override
	protected void onSuccess(Object result) {
		activity.dismissProgressDialog();
		String list = (String)result;
		// A null result skips binding and only shows the server message; saving resources also
		// needs the parse to return a list.
		if(list != null || !TextUtils.isEmpty(list)){
			List<ResourceItem> ul = JSON.parseArray(list,ResourceItem.class);
			if (ul != null){
				ResourceManager.setResources(ul,"campus_resources_data");
			}
			final AppPreferences appPreferences = AppPreferences.getInstance();
			appPreferences.setExternalInformation("fei_young_data_new","");
			appPreferences.setExternalInformation("fei_young_max_id","");
			AppPreferences.getInstance().setLiveBanners("");
			// comeFrom 3 or 5 broadcasts the campus name and code read back from UserPreferences;
			// 1 or 4 opens MainTabActivity marked with otherKey; any other value only finishes.
			if (activity.comeFrom == 3 || activity.comeFrom == 5){
				final Intent uiIntent = new Intent("com.ralretec.microcmapus.userinfoverify");
				uiIntent.putExtra("school",true);
				uiIntent.putExtra("schoolName",UserPreferences.getInstance().getCampusName());
				uiIntent.putExtra("schoolCode",UserPreferences.getInstance().getCampusCode());
				activity.sendBroadcast(uiIntent);
			}else if (activity.comeFrom == 1 || activity.comeFrom == 4 ){
				final Intent intent = new Intent(activity, MainTabActivity.class);
				intent.putExtra(MainTabActivity.fromActivityKey, MainTabActivity.otherKey);
				activity.startActivity(intent);
			}
			// Runs for every comeFrom value once a list was returned, so the chooser never stays
			// open after a successful bind.
			activity.finish();
		}else{
			if (!TextUtils.isEmpty(activity.bindMessage)){
				ToastUtils.getInstance().showMessage(activity, activity.bindMessage);
			}
		}
	}

	@Override
	protected void onFailure(AppExceptionHandler exceptionHandler) {
		// Dismissed before delegating so the dialog from bindCity is not left on screen after an
		// error.
		activity.dismissProgressDialog();
		super.onFailure(exceptionHandler);
	}
}
