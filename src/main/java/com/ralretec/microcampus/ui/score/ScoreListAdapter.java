/*
 * Binds CourseScore objects to score list rows showing course name, a score text and credit. The
 * list comes in through setScoreList and must be set before the list view asks for its count,
 * since getCount reads it directly.
 */
package com.ralretec.microcampus.ui.score;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CourseScore> scores;
	private Context context;

	public ScoreListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setScoreList(List<CourseScore> scores) {
		this.scores = scores;
	}

	public List<CourseScore> getScoreList() {
		return this.scores;
	}

	@Override
	public int getCount() {
		return scores.size();
	}

	@Override
	public Object getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.score_list_item, null);
			holder = new ScoreViewHolder();
			holder.courseNameView = (TextView) convertView
					.findViewById(R.id.score_coursename);
			holder.scoreView = (TextView) convertView
					.findViewById(R.id.textview_score);
			holder.creditView = (TextView) convertView
					.findViewById(R.id.score_credit);
			convertView.setTag(holder);
		} else {
			holder = (ScoreViewHolder) convertView.getTag();
		}
		holder.courseNameView.setText(scores.get(position).getCourseName());
		// The highest of the three numeric scores sets the text when score4 is empty, and it
		// always decides the color.
		float score = Math.max(
				Math.max(scores.get(position).getScore1(), scores.get(position)
						.getScore2()),
				scores.get(position).getScore3());
		// A non-empty score4 is shown as given, in place of the numeric value.
		if (!TextUtils.isEmpty(scores.get(position).getScore4())) {
			holder.scoreView.setText(scores.get(position).getScore4());
		} else {
			String str = String.valueOf(score);
			// String.valueOf on a float always contains a dot, so s[1] exists; for example 85.0 is
			// shown as "85" while 85.5 stays "85.5".
			String[] s = str.split("\\.");
			if (s[1].equals("0")) {
				holder.scoreView.setText("" + (int) score);
			} else {
				holder.scoreView.setText(str);
			}
		}
		// Below 60 the fail color is used only when score4 is empty; with score4 text present the
		// pass color is used even if the numeric maximum is low.
		if (score < 60) {
			if (!TextUtils.isEmpty(scores.get(position).getScore4())) {
				holder.scoreView.setTextColor(context.getResources()
						.getColorStateList(R.color.score_pass_text_color));
			} else {
				holder.scoreView.setTextColor(context.getResources()
						.getColorStateList(R.color.score_fail_text_color));
			}

		} else {
			holder.scoreView.setTextColor(context.getResources()
					.getColorStateList(R.color.score_pass_text_color));
		}
		holder.creditView.setText("学分：" + String.valueOf(scores.get(position).getCredit()));
		return convertView;
	}

	class ScoreViewHolder {
		TextView courseNameView;
		TextView scoreView;
		TextView creditView;
	}

}
