/*
 * Shows the user's point total and a pull-to-refresh list of point records. Start-up builds the
 * views, shows any cached PointRule total at once, requests fresh point data, attaches listeners
 * and loads the first page with createAt 0. Listener and callback classes call back into the
 * package-private members to load pages, reset the load-more footer and update the total.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.integralmall.model.PointRule;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class IntegralDetailActivity extends HeaderBaseActivity {
	private TextView pointsText;
	PullToRefreshListView integralListView;
	IntegralDetailAdapter adapter;
	View footerView;
	TextView loadMoreText;
 
	ProgressBar loadMoreProgress;
	PointRule integralInfo;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
		setViewListener();
		// initViews must run before setViewListener, because setViewListener attaches a listener
		// to the footer view that initViews inflates.
		getIntegralDetail(0, false);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.integral_detail;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("积分明细");
	}
	
	private void initViews() {
		pointsText = (TextView) findViewById(R.id.jifen_count_text);
		integralListView = (PullToRefreshListView) findViewById(R.id.list_integral_detail);
		
		footerView = View.inflate(IntegralDetailActivity.this, R.layout.load_more, null);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");

		adapter = new IntegralDetailAdapter(this);
		integralListView.setAdapter(adapter);
		// Only pulling from the top triggers a refresh; further loading goes through the footer's
		// click listener.
		integralListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		//初始化积分规则
		String data= com.ralretec.microcampus.storage.AppPreferences.getInstance().getPointData();
		// The cached JSON fills the total before the network reply arrives; an empty cache leaves
		// integralInfo null.
		if(!TextUtils.isEmpty(data)){
			integralInfo = JSON.parseObject(data, PointRule.class);
		}
		loadIntegralInfo();
		setIntegralViewShow();
	}
	
	private void setViewListener() {
		footerView.setOnClickListener(new IntegralDetailLoadMoreListener(this));
		integralListView.setOnRefreshListener(new IntegralDetailRefreshListener(this));
		integralListView.setOnItemClickListener(new IntegralDetailItemClickListener(this));
		integralListView.setOnPullEventListener(new FooterStateListener(this));
	}

	final 	void setIntegralViewShow(){
		// While integralInfo is null the text is left unchanged, so calling this before any data
		// arrives does nothing.
		if(integralInfo != null){
			pointsText.setText(integralInfo.getPointValue()+"");
		}
	}
	/**
	 * 获取积分规则和当前积分总数
	 */
	private void loadIntegralInfo(){
		RequestHeader header = new RequestHeader();
		header.getExtra().put("action", "1");
		new IntegralRequest().requestIntegralMall(header, new IntegralDetailCallback(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		if(integralListView.isRefreshing()){
			integralListView.onRefreshComplete();
		}
	}
	
	/**
	 * The progress dialog is shown only when showDialog is false, as in the start-up call.
	 * createAt goes into the request header and is also handed to IntegralDetailListCallback.
	 */
	final void getIntegralDetail(long createAt, boolean showDialog) {
		if (!showDialog) {
			showProgressDialog("正在加载...", false, true);
		}
		RequestHeader header = new RequestHeader();
		header.getExtra().put("createAt", String.valueOf(createAt));
		header.getExtra().put("action", "4");
		new IntegralRequest().requestIntegralMall(header, new IntegralDetailListCallback(this, createAt));
	}

	final void setupLoadingLayout(){
		
		// getLoadingLayoutProxy(false, true) selects only the bottom loading layout; blanking its
		// labels and drawable leaves that indicator empty.
		ILoadingLayout endLabels = integralListView .getLoadingLayoutProxy(false, true);
		endLabels.setLastUpdatedLabel("");
		endLabels.setLoadingDrawable(null);
		endLabels.setRefreshingLabel("");
		endLabels.setReleaseLabel("");
		endLabels.setPullLabel("");
		
	}

}
