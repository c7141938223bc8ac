/*
 * An expandable list view that turns off over-scroll effects when the API level, parsed from
 * Build.VERSION.SDK, is 9 or higher. Only the two-argument constructor used by layout inflation is
 * declared.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {
	
	public CustomExpandableListView(Context context, AttributeSet attrs){
        super(context, attrs);
        if(Integer.parseInt(Build.VERSION.SDK) >= 9){
        	setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
        }
    }

}
