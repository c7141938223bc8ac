/*
 * Lists successful card trades page by page. initData wires the list, the empty tip and the
 * load-more footer, then fetches page 1 under a progress dialog. RecordListCallback and
 * LoadMoreCallback append into the shared records list and advance pageIndex, and the footer
 * requests the next page. An options item opens a prompt whose confirmation clears the records on
 * the server and locally, and the package-private fields are written directly by those helper
 * classes.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class YixunRecordActivity extends HeaderBaseActivity {

	/**
	 * This single list is shared with the adapter, so appended trades appear after
	 * notifyDataSetChanged without building a new adapter.
	 */
	List<TradeNotification> records = new ArrayList<TradeNotification>();

	/**
	 * Null until the first non-empty page arrives.
	 */
	YixunRecordAdapter adapter;

	ListView listView;

	TextView emptyTipView;
	
	/**
	 * The last page number reported by the server; load-more requests pageIndex + 1.
	 */
	int pageIndex = 1;

	View footerView;

	ProgressBar loadMoreProgress;

	AdapterView.OnItemClickListener itemClickListener = new RecordItemClickListener(this);

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The views, including the footer, must exist before requestRecords, because its callback
		// writes to them.
		initViews();
		this.requestRecords();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.yixun_record;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("交易成功");
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.yixun_record_list);
		listView.setOnItemClickListener(itemClickListener);
		emptyTipView = (TextView) findViewById(R.id.yixun_null_tip);
		initLoadMoreFooter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, 5, "清空交易记录").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			PromptDialog d = new PromptDialog(this, getString(R.string.title_tip), "确定要清空交易记录？", getString(R.string.no), getString(R.string.yes));
			d.setMyDialogInterface(new ClearRecordDialogListener(this));
			d.show();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	public void clearRecords() {
		// The size check keeps adapter from being touched while it is still null, which happens
		// when no page has loaded.
		if (this.records.size() != 0) {
			this.records.clear();
			this.adapter.notifyDataSetChanged();
		}
	}

	private void requestRecords() {
		this.showProgressDialog(getString(R.string.yixun_progress_get_record), false, true);

		RequestHeader rh = new RequestHeader();
		rh.getExtra().put("action", "3");
		rh.getExtra().put("outTradeNo", "");
		rh.getExtra().put("pageIndex", "1");
		new YixunRequest().requestCardList(rh, new RecordListCallback(this));
	}

	public void initLoadMoreFooter() {
		this.footerView = getLayoutInflater().inflate(R.layout.load_more, null);
		this.loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
		this.footerView.setOnClickListener(new LoadMoreClickListener(this));
		// The footer is added before any adapter is set, which ListView on older Android versions
		// requires.
		this.listView.addFooterView(footerView);
	}
}
