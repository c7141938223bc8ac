/*
 * Lists point exchanges with pull-to-refresh and a tappable load-more footer. initData sets up the
 * image loader, then the views and adapter that use it, then the listeners, and finally requests
 * the first page with createAt 0 behind a progress dialog. Replies go to MyExchangeCallback, and
 * onLoadComplete restores the footer and refresh state once a request ends.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.Map;

/**
 * 我的积分兑换
 */
public class  IntegralMyExchangeActivity extends HeaderBaseActivity {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	PullToRefreshListView listView;
	IntegralMallAdapter adapter;

	View footerView;
	ProgressBar footerProgressBar;
	TextView footerText;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Must run before initViews, which hands imageLoader and displayOptions to the adapter.
		initImageLoader();
		initViews();
		setViewListener();
		getIntegralDetail(0L, false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.integral_my_exchange;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("我的兑换");
	}


	private void initViews() {
		listView = (PullToRefreshListView)findViewById(R.id.list_integral_my_exchange);
		footerView = View.inflate(this,R.layout.load_more, null);
		footerText = (TextView)footerView.findViewById(R.id.load_more_textview);
		footerProgressBar = (ProgressBar)footerView.findViewById(R.id.load_more_progressbar);
		footerText.setText("上拉查看更多数据");

		footerView.setOnClickListener(new LoadMoreMyExchangeClickListener(this));
		adapter = new IntegralMallAdapter(this, imageLoader, displayOptions, true);
		listView.setAdapter(adapter);
		// Starts with pull-from-start only, so pulls from the end stay off until the mode is
		// changed.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions, R.drawable.young_image_loading);
	}

	private void setViewListener() {
		listView.setOnRefreshListener(new MyExchangeRefreshListener(this));
		listView.setOnItemClickListener(new MyExchangeItemClickListener(this));
		listView.setOnPullEventListener(new MyExchangeFooterStateListener(this));

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Targets only the end loading layout (the second argument) and blanks its labels and its
	 * drawable.
	 */
	final void resetLoadingLabels() {
		ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(false, true);
		loadingLayout.setLastUpdatedLabel("");
		loadingLayout.setLoadingDrawable(null);
		loadingLayout.setRefreshingLabel("");
		loadingLayout.setReleaseLabel("");
		loadingLayout.setPullLabel("");
	}
	/**
	 * Undoes the loading state: it hides the dialog and the footer spinner, restores the footer
	 * text and click, and ends any running pull refresh.
	 */
	final void onLoadComplete() {
		dismissProgressDialog();
		footerProgressBar.setVisibility(View.GONE);
		footerText.setText("上拉查看更多数据");
		footerView.setClickable(true);
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
	}
	final void getIntegralDetail(long createAt, boolean showProgressIndeterminate) {
		// Passing false shows a progress dialog, as the first load in initData does; passing true
		// shows none.
		if(!showProgressIndeterminate){
			showProgressDialog("正在加载...", false, true);
		}
		RequestHeader requestHeader = new RequestHeader();
		Map<String, String> queryParams = requestHeader.getExtra();
		queryParams.put("createAt", String.valueOf(createAt));
		// The same createAt is also handed to MyExchangeCallback; action "3" selects this query on
		// IntegralRequest.
		queryParams.put("action", "3");
		IntegralRequest request = new IntegralRequest();
		request.requestIntegralMall(requestHeader, new MyExchangeCallback(this, createAt));
	}
}
