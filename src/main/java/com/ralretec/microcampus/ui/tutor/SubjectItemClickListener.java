/*
 * Toggles a subject in the chooser's selection on tap and keeps the activity's selectedSubjects
 * and selectedGrades lists in step by index. A tapped subject that is already present, matched by
 * id, is removed from both lists at the same index. Otherwise it is added with the current
 * education name, unless three are already chosen. The tapped row's background is switched
 * directly, not through the adapter.
 */
package com.ralretec.microcampus.ui.tutor;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.tutor.model.TutorEducation;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.zhangshangxiyou.R;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseSubjectActivity activity;
	private final SubjectAdapter adapter;
	private final TutorEducation educationItem;

	SubjectItemClickListener(ChooseSubjectActivity chooseSubjectActivity, SubjectAdapter subjectAdapter, TutorEducation tutorEducation) {
		this.activity = chooseSubjectActivity;
		this.adapter = subjectAdapter;
		this.educationItem = tutorEducation;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean isRemove = false;
		int removePosition = 0;

		// 已经选中的科目
		int selectedCount = activity.selectedSubjects.size();

		for (int j = 0; j < selectedCount; j++) {
			// 如果点击这项已经添加了就移出改项内容
			if (activity.selectedSubjects.get(j).getId() == adapter.getSubjects().get(position).getId()) {
				isRemove = true;
				removePosition = j;
				break;
			}
		}

		// 移除已添加数据
		if (isRemove) {
			activity.selectedSubjects.remove(removePosition);
			view.setBackgroundResource(R.drawable.bg_tutor_subject_item_unselected);
			activity.selectedGrades.remove(removePosition);
		} else {
			// Adding is allowed with 0, 1 or 2 selections, so at most three; with three chosen, a
			// tap on a new subject only shows a toast, but a tap on a chosen one still removes it.
			if (selectedCount < 3) {
				view.setBackgroundResource(R.drawable.bg_tutor_subject_item_selected);
				activity.selectedSubjects.add(adapter.getSubjects().get(position));
				activity.selectedGrades.add(educationItem.getEducationName());
			} else {
				ToastUtils.getInstance().showMessage(activity, "最多只能选择三项哦亲");
			}
		}
	}
}
