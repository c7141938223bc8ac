/*
 * Shows the 投票 list in a pull-to-refresh view and pages items in from the server. initViews wires
 * the footer and listeners, then requests the first page. loadData sends each request with
 * VoteInfoCallback as its callback, and onLoadComplete clears the progress UI afterwards.
 * onActivityResult copies a praise count returned by another screen back into the matching list
 * item.
 */
package com.ralretec.microcampus.ui.vote;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.activity.ActivityItem;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class VoteActivity extends HeaderBaseActivity {
	PullToRefreshListView listView;
	VoteListAdapter adapter = null;
	List<ActivityItem> articles = null;

	/**
	 * Chooses the request key in loadData: true sends the id as maxId, false sends it as itemId;
	 * getMoreInfos sets it false.
	 */
	boolean loadOlder = true;
	String lastQuery;
	String lastFilter;
	private ProgressBar loadMoreProgress;
	View loadMoreView;
	TextView loadMoreText;


	@Override
	protected void initData(Bundle savedInstanceState)
	{
	
		super.initData(savedInstanceState);
		initViews();
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_activity;
	}
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("投票");
	}
	private void initViews(){
		listView = (PullToRefreshListView) findViewById(R.id.list_activity);
	    // Proxy for the end loading layout only, since the first argument excludes the start
	    // layout; its texts and icon are blanked.
	    com.handmark.pulltorefresh.library.ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);  
        endLabels.setLastUpdatedLabel("");  
        endLabels.setLoadingDrawable(null);  
		endLabels.setRefreshingLabel("");
		endLabels.setReleaseLabel("");
		endLabels.setPullLabel("");
		// 设置列表Pull模式
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	    //实例化底部布局(定义在列表底部的文件)  
	    loadMoreView = LayoutInflater.from(this).inflate(  
	            R.layout.load_more, null);  
	    loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
	    loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
	    loadMoreText.setText("上拉查看更多数据");

		setListViewListener();

		showProgressDialog("正在加载数据", false, true);
		// With loadOlder still true, this first request sends maxId "0" and an empty itemId.
		loadData(0L);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void setListViewListener(){
		// 设置列表Pull时间监听器
		listView.setOnRefreshListener(new VoteRefreshListener(this));
		listView.setOnItemClickListener(new VoteItemClickListener(this));

		// 设置列表OnPullEvent监听器
		listView.setOnPullEventListener(new VoteFooterStateListener(this));
        //为列表底部视图添加事件  
        loadMoreView.setOnClickListener(new VoteMoreClickListener(this));  
	}
	/**
	 * Clears both loading indicators, the progress dialog and the footer spinner, re-enables
	 * footer clicks that getMoreInfos disabled, and ends any running pull refresh.
	 */
	final void onLoadComplete() {
		dismissProgressDialog();
        loadMoreProgress.setVisibility(View.GONE);  
        loadMoreView.setClickable(true);  
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}
	void loadData(long id){
		RequestHeader requestHeader = new RequestHeader();
		if(loadOlder == true)
		{
			// Exactly one of maxId and itemId carries the id and the other is empty; for example,
			// id 42 with loadOlder false gives maxId "" and itemId "42".
			requestHeader.getExtra().put("maxId",String.valueOf(String.valueOf(id)));
			requestHeader.getExtra().put("itemId","");
		}
		else
		{
			requestHeader.getExtra().put("maxId","");
			requestHeader.getExtra().put("itemId",String.valueOf(id));			
		}
     	requestHeader.getExtra().put("action", "1");
		new VoteListRequest().prepareRequest(requestHeader,new VoteInfoCallback(this));
	}
	final void getMoreInfos() {
		loadOlder = false;
		// Paging needs a last item, so with no adapter or an empty list nothing is requested,
		// though loadOlder is already false.
		if(adapter != null && (adapter.getData() != null) && (adapter.getCount() > 0))
		{
			loadMoreView.setClickable(false);
			loadMoreProgress.setVisibility(View.VISIBLE);
			loadData(adapter.getData().get(adapter.getCount() - 1).getArticleId());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode == 0 )
		{
			if((adapter != null) && (adapter.getCount() > 0))
			{
				// Expects position and praisenum as decimal strings; Integer.valueOf throws
				// NumberFormatException if either is missing or not a number.
				int position = Integer.valueOf(intent.getStringExtra("position"));
				int praiseNum = Integer.valueOf(intent.getStringExtra("praisenum"));
				// A higher returned count marks the item praised; for example, stored 5 and
				// returned 6 sets it true, while returned 5 or less sets it false.
				if(praiseNum > adapter.getData().get(position).getPraiseCount())
					adapter.getData().get(position).setPraide(true);
				else
					adapter.getData().get(position).setPraide(false);
				adapter.getData().get(position).setPraiseCount(praiseNum);
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
