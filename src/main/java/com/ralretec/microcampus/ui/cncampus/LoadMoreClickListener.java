/*
 * Handles taps on the list footer by asking for the next page of items after the last one shown.
 * The result is delivered to the activity's ListResponseCallback.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.view.View;

import com.ralretec.microcampus.http.RequestHeader;

class LoadMoreClickListener implements View.OnClickListener {
	
	LoadMoreClickListener(NewsListItemActivity activity){
    	this.activity=activity;
    }
    
    final NewsListItemActivity activity;

    @Override
    public void onClick(View view) {
		activity.loadMoreProgressBar.setVisibility(View.VISIBLE);
		// Nothing is sent unless at least one item is loaded, since the last item's id is the
		// paging cursor.
		if(activity.adapter!=null&&activity.adapter.getData().size()!=0){
			String maxId=activity.adapter.getData().get(activity.adapter.getData().size()-1).getId();						
			NewsRequester service = new NewsRequester();
			// Replaces the activity's request field, so the callback's handleResponse sees action
			// "3" and appends to the list instead of replacing it.
			activity.request = new RequestHeader();
			activity.request.getExtra().put("id", activity.newsId);
			activity.request.getExtra().put("action", "3");
			activity.request.getExtra().put("maxId", maxId);
			activity.request.setCommand(52);
			service.sendRequest(activity.request, this.activity.new ListResponseCallback());
		}
    }
	
}
