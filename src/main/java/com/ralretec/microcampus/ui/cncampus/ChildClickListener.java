/*
 * Opens the headline list for a tapped child row, passing that headline's id and title to
 * NewsListItemActivity.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    ChildClickListener(NewsMainActivity activity){
    	this.activity=activity;
    }

    final NewsMainActivity activity;

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
    	// The group and child positions index activity.categories directly. This works because the
    	// adapter's arrays were built from that list in the same order. Returning true marks the
    	// click as handled.
    	String title=activity.categories.get(i).getNewsHeadLines().get(i1).getTitle();
    	String id=activity.categories.get(i).getNewsHeadLines().get(i1).getId();
    	
    	Intent intent=new Intent(activity,NewsListItemActivity.class);
    	intent.putExtra("id", id);
    	intent.putExtra("title", title);
    	activity.startActivity(intent);
        return true;
    }
}
