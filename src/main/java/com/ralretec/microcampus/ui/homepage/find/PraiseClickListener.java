/*
 * Starts a praise toggle by calling requestPraise with action code 6 and the row's CachedInfo. It
 * also passes the row's praise icon, so the reply can update that icon directly.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.storage.CachedInfo;

/**
 * 点赞按钮单击监听器类
 *
 */
class PraiseClickListener implements View.OnClickListener {
    final FindInfoListAdapter adapter;
    private final CachedInfo info;
    private final FindInfoListAdapter.FindInfoViewHolder holder;

    PraiseClickListener(FindInfoListAdapter adapter, CachedInfo info,FindInfoListAdapter.FindInfoViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder=holder;
    }

    @Override
    public void onClick(View view) {
        adapter.requestPraise("6", info, holder.praiseIconView);
    }
}
