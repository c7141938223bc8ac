/*
 * Lists goods that can be bought with points, with the user's point total, pull-to-refresh, a
 * load-more footer and an action-bar item for the user's exchanges. Start-up prepares the image
 * loader, builds views from cached data, attaches listeners and registers a receiver for
 * refreshAction. It then requests point data and the first page with createAt 0. Each broadcast of
 * refreshAction repeats both requests, and the receiver is unregistered in onDestroy. Listener and
 * callback classes drive paging and updates through the package-private members.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;
import com.ralretec.microcampus.ui.integralmall.model.PointRule;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IntegralMallActivity extends HeaderBaseActivity {
	
	PullToRefreshListView listView;

	View footerView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	private TextView pointsText;
	IntegralMallAdapter adapter;
	PointRule integralInfo;
	AppPreferences cacheManager = AppPreferences.getInstance();
	private RefreshDataBroadCaseReceiver refreshReceiver;
	/**
	 * An Intent broadcast with this action makes a registered instance reload its point data and
	 * first page.
	 */
	public static String refreshAction = "refresh_integral_data";
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// initImageLoader must precede initViews because the adapter is built with imageLoader and
		// displayOptions, and initViews must precede setViewListener, which uses footerView.
		initImageLoader();
		initViews();
		setViewListener();
		registerRefreshReceiver();
		loadPointData();
		loadIntegralList(0, false);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.integral_mall;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("积分商城");
	}
	
	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		// Adds the right action-bar item labelled 我的兑换, whose clicks go to OpenMyExchangeListener.
		actionBar.setRightView(R.drawable.actionbar_right, "我的兑换", new OpenMyExchangeListener(this));
	}
	
	private void registerRefreshReceiver() {
		// The null check keeps the receiver registered at most once per activity.
		if ( refreshReceiver == null) {
			refreshReceiver = new RefreshDataBroadCaseReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(refreshAction);
			registerReceiver(refreshReceiver, filter);
		}
	}
	
	private void initViews() {
		pointsText = (TextView) findViewById(R.id.jifen_count_text);
		listView = (PullToRefreshListView) findViewById(R.id.list_integral_mall);
		adapter = new IntegralMallAdapter(this, imageLoader, displayOptions,false);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		footerView = View.inflate(IntegralMallActivity.this, R.layout.load_more, null);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");

		// Cached point data fills the total at once, before loadPointData's reply arrives.
		String data = cacheManager.getPointData();
		if(!TextUtils.isEmpty(data)){
			integralInfo = JSON.parseObject(data, PointRule.class);
			setIntegralViewShow();
		}
		
		// The cached profile is keyed by the current user id, e.g. user_data42 for id 42. It is
		// read after the point rule, so when both caches exist the profile's total is the one
		// shown.
		String userProfileJson = cacheManager.getExternalInformation("user_data"+UserPreferences.getInstance().getCurrentUserId());
		if(!TextUtils.isEmpty(userProfileJson)){
			UserProfile userProfile = JSON.parseObject(userProfileJson, UserProfile.class);
			pointsText.setText(userProfile.getTotalPoints());
		}
	}
	
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// buildDisplayOptions receives the still-null displayOptions and the loading placeholder
		// drawable; its return value becomes the options.
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions, R.drawable.young_image_loading);
	}
	
	private void setViewListener() {
		footerView.setOnClickListener(new LoadMoreMallClickListener(this));
		findViewById(R.id.jifen_detail_btn).setOnClickListener(new MallClickListener());
		findViewById(R.id.jifen_get_btn).setOnClickListener(new MallClickListener());
		listView.setOnRefreshListener(new MallRefreshListener(this));
		listView.setOnItemClickListener(new MallItemClickListener(this));
		listView.setOnPullEventListener(new MallFooterStateListener(this));
	}

 
	
	final void   setupLoadingLayout(){
		
		// getLoadingLayoutProxy(false, true) selects only the bottom loading layout; blanking its
		// labels and drawable leaves that indicator empty.
		ILoadingLayout endLabels = listView .getLoadingLayoutProxy(false, true);
		endLabels.setLastUpdatedLabel("");
		endLabels.setLoadingDrawable(null);
		endLabels.setRefreshingLabel("");
		endLabels.setReleaseLabel("");
		endLabels.setPullLabel("");
		
	}
	
	final	void setIntegralViewShow(){
		// Does nothing until integralInfo has been set from the cache or a callback.
		if(integralInfo != null){
			pointsText.setText(integralInfo.getPointValue()+"");
		}
	}
	
	/**
	 * 获取积分规则和当前积分总数
	 */
	private void loadPointData() {
		RequestHeader header = new RequestHeader();
		header.getExtra().put("action", "1");
		new IntegralRequest().requestIntegralMall(header, new IntegralDataCallback(this));
	}
	
	/**
	 * The dialog appears only when showDialog is false, as in the start-up and broadcast reloads;
	 * createTime goes into the header as createAt and is also passed to MallListCallback.
	 */
	final void loadIntegralList(long createTime, boolean showDialog) {
		if (!showDialog) {
			showProgressDialog("正在加载...", false, true);
		}
		RequestHeader header = new RequestHeader();
		header.getExtra().put("createAt", String.valueOf(createTime));
		header.getExtra().put("action", "2");
		new IntegralRequest().requestIntegralMall(header, new MallListCallback(this, createTime));
	}
	
	/**
	 * Returns the footer to its idle text, hides its spinner and makes it clickable again; the
	 * pull refresh is completed only when one is running.
	 */
	final void onLoadFinished() {
		dismissProgressDialog();
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("上拉查看更多数据");
		footerView.setClickable(true);
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check pairs with the one-time registration in registerRefreshReceiver.
		if(refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
	}

	private class MallClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// One listener class serves both buttons and chooses the action by view id.
			switch (v.getId()) {
				case R.id.jifen_detail_btn:
					startActivity(new Intent(IntegralMallActivity.this, IntegralDetailActivity.class));
					break;
				case R.id.jifen_get_btn:
					// The rules page needs pointRuleUrl, so this button does nothing until point
					// data exists.
					if (integralInfo == null) {
						break;
					}
					Intent intent = new Intent();
					intent.setClass(IntegralMallActivity.this, WebViewActivity.class);
					intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", "积分规则");
					intent.putExtra("is_can_share", false);
					intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", integralInfo.getPointRuleUrl());
					startActivity(intent);
					break;
			}
		}
	}
	
	public class RefreshDataBroadCaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast reloads from the start, with createAt 0 and the progress dialog
			// shown.
			loadPointData();
			loadIntegralList(0, false);
		}
	}
}
