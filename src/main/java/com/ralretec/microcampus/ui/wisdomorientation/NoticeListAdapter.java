/*
 * Backs the notice list with a list of Notice items shown as department and title rows on
 * alternating white and gray backgrounds. The isScrolled flag switches between showing every item
 * and showing at most two. Each setter calls notifyDataSetChanged so the list redraws right away.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.ui.wisdomorientation.model.Notice;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Notice> datas = new ArrayList<Notice>();
	/**
	 * True shows every notice. False caps getCount at two, which the activity uses for the
	 * collapsed drawer.
	 */
	private boolean isScrolled = true;
	
	public NoticeListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setIsScrolled(boolean isScrolled) {
		this.isScrolled = isScrolled;
		notifyDataSetChanged();
	}
	
	/**
	 * Stores the caller's list itself, so a later appendDatas adds to that same list object.
	 */
	public void setDatas(List<Notice> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public void appendDatas(List<Notice> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	public List<Notice> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		// With five notices and isScrolled false the count is 2; with one notice it stays 1.
		// getItem and getView still index the full list.
		int size = datas.size();
		if (!isScrolled) {
			if (size <= 2) {
				size = datas.size();
			} else {
				size = 2;
			}
		}
		
		return size;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new NoticeViewHolder();
			// The view is inflated without a parent and reused through the holder tag, so
			// findViewById runs once per row view.
			convertView = inflater.inflate(R.layout.wisdom_orientation_item, null);
			viewHolder.departmentText = (TextView) convertView.findViewById(R.id.notice_from_text);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.notice_title_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NoticeViewHolder) convertView.getTag();
		}

		Notice notice = datas.get(position);
		viewHolder.departmentText.setText(notice.getDepartment());
		viewHolder.titleText.setText(notice.getTitle());
		//设置item背景色区分
		if(position%2 == 0){
			convertView.setBackgroundResource(R.drawable.bg_smarter_welcome_item_white);
		}else{
			convertView.setBackgroundResource(R.drawable.bg_smarter_welcome_item_gray);
		}
		return convertView;
	}
	
	static class NoticeViewHolder {
		TextView departmentText;
		TextView titleText;
	}
}
