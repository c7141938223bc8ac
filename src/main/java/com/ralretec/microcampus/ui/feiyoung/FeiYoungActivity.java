/*
 * Shows the gift-pack list in a pull-to-refresh list. initData binds the views, prepares the
 * shared image loader, shows a progress dialog and sends the first request. requestList builds a
 * request whose FeiYoungResponseHandler later stores a FeiYoungResponse in response and calls
 * refreshList, which creates the adapter once and after that only swaps its list. Pulling the list
 * calls requestList again, and tapping a row opens its detail page in a web view.
 */
package com.ralretec.microcampus.ui.feiyoung;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * 飞Young礼包列表
 * 
 */
public class FeiYoungActivity extends HeaderBaseActivity {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Set by FeiYoungResponseHandler just before it calls refreshList, and read only there.
	 */
	FeiYoungResponse response;
	PullToRefreshListView refreshListView;
	/**
	 * Null until the first non-empty reply; the click listener reads its list.
	 */
	FeiYoungAdapter adapter;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setViewId();
		// setViewId must run first because response callbacks use refreshListView.
		// initImageLoader sets imageLoader and displayOptions, which the adapter needs on the
		// first response.
		initImageLoader();
		PushManager.showExternalStatus(this, 30);
		// Cancelling this dialog reaches onDialogCancelled, which closes the screen.
		showProgressDialog("正在加载...", false, true);
		// The reply arrives through FeiYoungResponseHandler, which stops the refresh state and the
		// progress dialog.
		requestList();
		refreshListView.setRefreshing();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.feiyoung;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("飞Young礼包");
	}

	@Override
	protected void onDialogCancelled() {
		finish();
	}

	private void initImageLoader() {
		// 进行加载图片
		imageLoader = ImageLoader.getInstance();
		// Passes the current displayOptions, null on this first call, with the loading drawable to
		// the shared builder.
		displayOptions = ImageLoaderConfig.buildDisplayOptions(
				displayOptions, R.drawable.young_image_loading);
	}

	private void setViewId() {
		// 绑定控件
		refreshListView = (PullToRefreshListView) findViewById(R.id.feiyoung_list);
		// Both listeners keep this activity so they can reach adapter and requestList.
		refreshListView
				.setOnItemClickListener(new FeiYoungItemClickListener(this));
		refreshListView.setOnRefreshListener(new FeiYoungRefreshListener(this));
	}

	/**
	 * 请求飞Young列表
	 */
	final void requestList() {
		// Every request sends action 1 and newId 0; campus code and city name are added only when
		// the stored preference is non-empty.
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "1");
		requestHeader.getExtra().put("newId", "0");
		if(!TextUtils.isEmpty(UserPreferences.getInstance().getVirtualCampusCode())) {
			requestHeader.getExtra().put("virtualCampusCode", UserPreferences.getInstance().getVirtualCampusCode());
		}
		//加入参数城市
		if(!TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityName())) {
			requestHeader.getExtra().put("cityName", UserPreferences.getInstance().getChooseCityName());
		}
		// A new handler per request, so each reply's parsed response stays with its own request.
		new FeiYoungRequest().send(requestHeader,
				new FeiYoungResponseHandler(this));
	}

	/**
	 * Precondition: response is non-null, which the handler ensures. A second reply reuses the
	 * adapter and so keeps the list position instead of resetting it.
	 */
	final void refreshList() {
		if (adapter == null) {
			// 设置刷新列表
			adapter = new FeiYoungAdapter(FeiYoungActivity.this,
					response.getItem(), imageLoader, displayOptions);
			refreshListView.setAdapter(adapter);
		} else {
			// 更新数据
			adapter.setList(response.getItem());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called and the event still goes on to super, which also handles back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// ImageLoader.getInstance is a process-wide singleton, so this clears the memory cache for
		// every screen that uses it.
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}

}
