/*
 * Feeds an ExpandableListView of fee records: each PaymentGroup is a header showing its date, and
 * its PaymentItem entries are child rows showing name and money. The adapter keeps the caller's
 * list object itself rather than a copy, and reads it on every call, so each position it is given
 * must be valid for that list at that moment. Header and child rows are reused through view
 * holders stored in each view's tag. Every reused row has its position-dependent state (dividers,
 * indicator, top hint) set again in both branches, so no state carries over from the row it last
 * showed.
 */
package com.ralretec.microcampus.ui.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/** 
 * @ClassName: PaymentRecordAdapter 
 * @Description: 收费明细记录列表使用的Adapter
 *  
 */
public class PaymentRecordAdapter extends BaseExpandableListAdapter {
	private List<PaymentGroup> groups;
	private LayoutInflater inflater;
	
	public PaymentRecordAdapter(Context context ,List<PaymentGroup> groups){
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the child's money value rather than the PaymentItem itself.
		return groups.get(groupPosition).getItems().get(childPosition).getMoney();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are the child's position within its group, and getGroupId below likewise uses the
		// group position.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition).getDate();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	} 

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// Inflate and look up views only for a brand-new row; a recycled row brings its holder
		// back through getTag, which is why the tag is set before returning.
		if (convertView == null) {
			// Inflated with no parent, so the list supplies layout parameters when it adds the
			// row.
			convertView = inflater.inflate(R.layout.payment_record_group, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.textview_payment_record_group_title);
			groupViewHolder.expandIndicatorView = (ImageView) convertView.findViewById(R.id.expand_indicator);
			groupViewHolder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.payment_record_group_bg_rl);
			groupViewHolder.dividerView = (TextView) convertView.findViewById(R.id.divider);
			groupViewHolder.topDividerHintView = (TextView) convertView.findViewById(R.id.top_divider_hint);
			
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Expanded headers hide their divider and show the close indicator, while collapsed ones
		// show the divider and the open indicator.
		if (isExpanded) {
			groupViewHolder.dividerView.setVisibility(View.GONE);
			groupViewHolder.expandIndicatorView.setBackgroundResource(R.drawable.expand_indicator_close);
		} else {
			groupViewHolder.dividerView.setVisibility(View.VISIBLE);
			groupViewHolder.expandIndicatorView.setBackgroundResource(R.drawable.expand_indicator_open);
		}
		
		if (groupPosition == 0) {  //第一个group的时候显示顶部提示
			groupViewHolder.topDividerHintView.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a recycled header may come from group 0 with the hint
			// still visible.
			groupViewHolder.topDividerHintView.setVisibility(View.GONE);
		}
		
		groupViewHolder.titleView.setText(groups.get(groupPosition).getDate());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// Same holder reuse as in getGroupView, keyed on the child layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payment_record_child, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.titleView = (TextView) convertView.
					findViewById(R.id.textview_payment_record_child_title);
			childViewHolder.valueView = (TextView) convertView.
					findViewById(R.id.textview_payment_record_child_value);
			childViewHolder.dividerView = (TextView) convertView
					.findViewById(R.id.divider);
			childViewHolder.topContentLayout = (RelativeLayout)convertView.findViewById(R.id.top_content);
			childViewHolder.bottomDividerView = (ImageView) convertView.findViewById(R.id.divider_bottom);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Only the last child of a group shows the divider, closing off the group; every other row
		// hides it, which also clears the divider from a recycled last row.
		if(isLastChild){
			childViewHolder.dividerView.setVisibility(View.VISIBLE);
		}else{
			childViewHolder.dividerView.setVisibility(View.GONE);
		}
		childViewHolder.titleView.setText(groups.get(groupPosition).getItems().get(childPosition).getName());
		// Name and money are read from the same item that getChild uses, so header date, child
		// title and value all come from the current list.
		childViewHolder.valueView.setText(groups.get(groupPosition).getItems().get(childPosition).getMoney());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the header's looked-up views so a recycled row needs no further findViewById calls.
	 */
	class GroupViewHolder {
		TextView titleView;
		ImageView expandIndicatorView;
		RelativeLayout backgroundLayout;
		TextView dividerView;
		TextView topDividerHintView;
	}

	/**
	 * Caches the child row's looked-up views for the same reuse.
	 */
	class ChildViewHolder {
		TextView titleView;
		TextView valueView;
		TextView dividerView;
		RelativeLayout topContentLayout;
		ImageView bottomDividerView;
	}
}
