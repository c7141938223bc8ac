/*
 * Handles a click on the result list's load-more footer. With no adapter or no rows, it only shows
 * a toast saying there is no more data. Otherwise it shows the footer spinner and asks the
 * activity for the page after the last room already loaded.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.view.View;

import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

class LoadMoreClickListener implements View.OnClickListener {
    
    final PhEmptyRoomResultActivity activity;
    
    LoadMoreClickListener(PhEmptyRoomResultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if((activity.roomAdapter ==null)|| (activity.roomAdapter.getData().size()==0)){
            ToastUtils.getInstance().showMessage(activity, "没有更多数据了");
        }else{
            activity.loadMoreProgress.setVisibility(View.VISIBLE);
            int size = activity.roomAdapter.getmOldList().size();
            // The last entry of the adapter's accumulated room list is the paging cursor, and its
            // orderId is sent to the server.
            final String lastOrderId = activity.roomAdapter.getmOldList().get(size -1).getOrderId();
            Logger.e(PhEmptyRoomResultActivity.TAG, "orderId"+lastOrderId);
            activity.loadRooms(lastOrderId);
            activity.loadMoreProgress.setVisibility(View.VISIBLE);
        }
    }

}
