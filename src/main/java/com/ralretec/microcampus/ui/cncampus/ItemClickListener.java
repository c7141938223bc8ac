/*
 * Opens the tapped news item's URL in NewsWebActivity and carries the list screen's title along as
 * the page title.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
  ItemClickListener(NewsListItemActivity activity){
    	this.activity=activity;
    }
    
    final NewsListItemActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    	 // The position indexes the adapter's live list, so items appended by load-more are
    	 // reachable too.
    	 String url = activity.adapter.getData().get(position).getUrl(); 
         
         Intent intent=new Intent(activity,NewsWebActivity.class);
         intent.putExtra("web_url", url);
         intent.putExtra("title", activity.title);
         activity.startActivity(intent);
    }
}
