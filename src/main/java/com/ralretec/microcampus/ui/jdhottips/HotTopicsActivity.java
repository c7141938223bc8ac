/*
 * Screen that lists hot topics fetched from the server. initData wires the row click handler and
 * starts the first request. requestHotTopics shows a progress dialog and sends the request through
 * HotTopicsService. HotTopicsCallback then stores the parsed list in topics and calls setViewShow
 * to bind it through the adapter. The action-bar refresh repeats the request, and cancelling the
 * dialog closes the screen.
 */
package com.ralretec.microcampus.ui.jdhottips;

import android.os.Bundle;
import android.widget.ListView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class HotTopicsActivity extends HeaderBaseActivity {
	private ListView listView;
	final String TAG = HotTopicsActivity.class.getSimpleName();

	HotTopicsAdapter adapter;
	/**
	 * Shared with HotTopicsCallback, which replaces it with each parsed reply; after setViewShow
	 * the adapter holds this same list object.
	 */
	List<HotTopic> topics;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		listView = (ListView) findViewById(R.id.listview_hot_topics);
		setListViewId();

		requestHotTopics();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hot_topics;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("热门话题");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.addAction(new RefreshAction(this));
	}

	@Override
	protected void onDialogCancelled() {
		finish();
	}

	private void setListViewId() {
		listView.setOnItemClickListener(new HotTopicItemClickListener(this));
	}

	final void requestHotTopics() {
		showProgressDialog(getResources().getString(R.string.query_status_doing), false, true);
		RequestHeader header = new RequestHeader();
		new HotTopicsService().getHotTopics(header, new HotTopicsCallback(this));
	}

	/**
	 * Creates the adapter once and reuses it, then re-attaches it to the ListView each time new
	 * topics arrive.
	 */
	final void setViewShow() {
		if (adapter == null) {
			adapter = new HotTopicsAdapter(this);
		}
		adapter.setList(topics);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Clearing here also empties the adapter's list, since both fields point at the same
		// object.
		if (topics != null) {
			topics.clear();
			topics = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
