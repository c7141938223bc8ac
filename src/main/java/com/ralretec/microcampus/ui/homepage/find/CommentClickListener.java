/*
 * Opens the detail page for a row's post with the comment section requested, by passing
 * openComment value 1 to FindInfoListAdapter.openFindInfoDetail along with the adapter's context.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.storage.CachedInfo;

/**
 * 评论按钮单击监听器，点击后跳转到详情页并打开评论
 */
class CommentClickListener implements View.OnClickListener{
    final FindInfoListAdapter adapter;
    private final CachedInfo info;

    CommentClickListener(FindInfoListAdapter adapter, CachedInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        FindInfoListAdapter.openFindInfoDetail(adapter.context, info, 1);
    }
}
