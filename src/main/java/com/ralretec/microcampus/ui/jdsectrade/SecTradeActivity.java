/*
 * Trade list screen with pull-to-refresh and a load-more footer. initData wires the item, refresh
 * and footer listeners and issues the first load. Every load goes through loadTrades and
 * TradeService. SecTradeCallback passes the parsed page to setViewShow, which replaces, appends or
 * prepends it according to loadMode. The listeners set loadMode before calling loadTrades, and the
 * callback updates pageNumber from each reply.
 */
package com.ralretec.microcampus.ui.jdsectrade;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class SecTradeActivity extends HeaderBaseActivity {
	PullToRefreshListView listView;
	final String TAG = SecTradeActivity.class.getSimpleName();

	SecTradeAdapter adapter;
	// 0: replace the list, 1: append to it, 2: prepend to it
	int loadMode = 0;
	private View footerView;
	ProgressBar footerProgress;
	/**
	 * Lets SecTradeCallback set pageNumber to "2" on the first reply instead of reading the
	 * server's value.
	 */
	boolean firstLoad = true;
	/**
	 * Sent with every request; after the first reply it holds whatever value the server returned.
	 */
	String pageNumber = "2";

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		listView = (PullToRefreshListView) findViewById(R.id.listview_sec_trades);
		setListViewListener();
		setListfooter();
		loadTrades("1", "");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sec_trades;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("跳蚤市场");
	}

	private void setListViewListener() {
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));
	}

	private void setListfooter() {
		// The footer is added as a selectable row under the list, and its own click listener
		// triggers load-more.
		footerView = View.inflate(this, R.layout.load_more, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		ListView refList = listView.getRefreshableView();
		refList.addFooterView(footerView, null, true);
	}

	/**
	 * Forces replyWanted true so the callback applies this reply. Load-more shows the footer
	 * spinner instead of the dialog.
	 */
	final void loadTrades(String action, String tradeCode) {
		replyWanted = true;
		if ((loadMode == 0) || (loadMode == 2)) {
			showProgressDialog(getResources().getString(R.string.query_status_doing), false, true);
		}
		RequestHeader header = new RequestHeader();
		// action, tradeCode and pageNumber travel as header extras; the first load sends action
		// "1" with an empty code.
		header.getExtra().put("action", action);
		header.getExtra().put("tradeCode", tradeCode);
		header.getExtra().put("pageNumber", pageNumber);
		new TradeService().getTrades(header, new SecTradeCallback(this));

	}

	final void setViewShow(List<TradeItem> trades) {
		if (adapter == null) {
			adapter = new SecTradeAdapter(this);
		}
		// Only mode 0 attaches the adapter to the list; modes 1 and 2 need a list already set,
		// because they change it in place.
		if (loadMode == 0) {
			adapter.setList(trades);
			listView.setAdapter(adapter);
		} else if (loadMode == 1) {
			adapter.appendList(trades);
		} else if (loadMode == 2) {
			adapter.prependList(trades);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {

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
