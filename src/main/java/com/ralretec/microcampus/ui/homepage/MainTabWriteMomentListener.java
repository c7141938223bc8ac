/*
 * Click handler that hides the share popup immediately and, when external storage is mounted,
 * opens WriteMomentActivity with type "1" for a result; otherwise it shows a "no SD card" toast.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.more.WriteMomentActivity;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ToastUtils;

/**
 * 有SD卡时以类型"1"打开发表动态界面
 */
class MainTabWriteMomentListener implements View.OnClickListener {

    /**
     * 该界面
     */
    final MainTabActivity activity;

    /**
     * Constructor
     *
     * @param activity 创建该界面
     */
    MainTabWriteMomentListener(final MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {

        activity.sharePopup.hideImmediately();
        // The popup is hidden before this check, so it closes even when the SD card is missing,
        // and only the toast remains.
        if (ImageFileUtils.isSdCardMounted()) {
            Intent intent = new Intent(activity, WriteMomentActivity.class);
            intent.putExtra("type", "1");
            activity.startActivityForResult(intent, 1);
        } else {
            ToastUtils.getInstance().showMessage(activity, "没有SD卡");
        }

    }

}
