/*
 * Lists course evaluation items, one row per ClassComment with its content and chosen score. Rows
 * are inflated from score_result_detail_item and recycled through a holder. The list is held as
 * given.
 */
package com.ralretec.microcampus.ui.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * 课程评价条目列表: 每行显示评价内容和已选的分数
 */
public class ClassCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ClassComment> comments;

	public ClassCommentAdapter(Context context, List<ClassComment> comments) {
		this.inflater = LayoutInflater.from(context);
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// The title and tip TextViews are found once per inflated row and kept in its tag;
		// recycled rows only get new text.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.score_result_detail_item, null);
			holder = new CommentViewHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.title);
			holder.scoreView = (TextView) convertView.findViewById(R.id.tip);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		ClassComment comment = comments.get(position);
		holder.contentView.setText(comment.getContent());
		holder.scoreView.setText(comment.getScore());
		return convertView;
	}

	/**
	 * Holds the two row views: title shows the content, tip shows the score.
	 */
	class CommentViewHolder {
		TextView contentView;
		TextView scoreView;
	}

}
