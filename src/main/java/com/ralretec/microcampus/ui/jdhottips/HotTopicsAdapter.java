/*
 * List adapter that shows each HotTopic as a row with its title and source. It reuses recycled row
 * views through a ViewHolder stored in the view's tag.
 */
package com.ralretec.microcampus.ui.jdhottips;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class HotTopicsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HotTopic> topics;

	public HotTopicsAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Clears the previously held list before swapping in the new one, so the caller must pass a
	 * different list object; passing the held one would leave the adapter empty.
	 */
	public void setList(List<HotTopic> topics) {
		if (this.topics != null) {
			this.topics.clear();
		}
		this.topics = topics;
	}

	public List<HotTopic> getList() {
		return topics;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its text
		// views are cached in the tag; otherwise the cached holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hot_topics_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.textview_hot_topics_title);
			holder.sourceView = (TextView) convertView
					.findViewById(R.id.textview_hot_topics_source);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.titleView.setText(topics.get(position).getTitle());
		String source = topics.get(position).getSource();
		// A null or empty source shows as blank text.
		source = TextUtils.isEmpty(source) ? "" : source;
		holder.sourceView.setText(source);
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView sourceView;
	}

}
