/*
 * Entry screen of the library. It requests the category list with action "1", and
 * CategoryListCallback then fills listView with a LibraryAdapter. Tapping a category goes through
 * CategoryClickListener.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.os.Bundle;
import android.widget.ListView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class LibraryMainActivity extends HeaderBaseActivity {
	/**
	 * CategoryListCallback uses this tag when logging each category.
	 */
	static final String TAG = LibraryMainActivity.class.getSimpleName();
	ListView listView;
	LibraryAdapter adapter; // 适配器

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		listView = (ListView)findViewById(R.id.list_view);
		initListView();
		requestCategoryList();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.anhui_library_main;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图书馆");
	}
	
	@Override
	protected void onDialogCancelled() {
		// Cancelling the progress dialog closes the screen before the base class handles the
		// cancel.
		finish();
		super.onDialogCancelled();
	}

	private void initListView() {
		// 添加点击事件
		listView.setOnItemClickListener(new CategoryClickListener(this));
	}

	/**
	 * 获取数据
	 */
	public void requestCategoryList() {
		// 显示进度条
		showProgressDialog("正在查询...", false, true);
		// 请求头
		RequestHeader header = new RequestHeader();
		// action 根据数字不同来区分不同的请求
		header.getExtra().put("action", "1");
		// No replyWanted is set here, unlike in LibraryListItemActivity.loadPage, yet
		// CategoryListCallback checks it.
		new LibraryService().sendRequest(header, new CategoryListCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
