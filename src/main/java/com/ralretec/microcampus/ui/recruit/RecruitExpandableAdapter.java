/*
 * Presents a list of date groups to an ExpandableListView. Each group becomes a header row showing
 * its date, and each of its entries becomes a child row showing title and place. Rows are inflated
 * once and reused through view holders stored as view tags. The activity swaps the list with
 * setList and reads it back with getList to resolve taps, so positions index this list.
 */
package com.ralretec.microcampus.ui.recruit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class RecruitExpandableAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	/**
	 * Must be set before the list view queries the adapter, since every method indexes it.
	 */
	private List<RecruitDateGroup> list;

	public RecruitExpandableAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<RecruitDateGroup> list) {
		this.list = list;
	}
	
	public List<RecruitDateGroup> getList(){
		return list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getRecruitJsonList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so with hasStableIds true an id follows a position, not an
		// entry.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.list.get(groupPosition).getRecruitJsonList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the root's layout parameters from the XML are dropped.
			convertView = inflater.inflate(R.layout.recruit_group, null);
			holder = new GroupViewHolder();
			holder.dateView = (TextView) convertView
					.findViewById(R.id.textview_recruit_group_date);
			holder.firstTopView = (TextView) convertView
					.findViewById(R.id.text_recruit_group_empty_top1);
			holder.secondTopView = (TextView) convertView
					.findViewById(R.id.text_recruit_group_empty_top2);
			// The holder is kept in the tag, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.dateView.setText(list.get(groupPosition).getDate());
		// The first group shows the first top view and each later group the second; e.g. groups 0,
		// 1, 2 show top1, top2, top2.
		if (groupPosition == 0) {
			holder.firstTopView.setVisibility(View.VISIBLE);
			holder.secondTopView.setVisibility(View.GONE);
		} else {
			holder.firstTopView.setVisibility(View.GONE);
			holder.secondTopView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recruit_child, null);
			holder = new ChildViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.textview_recruit_child_title);
			holder.placeView = (TextView) convertView
					.findViewById(R.id.textview_recruit_child_place);
			holder.emptyTopView = (TextView) convertView
					.findViewById(R.id.text_recruit_empty_top);
			holder.emptyBottomView = (TextView) convertView
					.findViewById(R.id.text_recruit_empty_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		holder.titleView.setText(((RecruitItem) list.get(groupPosition).getRecruitJsonList().get(childPosition)).getTitle());

		// TextUtils.isEmpty covers both null and "", and either shows the fallback text.
		if(TextUtils.isEmpty(((RecruitItem) list.get(groupPosition).getRecruitJsonList().get(childPosition)).getPlace())){
			holder.placeView.setText("见详情");
		}else{
			holder.placeView.setText(((RecruitItem) list.get(groupPosition).getRecruitJsonList().get(childPosition)).getPlace());
		}
		// Child 0 shows both empty views, the last child hides both, and middle children show only
		// the bottom one. With three entries, positions 0, 1, 2 get both, bottom only and none. A
		// single entry takes the first branch.
		if (childPosition == 0) {
			holder.emptyTopView.setVisibility(View.VISIBLE);
			holder.emptyBottomView.setVisibility(View.VISIBLE);
		} else if (childPosition == list.get(groupPosition).getRecruitJsonList().size() - 1) {
			holder.emptyTopView.setVisibility(View.GONE);
			holder.emptyBottomView.setVisibility(View.GONE);
		} else {
			holder.emptyTopView.setVisibility(View.GONE);
			holder.emptyBottomView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows must be selectable for the child click listener to fire.
		return true;
	}

	class GroupViewHolder {
		TextView dateView;
		TextView firstTopView;
		TextView secondTopView;
	}

	class ChildViewHolder {
		TextView titleView;
		TextView placeView;
		TextView emptyTopView;
		TextView emptyBottomView;
	}
}
