/*
 * Small helpers for the user profile views. They save the portal URL and campus resources, pick a
 * verified or unverified color, load the avatar with a default image and show a gender icon.
 * getInstance returns a new object on each call, and the class holds no state.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;

public class UserViewHelper {
	
	public synchronized static UserViewHelper getInstance(){
		return new UserViewHelper();
	}
	
	/**
	 * A null or empty URL is skipped, so any earlier saved value stays in place.
	 */
	public void savePortalUrl(String portalUrl){
		if (!TextUtils.isEmpty(portalUrl)) {
			AppPreferences.getInstance().setExternalInformation("portalUrl", portalUrl);
		}
	}
	
	public void setResources(ArrayList<ResourceItem> resourceItems){
		ResourceManager.setResources(resourceItems, "campus_resources_data");
	}
	
	public int getColorState(Context context, boolean isVerified){
		return isVerified ? context.getResources().getColor(R.color.user_date_green_color) : 
			   context.getResources().getColor(R.color.find_gray2_color);
	}
	
	public void setUserLogo(String avatarUrl, ImageView imageView){
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = ImageLoaderConfig.buildDisplayOptions(null, R.drawable.avatar_find_default);
		// A null or empty URL loads nothing and leaves the view's current image as it was.
		if (avatarUrl != null && !avatarUrl.equals("")) {
			imageLoader.displayImage(avatarUrl, imageView, options);
		}
	}
	
	/**
	 * Accepts words or digits: "girl" or "1" shows the female icon, "boy" or "0" the male icon. An
	 * empty value hides the view, and any other value keeps it visible with its previous image.
	 */
	public void setGenderImage(String userGender, ImageView imageView){
		if(TextUtils.isEmpty(userGender)){
			imageView.setVisibility(View.GONE);
		}else{
			imageView.setVisibility(View.VISIBLE);
			if(userGender.equals("girl") || userGender.equals("1")){
				imageView.setImageResource(R.drawable.icon_user_gender_female_big);
			}else if(userGender.equals("boy") || userGender.equals("0")){
				imageView.setImageResource(R.drawable.icon_user_gender_male_big);
			}
		}
	}
	
}
