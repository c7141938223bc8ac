/*
 * Shows the user's message-center events in a pull-to-refresh list. Cached JSON is shown at once,
 * and new data is requested through FindRequest with FindInfoCenterLoadCallback. Action "2" with
 * an event id (0 when nothing is cached, or the first cached id when the intent reports news)
 * fetches fresh items. Action "3" with the last id fetches older ones. loadState records which
 * kind of request is pending. Opening the screen clears the unread count and broadcasts
 * "num_warn_action".
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindEvent;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现信息中心
 * 
 */
public class FindInfoCenterActivity extends HeaderBaseActivity {

	PullToRefreshListView listView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private long userId;
	private View footerView;
	TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private boolean hasNew = false;
	private FindInfoCenterAdapter adapter = null;
	/**
	 * The list handed to the adapter in setViewShow; it is replaced wholesale when the cache is
	 * parsed.
	 */
	List<FindEvent> eventList = new ArrayList<FindEvent>();
	/**
	 * 0 is an ordinary load, 1 a load of newer items, and 2 a load of more (older) items.
	 */
	int loadState = 0;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initImageLoader();
		initViews();
		// Must run before the hasNew check below, which reads the flag it sets.
		getIntentData();
		PushManager.showExternalStatus(this, 6601);
		String data = AppPreferences.getInstance().getExternalInformation(
				"find_info_center_data");
		// With cached data, a request is made only when the intent says there is news. It starts
		// from the first cached event's id, and otherwise the cache alone is shown.
		if (!TextUtils.isEmpty(data)) {
			eventList = com.alibaba.fastjson.JSON.parseArray(data, FindEvent.class);
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			if (hasNew) {
				loadState = 1;// 有新数据
				requestInfoCenterData("2", eventList.get(0).getEventId(), false);
			}
		} else {
			loadState = 0;// 普通加载
			requestInfoCenterData("2", 0, false);
		}
		setViewShow();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_infocenter;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("消息中心");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		super.onActionBarReady(actionBar);
		actionBar.addAction(new FindInfoActionListener(this));
	}

	/**
	 * 获取意图数据
	 */
	private void getIntentData() {
		hasNew = getIntent().getBooleanExtra("hasnew", false);
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions,
				R.drawable.avatar_find_default);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		footerView = View.inflate(this, R.layout.load_more, null);
		loadMoreText = (TextView) footerView
				.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		footerView.setOnClickListener(new FindInfoLoadMoreListener(this));
		userId = UserPreferences.getInstance().getCurrentUserId();
		listView = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_list);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new FindInfoRefreshListener(this));
		listView.setOnItemClickListener(new FindInfoItemClickListener(this));
		listView.setOnPullEventListener(new FindInfoCenterPullEventListener(
				this));
		UserPreferences.getInstance().setFindInfoUnRead(0);
		sendBroadcast(new Intent("num_warn_action"));
	}

	/**
	 * 加载更多
	 */
	final void getMoreInfos() {
		// Pages from the last shown event's id, or 0 when the list is empty. The footer stays
		// unclickable until onLoadComplete re-enables it, and the request is silent, so no dialog
		// is shown.
		loadState = 2;// 加载更多数据
		long eventId = 0;
		if (eventList != null && eventList.size() > 0)
			eventId = eventList.get(eventList.size() - 1).getEventId();
		footerView.setClickable(false);
		loadMoreProgress.setVisibility(View.VISIBLE);
		requestInfoCenterData("3", eventId, true);
	}

	/**
	 * 加载完成后
	 */
	final void onLoadComplete() {
		dismissProgressDialog();
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("上拉查看更多数据");
		footerView.setClickable(true);
		// Ends the pull animation only if a pull started this load; the footer and dialog are
		// reset in every case.
		if (listView.isRefreshing())
			listView.onRefreshComplete();
	}

	/**
	 * 刷新适配器
	 */
	final void setViewShow() {
		if (adapter == null) {
			adapter = new FindInfoCenterAdapter(this, eventList, imageLoader,
					displayOptions);
			listView.setAdapter(adapter);
		} else {
			adapter.setList(eventList);
			adapter.notifyDataSetChanged();
		}

		// The footer and pull-from-end mode appear only once 10 or more events are listed. The
		// footer count check against 1 keeps footerView from being added a second time, and
		// neither is removed later.
		if (adapter.getData().size() >= 10) {
			if (listView.getRefreshableView().getFooterViewsCount() == 1)
				listView.getRefreshableView().addFooterView(footerView);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		setLoadingLabels();
	}

	/**
	 * 请求获取信息
	 */
	void requestInfoCenterData(String action, long evid,
			boolean isSilent) {
		// Silent requests (load more) skip the blocking dialog, and the footer's progress bar
		// shows instead.
		if (!isSilent) {
			showProgressDialog("正在加载...", false, true);
		}
		RequestHeader header = new RequestHeader();
		// Each parameter travels as a string in the header's extras, including the numeric user
		// and event ids.
		header.getExtra().put("action", action);
		header.getExtra().put("userId", String.valueOf(userId));
		header.getExtra().put("eventId", String.valueOf(evid));
		new FindRequest().getInfoCenterData(header,
				new FindInfoCenterLoadCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		listView.onRefreshComplete();
	}

	/**
	 * 加载框样式
	 */
	private void setLoadingLabels() {
		// Targets only the end (load-more) layout and blanks its labels and icon.
		ILoadingLayout layout = listView.getLoadingLayoutProxy(false, true);
		layout.setLastUpdatedLabel("");
		layout.setLoadingDrawable(null);
		layout.setRefreshingLabel("");
		layout.setReleaseLabel("");
		layout.setPullLabel("");
	}
}
