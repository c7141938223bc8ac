/*
 * Hides the share popup at once and opens WriteMomentActivity for a result, with the type extra
 * set to "3".
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.more.WriteMomentActivity;

/**
 * 以类型"3"打开发表动态界面
 */
class MainTabPostTypeThreeListener implements View.OnClickListener {

    /**
     * 该界面
     */
    final MainTabActivity activity;

    /**
     * Constructor
     *
     * @param activity 创建该界面
     */
    MainTabPostTypeThreeListener(final MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.sharePopup.hideImmediately();
        Intent intent = new Intent(activity, WriteMomentActivity.class);
        intent.putExtra("type", "3");
        // The type is passed as a String extra, and request code 1 routes the result back to the
        // main tab activity's onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

}
