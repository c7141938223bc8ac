/*
 * Decides how a catalogue ResourceItem is opened and keeps the cached app-center list in shape.
 * openResource checks whether the item's package is installed and either launches it, logging an
 * analytics event, or sends the user to a download page in WebViewBaseActivity. Web items open in
 * one of two WebView activities, with title, URL and share text passed as extras. The list is
 * parsed from JSON held in AppPreferences and has uninstalled type "2" items pruned. Helpers turn
 * its order into a comma string and compare two lists by resource id.
 */
package com.ralretec.microcampus.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心管理
 */
public class AppCenterManager {
	
	/**
	 * Builds a fresh instance on each call; nothing is cached, and the class holds no fields, so
	 * every instance behaves the same.
	 */
	public static synchronized AppCenterManager getInstance(){
		AppCenterManager center = new AppCenterManager();
		return center;
	}
	
	/**
	 * Returns false for a null or empty name and when PackageManager throws NameNotFoundException;
	 * returns true once getApplicationInfo yields info.
	 */
	public boolean isApkExist(Context context, String packageName){
		if (packageName == null || "".equals(packageName)){
			return false;
		}
		
		try{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			if (info != null){
				return true;
			}
		}catch(PackageManager.NameNotFoundException e){
			return false;
		}
		return false;
	}
	
	/**
	 * A package can be installed yet have no launcher activity, in which case
	 * getLaunchIntentForPackage returns null and the user is sent to the download page instead.
	 * The analytics event is logged only after the activity is started.
	 */
	private void launchApp(Context context, ResourceItem item){
		Intent it=context.getPackageManager().getLaunchIntentForPackage(item.getResourcePackageName());
        if (it == null){
            openDownload(context, item);
            return;
        }
        context.startActivity(it);
        com.umeng.analytics.MobclickAgent.onEvent(context, "OpenAppRecord",item.getName()); 
	}
	
	public void openResource(Context context, ResourceItem item){
		if (isApkExist(context, item.getResourcePackageName())){
			launchApp(context, item);
		}else{
			openDownload(context, item);
		}
	}
	
	/**
	 * Unlike openWebView, this targets WebViewBaseActivity and also passes the icon URL; the
	 * minititle extra carries share text naming the item.
	 */
	public void openBaseWebView(Context context, ResourceItem item){
		Intent intent = new Intent();
        intent.setClass(context, WebViewBaseActivity.class);
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", item.getName());
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", item.getResourceUrl());
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Icon_url", item.getIconUrl());
        intent.putExtra("minititle","我在校园助手里使用["+ item.getName() +"]功能，推荐你使用，赶快到应用市场下载“校园助手”试试吧。");
        context.startActivity(intent);
	}
	
	public void openWebView(Context context, ResourceItem item) {
		Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", item.getName());
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", item.getResourceUrl());
        intent.putExtra("minititle","我在校园助手里使用["+ item.getName() +"]功能，推荐你使用，赶快到应用市场下载“校园助手”试试吧。");
        context.startActivity(intent);
	}
	
	/**
	 * Reuses WebViewBaseActivity with a fixed download title and the item's own resource URL, with
	 * no icon or share text.
	 */
	public void openDownload(Context context, ResourceItem item) {
		Intent intent = new Intent();
        intent.setClass(context, WebViewBaseActivity.class);
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "下载");
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", item.getResourceUrl());
        context.startActivity(intent);
	}
	
	/**
	 * Joins resource ids with commas in list order, so ids 3, 7, 9 give "3,7,9"; an empty list
	 * gives an empty string.
	 */
	public String getAppOrder(List<ResourceItem> list){
		StringBuilder builder = new StringBuilder();
		for(int index = 0; index < list.size(); index ++){
			if (index > 0){
				builder.append(",");
			}
			builder.append(list.get(index).getResourceId());
		}
		Logger.log("appcenter","<><><><><>orders>"+ builder.toString());
		return builder.toString();
	}
	
	/**
	 * Matches on resource id only and stops at the first hit; an empty items list gives false.
	 */
	public Boolean isResourceExist(List<ResourceItem> items, ResourceItem item){
		boolean isResource = false;
		for (ResourceItem resourceItem : items) {
			if(resourceItem.getResourceId().equals(item.getResourceId())){
				isResource = true;
				break;
			}
		}
		return isResource;
	}
	
	/**
	 * Starts from an empty list, so a missing or empty cache yields an empty result rather than
	 * null; the parsed list is then pruned in place.
	 */
	public List<ResourceItem> getAppCenterResource(Context context){
		List<ResourceItem> items = new ArrayList<ResourceItem>();
		String text = AppPreferences.getInstance().getJsonObjectText("app_center_reslorce_list");
		if (!TextUtils.isEmpty(text)){
			items = JSON.parseArray(text, ResourceItem.class);
		}
		return removeUninstalledApps(context, items);
	}
	
	/**
	 * Collects removals first and applies removeAll afterwards, because removing inside the
	 * for-each would throw ConcurrentModificationException. An item is dropped only when its open
	 * type is "2" and its package is not installed. The list passed in is modified and returned.
	 */
	public List<ResourceItem> removeUninstalledApps(Context context, List<ResourceItem> resourceItems){
		List<ResourceItem> list = new ArrayList<ResourceItem>();
		
		for (ResourceItem resourceItem : resourceItems) {
			if (resourceItem.getOpenResourceType().equals("2") && !AppCenterManager.getInstance().isApkExist(context, resourceItem.getResourcePackageName())) {
				list.add(resourceItem);
			}
		}
		resourceItems.removeAll(list);
		return resourceItems;
	}
	
	/**
	 * Returns true when the two lists differ: either their sizes differ, or the count of
	 * id-matching pairs is not equal to the size. For example, ids [1,2,3] against [3,1,2] give
	 * three matches, so the result is false; against [1,2,4] they give two matches, so the result
	 * is true.
	 */
	public Boolean isShouldCommit(List<ResourceItem> list, List<ResourceItem> everyList){
		boolean isSame = false;
		int count = 0;
		if (list.size() == everyList.size() ) {
			for (ResourceItem pj: list) {
				for (ResourceItem pj2: everyList) {
					if (pj.getResourceId().equals(pj2.getResourceId())) {
						count++;
					}
				}
			}
			if (count == list.size()) {
				isSame = false;
			}else {
				isSame =true;
			}
		
		}else {
			isSame = true;
		}
		return isSame;
	}

}
