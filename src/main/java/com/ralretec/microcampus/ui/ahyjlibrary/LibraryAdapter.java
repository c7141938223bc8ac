/*
 * List adapter for categories: each recycled row shows the category name, with a background chosen
 * by the row's place in the list.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class LibraryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Category> items;
	
	
	public LibraryAdapter(Context context, List<Category> entities) {
		// The given list is kept as the backing data, and getData returns the same list.
		items = entities;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	//返回适配器中的数据
	public List<Category> getData() {
		return items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The row view is inflated once and then reused, with its text view cached in a ViewHolder
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.anhui_library_list_item, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		Category entity = items.get(position);
		holder.nameView.setText(entity.getName());
		// The first row gets the top background, the last row the bottom one, and every other row
		// the middle one. With 3 items, rows 0, 1 and 2 get top, mid and bottom. With a single
		// item, row 0 takes the top branch first, so no row gets the bottom background.
		if(position == 0) {
			convertView.setBackgroundResource(R.drawable.library_query_result_list_top);
		} else if(position == items.size()-1) {
			convertView.setBackgroundResource(R.drawable.library_query_result_list_bottom);
		} else {
			convertView.setBackgroundResource(R.drawable.library_query_result_list_mid);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView nameView;
	}
}
