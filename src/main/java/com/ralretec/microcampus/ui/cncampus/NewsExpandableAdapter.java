/*
 * Shows category titles as groups and headline titles as their children in an expandable list. It
 * is backed by two parallel arrays: groups[g] is a group's title and children[g] holds that
 * group's child titles. Group and child views are inflated once and recycled through holder
 * objects stored as view tags. Because rows are recycled, every visibility and background is set
 * again on each bind. These are chosen by position, so the first group, the first child and the
 * last child draw the edges of a boxed section.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

public class NewsExpandableAdapter extends BaseExpandableListAdapter {
	private String[] groups;
	/**
	 * Must have one row per group. A group's child count is its row length, and a zero-length row
	 * gives a group with no children.
	 */
	private String[][] children;
	private LayoutInflater inflater;

	public NewsExpandableAdapter(String[] groups,String[][] children,Context context){
		this.groups=groups;
		this.children=children;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// convertView is null only for a fresh row. Otherwise its tag is the holder created here,
		// so the view lookups are not repeated.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.new_child_list_item, null);
			holder=new ChildViewHolder();
			holder.titleView=(TextView) convertView.findViewById(R.id.textview_payment_record_child_title);
			holder.dividerView=(TextView) convertView.findViewById(R.id.divider);
			holder.topDividerView=(ImageView) convertView.findViewById(R.id.payment_record_child_divider_top);
			holder.contentLayout=(RelativeLayout) convertView.findViewById(R.id.top_content);
			holder.imageView=(ImageView) convertView.findViewById(R.id.image);
			holder.bottomDividerView=(ImageView) convertView.findViewById(R.id.divider_bottom);
			convertView.setTag(holder);
		}else{
			holder=(ChildViewHolder) convertView.getTag();
		}
		
		// Every child shows the bottom divider; only the first child of a group also shows the top
		// one.
		if(childPosition!=0){
			holder.topDividerView.setVisibility(View.GONE);
			holder.bottomDividerView.setVisibility(View.VISIBLE);
		}else{
			holder.topDividerView.setVisibility(View.VISIBLE);
			holder.bottomDividerView.setVisibility(View.VISIBLE);
		}
		
		// With three children, rows 0 and 1 use the middle background and hide the extra divider.
		// Row 2 uses the bottom background and shows that divider, which closes the section.
		if(isLastChild){
			holder.contentLayout.setBackgroundResource(R.drawable.list_item_bg_selector_bottom);
			holder.dividerView.setVisibility(View.VISIBLE);
		}else{
			holder.contentLayout.setBackgroundResource(R.drawable.list_item_bg_selector_mid);
			holder.dividerView.setVisibility(View.GONE);
		}
		
		// Set on every bind, since a recycled row keeps whatever visibility it had before.
		holder.imageView.setVisibility(View.VISIBLE);
		holder.titleView.setText(getChild(groupPosition,childPosition).toString());
		return convertView;
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payment_record_group, null);
			holder = new GroupViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.textview_payment_record_group_title);
			holder.indicatorView = (ImageView) convertView.findViewById(R.id.expand_indicator);
			holder.backgroundLayout=(RelativeLayout) convertView.findViewById(R.id.payment_record_group_bg_rl);
			holder.dividerView=(TextView) convertView.findViewById(R.id.divider);
			holder.topDividerHintView=(TextView) convertView.findViewById(R.id.top_divider_hint);
			convertView.setTag(holder);
		} else {
			holder=(GroupViewHolder) convertView.getTag();
		}
		
		// An expanded group hides its own divider, leaving the children to draw the section's
		// edges, and swaps the indicator image.
		if(isExpanded){
			holder.dividerView.setVisibility(View.GONE);
			holder.indicatorView.setBackgroundResource(R.drawable.expand_indicator_close);
		}else{
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.indicatorView.setBackgroundResource(R.drawable.expand_indicator_open);
		}
		// Only the first group shows the top hint view.
		if(groupPosition==0){
			holder.topDividerHintView.setVisibility(View.VISIBLE);
		}else{
			holder.topDividerHintView.setVisibility(View.GONE);
		}
		
		holder.backgroundLayout.setBackgroundResource(R.drawable.public_list_item_bg_normal1);
		holder.titleView.setText(getGroup(groupPosition).toString());
		return convertView;
	}
    
	/**
	 * Caches a group row's subviews and is stored as that row's tag.
	 */
	class GroupViewHolder {
        TextView titleView;
        ImageView indicatorView;
        RelativeLayout backgroundLayout;
        TextView dividerView;
        TextView topDividerHintView;
    }
	
	class ChildViewHolder {
        TextView titleView;
        TextView dividerView; 
        ImageView topDividerView;
        ImageView bottomDividerView;
        RelativeLayout contentLayout;
        ImageView imageView;
    }

}
