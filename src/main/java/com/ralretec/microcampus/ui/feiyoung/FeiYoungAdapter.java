/*
 * Binds FeiYoungItem rows to list rows with title, image and description, reusing recycled rows
 * through a ViewHolder kept in the view's tag. Images load asynchronously through the shared
 * ImageLoader with the options given by the activity. setList replaces the whole list and redraws.
 */
package com.ralretec.microcampus.ui.feiyoung;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * 飞Young礼包列表
 * 
 */
public class FeiYoungAdapter extends BaseAdapter {

	/**
	 * Caches the three child views so a recycled row skips findViewById.
	 */
	class ViewHolder {

		/**
		 * 标题
		 */
		TextView title;

		/**
		 * 配图
		 */
		ImageView image;

		/**
		 * 描述
		 */
		TextView description;

	}

	private LayoutInflater inflater;

	/**
	 * 列表
	 */
	private List<FeiYoungItem> items;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public FeiYoungAdapter(Context context, List<FeiYoungItem> items,
			ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	public List<FeiYoungItem> getList() {
		return items;
	}

	public void setList(List<FeiYoungItem> list) {
		this.items = list;
		// Tells the list view to redraw with the new rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the row root's layout params from XML are not applied.
			convertView = inflater.inflate(R.layout.feiyoung_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.fy_title);
			holder.image = (ImageView) convertView.findViewById(R.id.fy_image);
			holder.description = (TextView) convertView
					.findViewById(R.id.fy_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// item title
		if (!TextUtils.isEmpty(items.get(position).getTitle())) {
			holder.title.setText(items.get(position).getTitle());
		} else {
			holder.title.setText("");
		}
		// 加载图片
		// 1.清空
		holder.image.setBackgroundResource(R.drawable.young_image_loading);
		if (!TextUtils.isEmpty(items.get(position).getImageUrl())) {
			imageLoader.displayImage(items.get(position).getImageUrl(),
					holder.image, displayOptions);
		} else {
			holder.image.setBackgroundResource(R.drawable.young_image_loading);
			// An empty URI still goes through the loader, which drops any load the recycled view
			// had pending instead of letting an old image arrive late.
			imageLoader.displayImage("",
					holder.image, displayOptions);
		}
		// Same reset rule as the title, so recycled rows never show a stale description.
		if (!TextUtils.isEmpty(items.get(position).getDescription())) {
			holder.description.setText(items.get(position).getDescription());
		} else {
			holder.description.setText("");
		}
		return convertView;
	}
}
