/*
 * Lists the current user's own tutoring posts in a pull-to-refresh list with a tappable load-more
 * footer. loadData sends action "5" with a createAt cursor: 0 loads from the start, and a positive
 * value pages further. Separate listener and callback classes drive refresh, paging and item
 * clicks. These classes call onLoadComplete to reset the UI. A result coming back from another
 * screen sets the post at the returned position to status 0.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;

public class TutorMyPublishActivity extends HeaderBaseActivity {

	PullToRefreshListView listView;
	View loadMoreView;
	ProgressBar loadMoreProgress;
	TextView loadMoreText;
	/**
	 * Set by loadData to record whether the latest request pages beyond the first batch.
	 */
	boolean hasMore = false;
	String pendingText;
	String cursor ;
	TutorPublishAdapter adapter;

	public static int pageStart = 1;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("我的发布");
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.list_activity);
		// Blanks every footer label and the icon; since the mode allows pulling only from the
		// start, paging goes through loadMoreView instead.
		ILoadingLayout footerLoadingLayoutProxy = listView
				.getLoadingLayoutProxy(false, true);
		footerLoadingLayoutProxy.setLastUpdatedLabel("");
		footerLoadingLayoutProxy.setLoadingDrawable(null);
		footerLoadingLayoutProxy.setRefreshingLabel("");
		footerLoadingLayoutProxy.setReleaseLabel("");
		footerLoadingLayoutProxy.setPullLabel("");
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		loadMoreView = LayoutInflater.from(this).inflate(R.layout.load_more,
				null);
		loadMoreText = (TextView) loadMoreView
				.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) loadMoreView
				.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		adapter = new TutorPublishAdapter(this,
				new ArrayList<Tutor>());
		listView.setAdapter(adapter);
		setListViewListener();
		loadData(0, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setListViewListener() {

		listView.setOnItemClickListener(new TutorMyPublishItemClickListener(this));

		listView.setOnRefreshListener(new TutorMyPublishRefreshListener(this));

		// 加载更多监听
		listView.setOnPullEventListener(new TutorMyPublishFooterStateListener(this));

		loadMoreView.setOnClickListener(new TutorMyPublishLoadMoreClickListener(this));
	}
	/**
	 * Closes the progress dialog, resets the footer so it can be tapped again and ends any running
	 * pull-to-refresh, so the list accepts the next pull.
	 */
	final void onLoadComplete(){
		dismissProgressDialog();
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("上拉查看更多数据");
		loadMoreView.setClickable(true);
		
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	final void loadData(long time, boolean refresh) {
		// A positive time means paging to older entries. 0 means a first load or a refresh, and
		// the blocking dialog appears only on a first load because pull-to-refresh shows its own
		// indicator.
		if (time > 0) {
			hasMore = true;
		} else {
			hasMore = false;
			if (!refresh) {
				showProgressDialog("正在加载...", false, true);
			}
		}
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "5");
		// The cursor is sent as a decimal string; for example, 0 becomes "0".
		requestHeader.getExtra().put("createAt", String.valueOf(time));

		new TutorCommandSender().sendTutorCommand(requestHeader,
				new TutorMyPublishListCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (adapter != null && adapter.getCount() > 0) {
				// Position -1 (no extra given) is ignored; a valid index sets that post's status
				// to 0 and redraws the list.
				int position = data.getIntExtra("position", -1);
				if (position >= 0) {
					Tutor tutor = (Tutor) adapter.getData().get(position);
					tutor.setStatus(0);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
