/*
 * Opens the detail page for a tapped row of FindInfoCenterActivity's list, passing that row's find
 * info as JSON under the "find_info" extra.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;

/**
 * 进入详情页面
 */
class FindInfoItemClickListener implements AdapterView.OnItemClickListener {

    final FindInfoCenterActivity activity;

    FindInfoItemClickListener(FindInfoCenterActivity findInfoCenterActivity) {
        activity = findInfoCenterActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, FindInfoCenterDetailActivity.class);
        // position - 1 skips one leading row of the list, so list position 1 maps to eventList
        // index 0.
        intent.putExtra("find_info", JSON.toJSONString(activity.eventList.get(position - 1).getFindInfo()));
        activity.startActivity(intent);
    }

}
