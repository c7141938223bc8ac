/*
 * Opens LabelInfoActivity for a post's first label, passing its name as title and its id as
 * labelId. getView attaches this listener only when labels are clickable and shows the label view
 * only for a non-empty list, so get(0) is reached from a visible label.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;

import java.util.List;

/**
 * 标签点击监听器
 *
 */
class LabelClickListener implements View.OnClickListener {
    final FindInfoListAdapter adapter;
    private final List labels;

    LabelClickListener(FindInfoListAdapter adapter, List labels) {
        this.adapter = adapter;
        this.labels = labels;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, LabelInfoActivity.class);
        intent.putExtra("title", ((FindLabel) labels.get(0)).getName());
        intent.putExtra("labelId", ((FindLabel) labels.get(0)).getLabelId());
        adapter.context.startActivity(intent);
    }
}
