/*
 * Pull-to-refresh on the detail list loads the next page of the list that requestType selects:
 * comments when it is 0, praises otherwise.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FindInfoCenterDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
  final FindInfoCenterDetailActivity activity;

  FindInfoCenterDetailRefreshListener(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity) {
    this.activity = paramFindInfoCenterDetailActivity;
  }

  @Override
  public void onRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
  {
    if ( this.activity.requestType == 0) {
      // load comments older than the last one shown
      long l1 = this.activity.commentList.size() > 0 ? this.activity.commentList.get(this.activity.commentList.size() - 1).getId().longValue() : 0L;
      // The id of the last comment shown is the paging cursor, and an empty list sends 0. For
      // example, comments ending at id 120 send "120".
      this.activity.requestInfoCenterData("4",String.valueOf(l1),this.activity.findInfo.getId().toString(),true,"","",false);
    }
    else {
      // Praise paging uses the same cursor rule, with the last entry of praiseList and request
      // type 7.
      long l2 = this.activity.praiseList.size() > 0 ? this.activity.praiseList.get(this.activity.praiseList.size() - 1).getId() : 0L;
      this.activity.requestInfoCenterData("7",String.valueOf(l2),String.valueOf(this.activity.findInfo.getId()),true,"","",false);
    }
  }
}
