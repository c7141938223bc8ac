/*
 * Feeds a grid with one text cell per EmptyRoom, showing its room name. The list is held as given,
 * not copied.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * Result grid of the empty-room query: one cell per EmptyRoom with its room name.
 */
public class ResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EmptyRoom> rooms;

	public ResultAdapter(Context context, List<EmptyRoom> rooms) {
		inflater = LayoutInflater.from(context);
		this.rooms = rooms;
	}

	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they do not follow a room when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated once and its TextView kept in a ViewHolder tag; recycled cells
		// reuse the holder and only get new text.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.jd_empty_room_child_grid_view_item, null);
			holder.roomText = (TextView) convertView.findViewById(R.id.jd_empty_room_grid_view_item_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.roomText.setText(rooms.get(position).getRoomName());
		return convertView;
	}

	private static class ViewHolder {
		TextView roomText;
	}
}
