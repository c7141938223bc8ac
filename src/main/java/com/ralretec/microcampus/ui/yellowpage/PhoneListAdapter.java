/*
 * Adapts a list of maps to rows. getView inflates the row layout only when no recycled view is
 * given, then copies each from key's value into the matching to TextView. setData replaces the
 * backing list and makes the list redraw.
 */
package com.ralretec.microcampus.ui.yellowpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Phone number rows of one category. Like a SimpleAdapter, value from[i] of each map is shown in
 * the TextView to[i]; setData swaps in the rows of another category.
 */
public class PhoneListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> data;
	private int resource;
	private String[] from;
	private int[] to;

	public PhoneListAdapter(Context context, List<Map<String, Object>> data,
			int resource, String[] from, int[] to) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old texts, but every to view is overwritten below, so stale
		// values never show.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
		}
		Map<String, Object> row = data.get(position);
		for (int i = 0; i < from.length; i++) {
			// A missing key or null value clears the view to an empty string; to must be at least
			// as long as from.
			Object value = row.get(from[i]);
			((TextView) convertView.findViewById(to[i])).setText(value == null ? "" : value.toString());
		}
		return convertView;
	}
}
