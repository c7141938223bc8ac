/*
 * Starts a fresh library search from the trimmed text of the search box and stores the keyword,
 * type and page on the activity for later paging.
 */
package com.ralretec.microcampus.ui.library;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

/**
 * 按书名检索: starts a new search (page 1, list emptied) with the text of the search box.
 */
class SearchByNameListener implements View.OnClickListener {

    final LibraryActivity activity;
    /** 检索类型: "1" 书名, "2" 作者 */
    private final String type;

    SearchByNameListener(LibraryActivity activity) {
        this(activity, "1");
    }

    SearchByNameListener(LibraryActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        String text = activity.searchEditText.getText().toString().trim();
        // Blank or whitespace-only input shows a toast and sends nothing.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.getInstance().showMessage(activity, "请输入检索内容");
            return;
        }
        activity.keyword = text;
        activity.keyword2 = text;
        activity.searchType = type;
        // Resets paging and empties the shown results, so new hits do not append to the old ones;
        // LoadMoreClickListener later reuses keyword and searchType for action "4".
        activity.pageNumber = 0;
        if (activity.resultAdapter != null) {
            activity.resultAdapter.clear();
        }
        activity.sendSearchRequest("1", activity.libraryType, activity.loginAccount,
                activity.loginPassword, "", type, text);
    }
}
