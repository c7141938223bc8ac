/*
 * Shows recommended users, one row each with a checkbox, name, gender icon, campus name and
 * avatar. Selection lives in two places that must stay in step. Each UserSummary's check flag
 * drives the drawn checkbox, and addedData holds the selected summaries returned by getAddData.
 * RecommendRowClickListener and RecommendItemCheckListener update both and redraw the list.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.ui.account.model.UserSummary;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
	/**
	 * The list passed in is held by reference, so items appended to it elsewhere show up after
	 * notifyDataSetChanged.
	 */
	List<UserSummary> data;
	/**
	 * Selected users, kept in the order they were checked. The toggle listeners add and remove
	 * entries alongside the item's check flag.
	 */
	List<UserSummary> addedData = new ArrayList<UserSummary>();
	private LayoutInflater inflater;
	Context context;
	// 网络加载图片
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public RecommendAdapter(Context context, List<UserSummary> data,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = options;
	}

	public List<UserSummary> getAddData() {
		return addedData;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	public List<UserSummary> getData() {
		return data;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable once items are inserted or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Rows are recycled. A row is inflated and its child views cached in a ViewHolder tag only
		// when convertView is null, otherwise the cached holder is reused. Every field below must
		// therefore be set again for each position.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.recommend_item, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.recommend_chcek);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_tv);
			holder.campusNameView = (TextView) convertView
					.findViewById(R.id.campusname_tv);
			holder.photoIcon = (ImageView) convertView
					.findViewById(R.id.photo_icon);
			holder.genderIcon = (ImageView) convertView
					.findViewById(R.id.gender_iv);
			holder.checkedZone = (LinearLayout) convertView
					.findViewById(R.id.checked_zone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The checkbox image follows the item's check flag, not the CheckBox's own checked state.
		if (data.get(position).isIscheck()) {
			holder.checkBox.setButtonDrawable(R.drawable.checkbox_checked);
		} else {
			holder.checkBox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}

		if (!TextUtils.isEmpty(data.get(position).getName())) {
			holder.nameView.setText(data.get(position).getName());
		} else {
			holder.nameView.setText("");
		}

		// Only the two exact gender values get an icon. Any other or empty value clears the image,
		// so a recycled row keeps no stale icon.
		if (!TextUtils.isEmpty(data.get(position).getGender())
				&& data.get(position).getGender().equals("男")) {
			holder.genderIcon.setImageResource(R.drawable.gender_boy_icon);
		} else if (!TextUtils.isEmpty(data.get(position).getGender())
				&& data.get(position).getGender().equals("女")) {
			holder.genderIcon.setImageResource(R.drawable.gender_girl_icon);
		} else {
			holder.genderIcon.setImageDrawable(null);
		}

		if (!TextUtils.isEmpty(data.get(position).getCampusName())) {
			holder.campusNameView.setText(data.get(position).getCampusName());
		} else {
			holder.campusNameView.setText("");
		}

		// An empty icon URL shows the default avatar. Otherwise ImageLoader loads the URL into the
		// recycled ImageView with the shared display options.
		if (!TextUtils.isEmpty(data.get(position).getIconUrl())) {

			imageLoader.displayImage(data.get(position)
					.getIconUrl(), holder.photoIcon, displayOptions);
		} else {
			holder.photoIcon.setImageResource(R.drawable.avatar_find_default);
		}

		// New listeners are made on every bind and capture this position, replacing those left
		// from the row's previous position.
		holder.checkedZone.setOnClickListener(new RecommendItemCheckListener(this,position));
		convertView.setOnClickListener(new RecommendRowClickListener(this,position));
		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row view's tag so findViewById runs only when a
	 * row is first inflated.
	 */
	public class ViewHolder {
		private CheckBox checkBox;// 选中图片
		private TextView nameView;// 名字
		private TextView campusNameView;// 学校名称
		private ImageView photoIcon;// 用户图像
		private ImageView genderIcon;// 性别
		private LinearLayout checkedZone;// 点击区域
	}
}
