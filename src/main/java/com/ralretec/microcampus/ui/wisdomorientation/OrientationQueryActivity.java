/*
 * Shows a pull-to-refresh list for the orientation query and loads it as soon as the screen is set
 * up. initData builds the list and its adapter, attaches the refresh and item-click listeners,
 * then sends a request with action "3" and the stored student code. The response goes to a
 * WelcomeDataCallback holding this activity. finishRefresh closes both the progress dialog and any
 * active pull.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * 迎新查询界面
 */
public class OrientationQueryActivity extends HeaderBaseActivity {
	
	private PullToRefreshListView listView;
	
	QueryAdapter adapter;
	 
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
		setViewListener();
		getWelcomeData();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.wisdom_orientation_query;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("迎新查询");
	}

	private void initViews() {
	    listView = (PullToRefreshListView) findViewById(R.id.list_integral_my_exchange);
	    adapter = new QueryAdapter(this);
	    listView.setAdapter(adapter);
	    // Only pulling down from the top triggers a refresh.
	    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * 设置事件监听
	 */
	private void setViewListener() {
	    listView.setOnRefreshListener(new WelcomeRefreshListener(OrientationQueryActivity.this));
	    listView.setOnItemClickListener(new OrientationItemClickListener(OrientationQueryActivity.this));
	}
	
	@Override
    protected void onDestroy() {
	    super.onDestroy();
    }

	final void finishRefresh() {
	    dismissProgressDialog();
        // The first load is started by code, not by a pull, so the list is told to complete only
        // when a pull is actually in progress.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }
	
	final void getWelcomeData() {
        showProgressDialog("正在查询...", false, true);
        RequestHeader header = new RequestHeader();
        header.getExtra().put("action", "3");
        header.getExtra().put("studentCode", UserPreferences.getInstance().getWisdomOrientationStudentCode());
        WisdomOrientationRequest wisdomOrientationRequest = new WisdomOrientationRequest();
        wisdomOrientationRequest.sendWisdomRequest(header, new WelcomeDataCallback(OrientationQueryActivity.this));
    }
}
