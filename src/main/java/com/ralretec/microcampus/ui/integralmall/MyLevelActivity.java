/*
 * Shows the user's avatar, name, VIP badge, level and remaining sign-ins. initData prepares the
 * image loader and fills the views from user preferences and from any level data cached under a
 * per-user key. It then fetches fresh data with action "6". MyLevelCallback stores the reply in
 * levelData, caches it again and calls setMyLevelDataShow.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.integralmall.model.MemberLevel;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.Map;

/**
 * 我的等级
 */
public class MyLevelActivity extends HeaderBaseActivity{
	
	private ImageView headIcon;
	private ImageView vipIcon;
	private ImageView feiyoungImage;
	private TextView nameText;
	private TextView levelText;
	private TextView remainText;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	MemberLevel levelData;

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initViews uses imageLoader and displayOptions, so this call must come first.
		initImageLoader();
		initViews();
		getMyLevelData();
	}

	
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDecodingOptions(displayOptions, R.drawable.avatar_find_default);
	}
	
	private void initViews(){
		headIcon = (ImageView)findViewById(R.id.user_head_icon);
		vipIcon  = (ImageView)findViewById(R.id.vip_icon);
		feiyoungImage = (ImageView)findViewById(R.id.feiyoung_image);
		nameText = (TextView)findViewById(R.id.name_text);
		levelText = (TextView)findViewById(R.id.level_text);
		remainText = (TextView)findViewById(R.id.remain_text);
		imageLoader.displayImage(UserPreferences.getInstance().getUserPhotoUrl(), headIcon, displayOptions);
		nameText.setText(UserPreferences.getInstance().getUserName());
		feiyoungImage.setOnClickListener(new MemberDetailClickListener(this));

		//本地存有记录，展示本地记录
		String myLevelDataString = AppPreferences.getInstance().getExternalInformation("my_level_data"+UserPreferences.getInstance().getCurrentUserId());
		if(!TextUtils.isEmpty(myLevelDataString)){
			levelData = JSON.parseObject(myLevelDataString, MemberLevel.class);
			setMyLevelDataShow();
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_level;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("我的等级");
	}

	/**
	 * Read by MemberDetailClickListener; it stays null until level data has been shown.
	 */
	String feiYoungUrl = null;
	final void setMyLevelDataShow(){
		// Nothing changes while no level data has arrived or been cached.
		if(levelData!=null){
			feiYoungUrl = levelData.getFeiYoungUrl();
			// Only an isVip of 1 shows the badge; any other value hides it.
			if(levelData.getIsVip()==1){
				vipIcon.setVisibility(View.VISIBLE);
			}else{
				vipIcon.setVisibility(View.GONE);
			}
			// Level 3 reads "Lv3", and a residualTimes of 2 gives "您距离升级还需2次签到".
			levelText.setText("Lv"+levelData.getLevel());
			remainText.setText("您距离升级还需"+levelData.getResidualTimes()+"次签到");
		}
	}

	private void getMyLevelData() {
		// The dialog is shown even when cached data is already on screen; MyLevelCallback
		// dismisses it on success and on failure.
		showProgressDialog("正在加载...", false, true);

		RequestHeader requestHeader = new RequestHeader();
		Map<String, String> queryParams = requestHeader.getExtra();
		queryParams.put("action", "6");
		IntegralRequest request = new IntegralRequest();
		request.requestIntegralMall(requestHeader, new MyLevelCallback(this));
	}
	
}
