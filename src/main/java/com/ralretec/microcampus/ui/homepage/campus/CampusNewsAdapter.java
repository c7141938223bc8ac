/*
 * Lists campus news entries, one row per CampusNews showing its title and date, and reuses rows
 * through a view holder. setCampusNews swaps in a new list but does not notify the adapter, so the
 * caller must call notifyDataSetChanged for the list to redraw.
 */
package com.ralretec.microcampus.ui.homepage.campus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;

public class CampusNewsAdapter extends BaseAdapter {

	class NewsViewHolder {
		TextView titleView;
		TextView dateView;
	}

	private ArrayList<CampusNews> newsList = new ArrayList<CampusNews>();
	private LayoutInflater inflater;

	public CampusNewsAdapter(Context context, ArrayList<CampusNews> newsList) {
		this.newsList = newsList;
		inflater = LayoutInflater.from(context);
	}

	public void setCampusNews(ArrayList<CampusNews> newsList) {
		// The previous list is emptied before the reference is replaced, so any other holder of
		// that list also sees it cleared.
		this.newsList.clear();
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.campus_news_item, null);
			holder = new NewsViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.campus_news_title);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.campus_news_date);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		// A null or empty title or date is shown as blank text, so a recycled row does not keep an
		// earlier row's values.
		if (!TextUtils.isEmpty(newsList.get(position).getNewsTitle())) {
			holder.titleView.setText(newsList.get(position).getNewsTitle());
		} else {
			holder.titleView.setText("");
		}
		if (!TextUtils.isEmpty(newsList.get(position).getNewsDate())) {
			holder.dateView.setText(newsList.get(position).getNewsDate());
		} else {
			holder.dateView.setText("");
		}
		return convertView;
	}

}
