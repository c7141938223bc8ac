/*
 * Click handler for the Find fragment's message entry. It clears the action bar's title badge
 * count, opens FindInfoCenterActivity with a flag saying whether unread items were stored, and
 * then resets the stored unread count.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.find.FindInfoCenterActivity;
import com.ralretec.microcampus.view.ActionBar;

class FindMessageClickListener implements View.OnClickListener {

    /**
     * 该界面
     */
    final FindTabFragment findFragment;

    /**
     * 导航栏
     */
    private final ActionBar actionBar;

    /**
     * Constructor
     *
     * @param findFragment 创建该界面
     */
    FindMessageClickListener(final FindTabFragment findFragment, final ActionBar actionBar) {
        this.findFragment = findFragment;
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(final View view) {
        actionBar.setTitleNumWarn(0);

        Intent intent = new Intent(findFragment.getActivity(), FindInfoCenterActivity.class);
        // The unread count must be read before the reset below; a stored count of 3 sends
        // hasnew=true, while reading it after the reset would always send false.
        boolean result = UserPreferences.getInstance().getFindInfoUnRead() > 0;
        intent.putExtra("hasnew", result);
        findFragment.startActivity(intent);

        // 阅读消息之后，将未读数置为0
        UserPreferences.getInstance().setFindInfoUnRead(0);
    }

}
