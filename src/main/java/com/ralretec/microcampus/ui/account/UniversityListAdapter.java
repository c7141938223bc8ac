/*
 * Lists CodeNameItem names for choosing a university, coloring the first match of the search
 * keyword in each name with search_key_color. Rows reuse a ViewHolder stored as the view's tag.
 * setData swaps in a new list and keyword and reset empties the list, and both refresh the view.
 * The selection mark is shown on all rows or on none, depending on showMark.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.CodeNameItem;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 大学列表内容显示的适配器
 *
 */
public class UniversityListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CodeNameItem> items;
	private String keyword;
	private boolean showMark;// 显示选中标识

	private Context context;

	public UniversityListAdapter(Context context, List<CodeNameItem> items, boolean showMark,String keyword) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.showMark = showMark;
		this.keyword = keyword;
		this.context = context;
	}

	/**
	 * The given list is stored by reference, not copied.
	 */
	public void setData(List<CodeNameItem> items, String keyword) {
		this.items = items;
		this.keyword = keyword;
		notifyDataSetChanged();
	}

	public void reset(){
		this.items = new ArrayList<>();
		notifyDataSetChanged();
	}

	public List<CodeNameItem> getData(){
		return items;
	}

	/**
	 * items must be non-null; reset replaces it with an empty list rather than null.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.choose_university_item, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.sub_text);
			holder.imageView = (ImageView) view.findViewById(R.id.image);
			holder.lineView = (ImageView) view.findViewById(R.id.line);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		SpannableStringBuilder spannableStringBuilder = highlightText(items.get(position).getName(), keyword);

		holder.lineView.setVisibility(View.VISIBLE);
		// The last row hides its divider and colors its whole name instead of the keyword match,
		// since it highlights the name within itself, giving start 0 and end equal to the name's
		// length.
		if (position == items.size() - 1) {
			holder.lineView.setVisibility(View.INVISIBLE);
			spannableStringBuilder = highlightText(items.get(position).getName(), items.get(position).getName());
		}
		holder.nameView.setText(spannableStringBuilder);
		
		//显示选中标识
		if (showMark) {
			holder.imageView.setVisibility(View.VISIBLE);
		} else {
			holder.imageView.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	/**
	 * Colors only the first occurrence of target: for string "Northwest University" and target
	 * "west", start is 5 and end is 9. No span is added when target is absent (start -1) or empty.
	 * string and target must be non-null, because indexOf and length run before the emptiness
	 * check.
	 */
	private SpannableStringBuilder highlightText(String string, String target) {
		int start = string.indexOf(target);
		int end = start + target.length();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);

		if (start != -1 && !TextUtils.isEmpty(target)) {
			spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(
					R.color.search_key_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableStringBuilder;
	}

	class ViewHolder {
		TextView nameView;
		ImageView imageView;
		ImageView lineView;
	}
}
