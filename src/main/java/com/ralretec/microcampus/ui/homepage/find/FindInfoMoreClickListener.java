/*
 * Click handler bound to one CachedInfo item; a click passes that item to the adapter's
 * actionListener through onResult.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.storage.CachedInfo;

/**
 * 更多按钮点击监听器
 *
 */
class FindInfoMoreClickListener implements View.OnClickListener {
    final FindInfoListAdapter adapter;
    /**
     * Fixed at construction, so a row reused for another item needs a new listener or it reports
     * the old item.
     */
    private final CachedInfo info;

    FindInfoMoreClickListener(FindInfoListAdapter adapter, CachedInfo info) {
        this.adapter = adapter;
        this.info = info;
    }


    @Override
    public void onClick(View view) {
        // With no actionListener given to the adapter, this click does nothing.
        if (adapter.actionListener != null) {
            adapter.actionListener.onResult(info);
        }
    }
}
