package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.tutor.model.TutorEducation;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科目Activity
 */
public class ChooseSubjectActivity extends Activity implements View.OnClickListener {
	List<TutorSubject> selectedSubjects = new ArrayList<TutorSubject>();
	
	private  List<TutorEducation> subjectList = new ArrayList<TutorEducation>();
	
	List<String> selectedGrades = new ArrayList<String>();

	private Button sureButton;
	private LinearLayout subjectContainer;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_tutor_choose_subject);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.choose_subject_layout).setOnTouchListener(new FinishOnTouchListener(this));
		getIntentData();
		buildSubjectViews();
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		subjectList = JSON.parseArray(intent.getStringExtra("data"), TutorEducation.class);
		selectedSubjects =  JSON.parseArray(intent.getStringExtra("selectSubject"), TutorSubject.class);
		selectedGrades =  JSON.parseArray(intent.getStringExtra("selectGrade"), String.class);
		if(subjectList==null)
			subjectList = new ArrayList<TutorEducation>();
		if(selectedSubjects==null)
			selectedSubjects = new ArrayList<TutorSubject>();
	}
	
	// 去掉不限这一选项
	private void stripUnlimitedOption(TutorEducation education) {
		int i=0;
		boolean found = false;
		for(i=0;i<education.getDatas().size();i++){
			if(education.getDatas().get(i).getId()==0){
				found = true;
				break;
			}
		}
		if(found)
			education.getDatas().remove(i);
	}
	
	// 构建科目view
	private void buildSubjectViews() {
		sureButton = (Button) findViewById(R.id.sure_btn);
		sureButton.setOnClickListener(this);
		subjectContainer = (LinearLayout) findViewById(R.id.subject_view_layout);
		for(int i=0;i<subjectList.size();i++){
			TutorEducation education = subjectList.get(i);
			if(education.getEducationId()==0 || education.getEducationName().contains("不限"))
				continue;
			stripUnlimitedOption(education);
			View view = View.inflate(this, R.layout.find_tutor_choose_subject_view, null);
			TextView subjectName = (TextView) view.findViewById(R.id.subject_text);
			subjectName.setText(education.getEducationName());
			GridView subjectGrid = (GridView) view.findViewById(R.id.subject_grid);
			SubjectAdapter subjectAdapter = new SubjectAdapter(this, education.getDatas(), selectedSubjects);
			subjectGrid.setAdapter(subjectAdapter);
			subjectGrid.setOnItemClickListener(new SubjectItemClickListener(this, subjectAdapter, education));
			AppUiUtils.setGridViewHeightBasedOnChildren(subjectGrid, 0);
			subjectContainer.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("selectSubject", JSON.toJSONString(selectedSubjects));
		intent.putExtra("selectGrade",  JSON.toJSONString(selectedGrades));
		setResult(RESULT_OK, intent);
		finish();
	}
}
