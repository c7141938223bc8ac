/*
 * Starts a follow/fans list load when a pull-to-refresh fires, choosing a full reload or the next
 * page by the pull direction.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

class FollowAndFansRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FollowAndFansActivity activity;

    FollowAndFansRefreshListener(FollowAndFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if(activity.listView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_START){
            // A pull from the top reloads from the start, with 0 as the cursor.
            activity.loadFollowList(0);
        }else if(activity.listView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_END){
            if ((activity.adapter != null) && (activity.adapter.getData().size() > 0)) {
                // The last loaded user's createAt serves as the cursor for the next page. With a
                // missing or empty adapter, no request is made.
                long createAt = ((FindUser) activity.adapter.getData().get(activity.adapter.getData().size()-1)).getCreateAt();
                activity.loadFollowList(createAt);
            }
        }
    }
}
