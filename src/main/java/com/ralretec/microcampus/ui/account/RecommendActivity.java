/*
 * Lists people the user may know, built from a JSON page passed in the "recommend" extra along
 * with the pageNum, campusCode, permit and password extras. The list pulls only from its end. Pull
 * events go to RecommendLoadMoreListener and RecommendRefreshListener, which are both given this
 * activity, and loadPage fetches further pages with action 5. The action bar's done button submits
 * the people picked in the adapter with action 6. If none were picked, it writes the permit and
 * password to preferences and logs in instead. After a successful login with replyWanted set, it
 * opens the city chooser or the main tab screen and then calls AppManager's finishAll.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.UserPage;
import com.ralretec.microcampus.ui.account.model.UserSummary;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends HeaderBaseActivity {
	PullToRefreshListView listView;
	RecommendAdapter adapter;
	private View footerView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	private TextView totalText;
	private List<UserSummary> recommends;
	String pageNum;
	private ImageLoader imageLoader;
	private String campusCode;
	private DisplayImageOptions displayOptions;
	/**
	 * Holds the first page parsed from the intent; its list backs the adapter and its total feeds
	 * the header count.
	 */
	UserPage recommendData;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		recommends = new ArrayList<UserSummary>();
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDecodingOptions(displayOptions, R.drawable.avatar_find_default);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_new_recommend_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("可能认识的人");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		super.onActionBarReady(actionBar);
		actionBar.setRightView(R.drawable.actionbar_right, "完成",
				new RecommendClickListener(1));
	}

	private void initViews() {

		totalText = (TextView) findViewById(R.id.total_text);

		String strRecommend = getIntent().getStringExtra("recommend");
		pageNum = getIntent().getStringExtra("pageNum");
		campusCode = getIntent().getStringExtra("campusCode");

		listView = (PullToRefreshListView) findViewById(R.id.listview_awrad);
		// Selects only the end loading layout (start false, end true) and blanks all of its labels
		// and its drawable.
		ILoadingLayout headerProxy = listView.getLoadingLayoutProxy(false, true);
		headerProxy.setLastUpdatedLabel("");
		headerProxy.setLoadingDrawable(null);
		headerProxy.setRefreshingLabel("");
		headerProxy.setReleaseLabel("");
		headerProxy.setPullLabel("");
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null);

		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_textview);
		loadMoreText.setText("上拉查看更多数据");
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);

		// The extra must hold a UserPage as JSON, since its list and total are read right after
		// parsing.
		recommendData = com.alibaba.fastjson.JSON.parseObject(strRecommend,
						UserPage.class);
		adapter = new RecommendAdapter(RecommendActivity.this, recommendData.getList(), imageLoader, displayOptions);

		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		((ListView)listView.getRefreshableView()).addFooterView(footerView);

		setListListener();

		// Shows the total reported in the page, not the list size; with a total of 37 it reads
		// 可能认识的人(37).
		totalText.setText("可能认识的人(" + recommendData.getTotal() + ")");
	}

	private void setListListener() {
		listView.setOnRefreshListener(new RecommendLoadMoreListener(this));
		listView.setOnPullEventListener(new RecommendRefreshListener(this));
	}

	// 供分页监听器调用
	void loadPage(String pageNum) {
		// Only shows the progress bar; nothing in this method hides it again.
		loadMoreProgress.setVisibility(View.VISIBLE);
		RequestHeader header = new RequestHeader();
		// Action 5 carries the requested page number and the campus code taken from the intent.
		header.getExtra().put("action", "5");
		header.getExtra().put("pageNum", pageNum);
		header.getExtra().put("campusCode", campusCode);
		RegisterRequest girlRequest = new RegisterRequest();
		RequestCallback callback = new RecommendMoreCallback(this);
		girlRequest.sendRequest(header, callback);
	}

	/**
	 * Copies the permit and password extras into preferences as the user id and password, ahead of
	 * the login started in the click listener.
	 */
	final void restoreLoginInfo() {
		UserPreferences userPreferencesOperator = UserPreferences.getInstance();
		userPreferencesOperator.setUserId(getIntent().getStringExtra("permit"));
		userPreferencesOperator.setUserPassword(getIntent().getStringExtra("password"));
	}

	private class RecommendClickListener implements View.OnClickListener, LoginManager.LoginListener {

		private int actionType;

		public RecommendClickListener(int actionType) {
			this.actionType = actionType;
		}

		@Override
		public void onClick(View v) {
			switch (actionType) {
			case 1:// 登录
				// Picked people are sent as a JSON array under action 6, and this branch starts no
				// login.
				if (adapter.getAddData().size() > 0) {
					String strArr = com.alibaba.fastjson.JSON.toJSONString(adapter.getAddData());
					submitAction("6", strArr);
				} else {
					// Credentials are written before the login starts.
					restoreLoginInfo();
					LoginManager.getInstance().login(RecommendActivity.this);
					LoginManager.getInstance().setLoginListener(this);
					showProgressDialog(getString(R.string.login_tip), false, true);
				}

			}

		}

		@Override
		public void onLoginSuccess() {
			dismissProgressDialog();

			if (replyWanted) {
				// User type "2" with no chosen city opens the city chooser with come_from 1, and
				// every other case opens the main tab screen. Both paths call finishAll after
				// starting the new screen.
				if (UserPreferences.getInstance().getUserType().equals("2") && TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityCode())) {
					Intent intent = new Intent(RecommendActivity.this, ChosseCityActivity.class);
					intent.putExtra("come_from", 1);
					startActivity(intent);
					AppManager.getAppManager().finishAll();
				} else {
					Intent intent = new Intent(RecommendActivity.this, MainTabActivity.class);
					intent.putExtra(MainTabActivity.fromActivityKey, MainTabActivity.fromLoginKey);
					startActivity(intent);
					AppManager.getAppManager().finishAll();
				}
			}
		}

		@Override
		public void onLoginFailure() {
			dismissProgressDialog();
		}
	}

	/**
	 * Sends the given action with the permit extra, the campus code and the picked-list JSON;
	 * RecommendSubmitCallback gets the reply together with this activity.
	 */
	public void submitAction(String action, String strArr) {
		RequestHeader header = new RequestHeader();
		header.getExtra().put("action", action);
		header.getExtra().put("permit", getIntent().getStringExtra("permit"));
		header.getExtra().put("campusCode", campusCode);
		header.getExtra().put("recommends", strArr);
		RegisterRequest halfCreditRequest = new RegisterRequest();
		RequestCallback callback = new RecommendSubmitCallback(RecommendActivity.this);
		halfCreditRequest.sendRequest(header, callback);

	}
}
