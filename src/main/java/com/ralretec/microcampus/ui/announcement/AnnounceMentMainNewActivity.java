/*
 * Shows the list of message accounts. initData sets up image loading and the pull-to-refresh list,
 * then requestAnnouncementList sends action "3" through AnnouncementRequest with an
 * AnnouncementListCallback. The refresh, item-click and pull listeners are all given this
 * activity. onRefreshComplete closes the loading dialog and ends the pull animation, and on each
 * resume AnnouncementDao.loadUnread runs for every loaded account before the adapter is redrawn.
 */
package com.ralretec.microcampus.ui.announcement;

import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.storage.AnnouncementDao;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class AnnounceMentMainNewActivity extends HeaderBaseActivity {

	PullToRefreshListView listView;
	
	ImageLoader imageLoader;
	
	DisplayImageOptions displayOptions;
	
	/**
	 * Accounts shown in the list; onResume only touches them when the list is non-empty, and
	 * assumes adapter is set whenever it is.
	 */
	List<AnnouncementAccount> messages;
	
	AccountAdapter adapter = null;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		initLoaders();
		initListView();
		
		PushManager.showExternalStatus(this, 39);
	}

	private void initLoaders() {
		imageLoader=ImageLoader.getInstance();
	    displayOptions =ImageLoaderConfig.buildDisplayOptions(displayOptions, R.drawable.avatar_find_default);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fill_layout_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
	    actionBar.setTitle("我的消息");
	}
	
	private void initListView() {
	    listView = (PullToRefreshListView) findViewById(R.id.list_activity);
		// Blanks every label and the icon of the end loading layout.
		ILoadingLayout proxy = listView.getLoadingLayoutProxy(false, true);
        proxy.setLastUpdatedLabel("");
        proxy.setLoadingDrawable(null);
        proxy.setRefreshingLabel("");
        proxy.setReleaseLabel("");
        proxy.setPullLabel("");
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        
        setListViewListener();
		
		// onRefreshComplete is the method in this class that closes this dialog.
		showProgressDialog("正在加载数据", false, true);
	    requestAnnouncementList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The redraw call sits inside the loop, so it runs once per account.
		if (messages != null && messages.size() > 0) {
			for (AnnouncementAccount account : messages) {
				AnnouncementDao.getInstance(this).loadUnread(account);
				adapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	private void setListViewListener() {
	    listView.setOnRefreshListener(new AnnouncementMainRefreshListener(AnnounceMentMainNewActivity.this));
		listView.setOnItemClickListener(new AnnouncementMainItemClickListener(AnnounceMentMainNewActivity.this));
		listView.setOnPullEventListener(new AnnouncementMainPullListener(AnnounceMentMainNewActivity.this));
	}

	public void requestAnnouncementList() {
	    RequestHeader request = new RequestHeader();
	    // Action "3" asks for the account list; unlike the detail screen, no page or account id is
	    // sent.
	    request.getExtra().put("action", "3");

	    AnnouncementRequest requestTask = new AnnouncementRequest();
	    requestTask.requestAnnouncements(request, new AnnouncementListCallback(this));
	}
	
	final void onRefreshComplete() {
	    dismissProgressDialog();
		// Only ends the pull animation when one is running, since the first load is started from
		// code rather than by a pull.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}
}
