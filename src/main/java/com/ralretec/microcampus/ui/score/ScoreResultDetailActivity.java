/*
 * Shows one course record taken from the "score" extra: a headline score and the course name, then
 * title/tip rows built by getData and shown through ScoreDetailAdapter. Views are looked up before
 * getIntentValue, which writes to them. getData reads the fields that getIntentValue copied.
 */
package com.ralretec.microcampus.ui.score;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.microcampus.ui.base.BaseActivity;
import com.ralretec.zhangshangxiyou.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreResultDetailActivity extends BaseActivity {
	
	private CourseScore course;
	
	private String courseName, courseType, year, term,score4,zyxsc,zsc;
	
	private float  score1,score2,score3;
	
	private float credit;
	
	private TextView scoreText,courseText;
	
	private ListView listView;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setContentView(R.layout.score_query_result_detail_activity);
		scoreText = (TextView) findViewById(R.id.textview_score);
		courseText = (TextView) findViewById(R.id.textview_course);
		listView = (ListView) findViewById(R.id.listview_score_query_result_detail);
		
		getIntentValue();
		setListViewShow();
		
	}


	private void setListViewShow() {
		ScoreDetailAdapter adapter=new ScoreDetailAdapter(this, getData());
		listView.setAdapter(adapter);
	}
	
	
	private void getIntentValue() {
		// The extra must hold a CourseScore; every field below is copied from it.
		course = (CourseScore) getIntent().getSerializableExtra("score");
		courseName=course.getCourseName();
		courseType=course.getCourseType();
		credit=course.getCredit();
		score1=course.getScore1();
		score2=course.getScore2();
		score3=course.getScore3();
		score4=course.getScore4();
		year=course.getYear();
		term=course.getTerm();
		zsc=course.getZsc();
		zyxsc=course.getZyxsc();
		
		// Text score4 wins when non-empty; otherwise score1 prints as a float, so 85 shows as
		// "85.0".
		if(TextUtils.isEmpty(score4)){
			BigDecimal  d1 = new BigDecimal(score1);
			scoreText.setText(String.valueOf(score1));
		}else{
			scoreText.setText(score4);
		}
		courseText.setText(courseName);

	}
	
	private List<Map<String, Object>> getData(){
		List<Map<String, Object>> detail_list=new ArrayList<Map<String,Object>>();
		Map<String, Object> map=new HashMap<String, Object>();
		// Type is the only optional row at the top; the credit, resit and retake rows always
		// appear, and an unset float shows as "0.0".
		if(!TextUtils.isEmpty(courseType)){
			map=new HashMap<String, Object>();
			map.put("title", "类型：");
			map.put("tip", courseType);
			detail_list.add(map);
		}
		
		map=new HashMap<String, Object>();
		map.put("title", "学分：");
		map.put("tip", String.valueOf(credit));
		detail_list.add(map);
		
		map=new HashMap<String, Object>();
		map.put("title", "补考成绩：");
		map.put("tip", String.valueOf(score2));
		detail_list.add(map);
		
		map=new HashMap<String, Object>();
		map.put("title", "重修成绩：");
		map.put("tip", String.valueOf(score3));
		detail_list.add(map);
		
		map=new HashMap<String, Object>();
		map.put("title", "学年：");
		// Year and term rows are added even when their value is null.
		map.put("tip", year);
		detail_list.add(map);

		map=new HashMap<String, Object>();
		map.put("title", "学期：");
		map.put("tip", term);
		detail_list.add(map);
		
		// Total time is zsc plus zyxsc, both parsed as floats, so "90" and "30" give a row reading
		// "120.0分钟". The row needs zsc to be set and a sum above 0. Non-numeric text throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(zsc)){
			float fenzhong=Float.valueOf(zsc);
			if(!TextUtils.isEmpty(zyxsc)){
				fenzhong+=Float.valueOf(zyxsc);
			}
			if(fenzhong>0){
				map=new HashMap<String, Object>();
				map.put("title", "总课时：");
				map.put("tip", fenzhong+"分钟");
				detail_list.add(map);
			}
			
		}
		
		// The completed and missed time rows show the raw strings, unparsed, and each appears only
		// when non-empty.
		if(!TextUtils.isEmpty(zsc)){
			map=new HashMap<String, Object>();
			map.put("title", "已修课时：");
			map.put("tip", zsc+"分钟");
			detail_list.add(map);
		}
		
		if(!TextUtils.isEmpty(zyxsc)){
			map=new HashMap<String, Object>();
			map.put("title", "未休课时：");
			map.put("tip", zyxsc+"分钟");
			detail_list.add(map);
		}
		
		return detail_list;
	}
	
}
