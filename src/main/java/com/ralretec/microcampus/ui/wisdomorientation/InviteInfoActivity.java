/*
 * Shows two paged carpool invitation lists, one per ViewPager page, with tabs and a sliding
 * indicator above them. Both lists are filled through getInviteRecordSession, whose callback is
 * built with the tab type current at request time. setViewShow applies a reply to one list, and
 * finishLoading clears every loading indicator. A pull-down refresh replaces a list, while loading
 * more passes the id of the last loaded item as minId. One footer view is shared by both lists,
 * and acceptInvite sends a join request for a single invitation.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.find.PageViewListAdapter;
import com.ralretec.microcampus.ui.homepage.find.TabIndicatorPageChangeListener;
import com.ralretec.microcampus.ui.wisdomorientation.model.Carpool;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class InviteInfoActivity extends HeaderBaseActivity implements
		TabIndicatorPageChangeListener.PageSelectListener {

	private PullToRefreshListView meInviteList, inviteMeList;

	/**
	 * One footer view serves both lists. A view can have only one parent, so setViewShow detaches
	 * it from the other list before adding it.
	 */
	private View footerView;

	TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	private InviteAdapter meInviteAdapter;

	InviteAdapter inviteMeAdapter;
	/**
	 * Either "meinvite" or "inviteme". It picks which list getMoreInfos extends and is handed to
	 * each request's callback.
	 */
	String currentType;
	private ViewPager viewPager;
	private TextView inviteMeTab, meInviteTab;
	private ImageView tabIndicator;
	private int indicatorWidth;
	private int indicatorOffset;
	private View meInvitePage, inviteMePage;
	private List<View> pageViews = new ArrayList<View>();

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Order matters. The image loader must exist before the adapters take it. initViews
		// finds tabIndicator before initIndicator sizes it. initIndicator computes the width and
		// offset before initViewPager hands them to the listener.
		super.initData(savedInstanceState);
		initImageLoader();
		initViews();
		initIndicator();
		initViewPager();
		initMeInviteList();
		initInviteMeList();

		// currentType is set before the first request because getInviteRecordSession passes it to
		// the callback. The initial load uses minId 0 and action "9", the action this screen pairs
		// with the "meinvite" tab.
		currentType = "meinvite";
		showProgressDialog("正在加载数据", false, true);
		getInviteRecordSession(0, "9");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.invite_info;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("邀请");

	}

	/**
	 * minId and the action code go into the header extras as strings, so minId 0 becomes "0". The
	 * callback is built with minId and currentType as they stand at call time.
	 */
	public void getInviteRecordSession(long minId, String action) {
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("minId", String.valueOf(minId));
		requestHeader.getExtra().put("action", action);
		new WisdomOrientationRequest().sendWisdomRequest(requestHeader,
				new InviteInfoCallback(this, minId, currentType));
	}

	/**
	 * Does nothing while the current tab's adapter is empty. Otherwise it disables the footer,
	 * shows its spinner and requests entries after the last loaded id, using action "9" for the
	 * "meinvite" tab and "10" for the other. finishLoading makes the footer clickable again.
	 */
	final void getMoreInfos() {
		if (currentType.equals("meinvite")) {
			if (meInviteAdapter != null && meInviteAdapter.getData() != null
					&& meInviteAdapter.getCount() > 0) {
				footerView.setClickable(false);
				loadMoreProgress.setVisibility(View.VISIBLE);
				getInviteRecordSession(meInviteAdapter.getData()
						.get(meInviteAdapter.getCount() - 1).getId(), "9");

			}
		} else {
			if (inviteMeAdapter != null && inviteMeAdapter.getData() != null
					&& inviteMeAdapter.getCount() > 0) {
				footerView.setClickable(false);
				loadMoreProgress.setVisibility(View.VISIBLE);
				getInviteRecordSession(inviteMeAdapter.getData()
						.get(inviteMeAdapter.getCount() - 1).getId(), "10");
			}
		}
	}

	private void initViews() {

		viewPager = (ViewPager) findViewById(R.id.find_lable_viewpager);
		meInvitePage = View.inflate(this, R.layout.find_label_info_view, null);
		inviteMePage = View.inflate(this, R.layout.find_label_info_view, null);
		tabIndicator = (ImageView) findViewById(R.id.find_tab_indicator);

		pageViews.add(meInvitePage);
		pageViews.add(inviteMePage);
		inviteMeTab = (TextView) findViewById(R.id.invate_me_text);
		meInviteTab = (TextView) findViewById(R.id.me_invate_text);
		meInviteTab.setOnClickListener(new TabClickListener(0));
		inviteMeTab.setOnClickListener(new TabClickListener(1));
		footerView = View.inflate(this, R.layout.load_more, null);
		loadMoreText = (TextView) footerView
				.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		footerView.setOnClickListener(new LoadMoreClickListener(this));
	}

	private void initViewPager() {
		viewPager.setAdapter(new PageViewListAdapter(pageViews));
		TabIndicatorPageChangeListener tabListener = new TabIndicatorPageChangeListener(
				tabIndicator, indicatorWidth, indicatorOffset, 0, inviteMeTab,
				meInviteTab);
		viewPager.setOnPageChangeListener(tabListener);
		tabListener.setPageSelectInterface(this);
	}

	private void initMeInviteList() {

		meInviteList = (PullToRefreshListView) meInvitePage
				.findViewById(R.id.list_find_label_info);
		// Only pull-down refresh is enabled until setViewShow sees at least ten items.
		meInviteList.setMode(Mode.PULL_FROM_START);
		// This adapter gets true as its last argument and inviteMeAdapter gets false. Both start
		// with empty lists, so getCount is 0 until the first reply.
		meInviteAdapter = new InviteAdapter(this, new ArrayList<Carpool>(),
				imageLoader, displayOptions, true);
		meInviteList.setAdapter(meInviteAdapter);
		setListViewListener(meInviteList);

	}

	private void initIndicator() {
		int width = AppPreferences.getInstance().getDeviceWidth();

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabIndicator
				.getLayoutParams();

		// The indicator takes three fifths of half the screen width and is centred in its half,
		// with each step truncated by integer division. For a width of 1080, the indicator is 324
		// wide and the offset is (540 - 324) / 2 = 108, equal to the left margin.
		layoutParams.width = width / 2 / 5 * 3;
		layoutParams.leftMargin = width / 2 / 5;
		tabIndicator.setLayoutParams(layoutParams);

		indicatorWidth = width / 2 / 5 * 3;
		indicatorOffset = (width / 2 - indicatorWidth) / 2;

		// 移动下标引导到动画前初始位置
		Matrix tabMatrix = new Matrix();
		tabMatrix.postTranslate(indicatorOffset, 0);
		tabIndicator.setImageMatrix(tabMatrix);

	}

	private void initInviteMeList() {

		inviteMeList = (PullToRefreshListView) inviteMePage
				.findViewById(R.id.list_find_label_info);
		inviteMeList.setMode(Mode.PULL_FROM_START);
		inviteMeAdapter = new InviteAdapter(this, new ArrayList<Carpool>(),
				imageLoader, displayOptions, false);

		inviteMeList.setAdapter(inviteMeAdapter);
		setListViewListener(inviteMeList);

	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions,
				R.drawable.icon_avatar_default);
	}

	private void setListViewListener(PullToRefreshListView listView) {
		// 设置PullToRefresh监听
		listView.setOnRefreshListener(new PullDownRefreshListener(this,
				listView));
		// 设置加时中途监听
		listView.setOnPullEventListener(new FooterStateListener(this, listView));
	}

	/**
	 * Resets both lists and the footer whichever tab made the request. It hides the spinner,
	 * restores the footer text, makes the footer clickable again and completes any running
	 * refresh.
	 */
	final void finishLoading() {
		dismissProgressDialog();
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("上拉查看更多数据");
		footerView.setClickable(true);
		if (meInviteList.isRefreshing()) {
			meInviteList.onRefreshComplete();
		}
		if (inviteMeList.isRefreshing()) {
			inviteMeList.onRefreshComplete();
		}

	}

	private class TabClickListener implements OnClickListener {

		private int position;

		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:
				viewPager.setCurrentItem(0);
				break;
			case 1:
				viewPager.setCurrentItem(1);
				break;
			}
		}
	}

	@Override
	public void onPageChosen(int position) {
		// A tab is loaded only when it is chosen while empty, with minId 0 and its action code; a
		// tab that already has items keeps them.
		if (position == 0) {
			currentType = "meinvite";
			if (meInviteAdapter.getCount() == 0) {
				showProgressDialog("正在加载...", false, true);
				getInviteRecordSession(0, "9");
			}

		} else if (position == 1) {
			currentType = "inviteme";
			if (inviteMeAdapter.getCount() == 0) {
				showProgressDialog("正在加载...", false, true);
				getInviteRecordSession(0, "10");
			}
		}
	}

	public void acceptInvite(Carpool carpool) {
		
		
		showProgressDialog("正在请求...", false, true);
		RequestHeader requestHeader = new RequestHeader();
		// The carpool's id is sent as "inviteId" together with action "11".
		requestHeader.getExtra().put("inviteId", String.valueOf(carpool.getId()));
		requestHeader.getExtra().put("action", "11");
		 new WisdomOrientationRequest().sendWisdomRequest(requestHeader,
						new JoinInviteCallback(this,carpool));
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * When isPullDown is true, the list named by type is replaced and its mode, footer and labels
	 * are updated. Otherwise the items are appended and the mode, footer and labels are left as
	 * they are.
	 */
	final void setViewShow(boolean isPullDown, List<Carpool> infos, String type) {
		if (isPullDown) {
			if (type.equals("meinvite")) {
				meInviteAdapter.setData(infos);

				// Ten or more items enable pull-up as well, and when this list has exactly one
				// footer the shared footer is moved here from the other list. Fewer than ten items
				// return the list to pull-down only and remove the footer.
				if (meInviteAdapter.getCount() >= 10) {
					meInviteList.setMode(Mode.BOTH);
					if (((ListView) meInviteList.getRefreshableView())
							.getFooterViewsCount() == 1) {
						((ListView) inviteMeList.getRefreshableView())
								.removeFooterView(footerView);
						((ListView) meInviteList.getRefreshableView())
								.addFooterView(footerView);
					}
				} else {
					meInviteList.setMode(Mode.PULL_FROM_START);
					((ListView) meInviteList.getRefreshableView())
							.removeFooterView(footerView);
				}
			} else {
				inviteMeAdapter.setData(infos);

				// Same rule as the "meinvite" branch, with the two lists swapped.
				if (inviteMeAdapter.getCount() >= 10) {
					inviteMeList.setMode(Mode.BOTH);
					if (((ListView) inviteMeList.getRefreshableView())
							.getFooterViewsCount() == 1) {
						((ListView) meInviteList.getRefreshableView())
								.removeFooterView(footerView);
						((ListView) inviteMeList.getRefreshableView())
								.addFooterView(footerView);
					}
				} else {
					inviteMeList.setMode(Mode.PULL_FROM_START);
					((ListView) inviteMeList.getRefreshableView())
							.removeFooterView(footerView);
				}

			}

			setLoadingLabels(type);
		} else {
			if (type.equals("meinvite")) {
				meInviteAdapter.addData(infos);
			} else {
				inviteMeAdapter.addData(infos);
			}
		}
	}

	/**
	 * Blanks every text label and the drawable of the pull-up loading layout of the list named by
	 * type.
	 */
	private void setLoadingLabels(String type) {
		// 上拉加载更多
		ILoadingLayout footerProxy;
		if (type.equals("meinvite")) {
			footerProxy = meInviteList.getLoadingLayoutProxy(false, true);
		} else {
			footerProxy = inviteMeList.getLoadingLayoutProxy(false, true);
		}
		footerProxy.setLastUpdatedLabel("");
		footerProxy.setLoadingDrawable(null);
		footerProxy.setRefreshingLabel("");
		footerProxy.setReleaseLabel("");
		footerProxy.setPullLabel("");
	}

}
