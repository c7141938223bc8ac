package com.ralretec.microcampus.ui.library;

import android.view.View;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * "我的借书" in the action bar: queries the borrow records of the new library when that resource is
 * valid, otherwise of the old one.
 */
class LibraryActionBarItem implements ActionBar.ActionItem {

    final LibraryActivity activity;
    private final AppPreferences appPreferences;

    LibraryActionBarItem(LibraryActivity activity, AppPreferences appPreferences) {
        this.activity = activity;
        this.appPreferences = appPreferences;
    }

    @Override
    public void performAction(View view) {
        if (appPreferences.getResourceState("is_new_library_valid")) {
            activity.setNewLibraryRecordSearch();
        } else {
            activity.setOldLibraryRecordSearch();
        }
    }

    @Override
    public int getDrawable() {
        return R.drawable.actionbar_history;
    }
}
