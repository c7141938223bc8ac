/*
 * Lists tutor subjects and gives a row the selected background when its id matches any entry in
 * the selected list. Both lists are held by reference, so changes made elsewhere show on the next
 * redraw. Rows are recycled through a holder that keeps the title view and the row's original
 * background.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TutorSubject> subjects = new ArrayList<TutorSubject>();
	private List<TutorSubject> selectedSubjects = new ArrayList<TutorSubject>();

	public SubjectAdapter(Context context, List<TutorSubject> subjects, List<TutorSubject> selectedSubjects) {
		this.inflater = LayoutInflater.from(context);
		this.subjects = subjects;
		this.selectedSubjects = selectedSubjects;
	}

	/**
	 * Returns the live list, which the item click listener indexes by row position.
	 */
	public List<TutorSubject> getSubjects() {
		return subjects;
	}

	@Override
	public int getCount() {
		return this.subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return this.subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectViewHolder subjectViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_tutor_choose_subject_item, null);
			subjectViewHolder = new SubjectViewHolder();
			subjectViewHolder.titleView = (TextView) convertView.findViewById(R.id.text_subject);
			// Saved at inflation, before any selection colour is applied, so it can be restored
			// when the view is reused.
			subjectViewHolder.defaultBackground = convertView.getBackground();
			convertView.setTag(subjectViewHolder);
		} else {
			subjectViewHolder = (SubjectViewHolder) convertView.getTag();
		}

		TutorSubject subject = subjects.get(position);
		subjectViewHolder.titleView.setText(subject.getSubjectName());

		// 判断是否需要选中背景色
		convertView.setBackgroundDrawable(subjectViewHolder.defaultBackground);
		// The reset above is needed because a recycled view may still carry the selected
		// background from another row; this loop then overrides it on an id match.
		for (TutorSubject selected : selectedSubjects) {
			if (selected.getId() == subject.getId()) {
				convertView.setBackgroundResource(R.drawable.bg_tutor_subject_item_selected);
			}
		}

		return convertView;
	}

	static class SubjectViewHolder {
		TextView titleView;
		Drawable defaultBackground;
	}
}
