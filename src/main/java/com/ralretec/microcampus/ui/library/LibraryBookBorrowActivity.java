/*
 * Shows the user's borrowed books: the list LibraryActivity puts in the intent under
 * "borrowBookInfos" is read before the base setup, then bound to the list view through a
 * BorrowBookAdapter.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: LibraryBookBorrowActivity
 * Package: com.ralretec.microcampus.ui.library
 * Description: 我的借书
 */
public class LibraryBookBorrowActivity extends HeaderBaseActivity {
	private ListView borrowListView;
	private List<BorrowBookInfo> borrowBooks;
	private BorrowBookAdapter borrowAdapter;

	@Override
	protected void initData(Bundle savedInstanceState) {
		getIntentValue();
		super.initData(savedInstanceState);
		// The list view must be found before setListViewShow attaches the adapter to it.
		setViewId();
		setListViewShow();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.library_book_borrow_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("我的借书");
	}

	/**
	 * 
	 * Description:接收参数 <br/>
	 */
	@SuppressWarnings("unchecked")
	private void getIntentValue() {
		Intent intent = getIntent();
		// Unchecked cast of the Serializable extra; the sender stores an ArrayList of
		// BorrowBookInfo under this key.
		borrowBooks = (ArrayList<BorrowBookInfo>) intent
				.getSerializableExtra("borrowBookInfos");
	}

	
	private void setViewId() {
		borrowListView = (ListView) findViewById(R.id.listview_library_borrow_book);
	}

	/**
	 * Description: 设置列表视图显示 <br/>
	 */
	private void setListViewShow() {
		borrowAdapter = new BorrowBookAdapter(this, borrowBooks);
		borrowListView.setAdapter(borrowAdapter);
	}
}
