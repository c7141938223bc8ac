/*
 * Binds a list of ActivityItem to list rows, caching each row's child views in a ViewHolder stored
 * as the row's tag so recycled rows skip the lookups. The adapter keeps a reference to the
 * caller's list rather than a copy. setData, insertDataAtHead and appendData change that list and
 * then call notifyDataSetChanged so the ListView redraws. getView reads the item at the given
 * position and fills the image, title, time, description and counts. Cover images load through
 * Universal Image Loader with the supplied options, or a bundled default drawable is used when the
 * URL is empty.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.util.DateUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Context context;

	/**
	 * Must not be null, since getCount calls size on it. getData returns this same list, and
	 * ArticleItemClickListener indexes into it directly.
	 */
	private List<ActivityItem> data;

	public ActivityListAdapter(Context context, List<ActivityItem> data, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.data = data;
		this.context = context;
	}

	/**
	 * Replaces the reference without copying; later changes the caller makes to that list show on
	 * the next redraw.
	 */
	public void setData(List<ActivityItem> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	/**
	 * Builds the result in the caller's list: with data [C, D] and moreData [A, B], moreData
	 * becomes [A, B, C, D] and is adopted as the adapter's list.
	 */
	public void insertDataAtHead(List<ActivityItem> moreData) {
		moreData.addAll(data);
		data = moreData;
		this.notifyDataSetChanged();
	}

	/**
	 * Adds to the current list in place, so that list must allow additions; a fixed-size list
	 * would throw UnsupportedOperationException.
	 */
	public void appendData(List<ActivityItem> moreData) {
		data.addAll(moreData);
		this.notifyDataSetChanged();
	}

	public List<ActivityItem> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	/**
	 * Uses the position as the id, so ids shift when items are inserted at the head.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only inflate and look up views when there is no recycled row; otherwise reuse the cached
		// holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_list_new_item, null);
			holder = new ViewHolder();

			holder.activityImage = (ImageView) convertView.findViewById(R.id.image_activity);
			holder.titleView = (TextView) convertView.findViewById(R.id.text_activity_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.text_activity_time);
			holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
			holder.joinNumView = (TextView) convertView.findViewById(R.id.text_activity_canyu_num);
			holder.praiseNumView = (TextView) convertView.findViewById(R.id.text_activity_praise_num);
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_click_rl);
			holder.praiseImage = (ImageView) convertView.findViewById(R.id.praise_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ActivityItem item = data.get(position);

		// Every field sets its view in both branches so a recycled row never shows data left over
		// from a previous item.
		if (!TextUtils.isEmpty(item.getCoverUrl())) {
			imageLoader.displayImage(item.getCoverUrl(), holder.activityImage, displayOptions);
		} else {
			holder.activityImage.setImageResource(R.drawable.activity_default_icon);
		}
		if (!TextUtils.isEmpty(item.getArticleTitle())) {
			holder.titleView.setText(item.getArticleTitle());
		} else {
			holder.titleView.setText("");
		}

		// An empty value hides the time view with GONE so it takes no space in the row.
		if (!TextUtils.isEmpty(item.getActivityTime())) {
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(DateUtils.formatTime(DateUtils.parseTime(item.getArticleTime())));
		} else {
			holder.timeView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.getArticleDescription())) {
			holder.descriptionView.setVisibility(View.VISIBLE);
			holder.descriptionView.setText(item.getArticleDescription());
		} else {
			holder.descriptionView.setVisibility(View.GONE);
		}

		// Counts are written as plain numbers; for example a joinNum of 12 shows as 12.
		holder.joinNumView.setText(String.valueOf(item.getJoinNum()));
		holder.praiseNumView.setText(String.valueOf(item.getPraiseCount()));
		holder.praiseImage.setImageResource(R.drawable.icon_find_praise_pressed);
		return convertView;
	}

	static class ViewHolder {
		private ImageView activityImage;
		private TextView titleView;
		private TextView timeView;
		private TextView descriptionView;
		private TextView joinNumView;
		private TextView praiseNumView;
		private RelativeLayout contentLayout;
		private ImageView praiseImage;
	}
}
