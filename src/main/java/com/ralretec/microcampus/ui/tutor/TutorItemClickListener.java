/*
 * Opens the detail screen for a tapped tutor. The Tutor is serialized to JSON with fastjson and
 * passed as the "data" extra to FindTutorDetailActivity.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;

/**
* 列表项点击事件监听类
*
*/

class TutorItemClickListener implements AdapterView.OnItemClickListener {
    private final FindTutorActivity activity;
    TutorItemClickListener(FindTutorActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        Intent intent = new Intent(activity, FindTutorDetailActivity.class);
        // position - 1 skips the list's leading header row, so tapping position 1 opens the first
        // tutor.
        intent.putExtra("data", JSON.toJSONString(activity.tutorAdapter.getDatas().get(position - 1)));
        activity.startActivity(intent);
    }

}
