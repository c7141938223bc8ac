/*
 * Shows one published tutor entry that arrives as JSON in the intent. initData sets up the image
 * loader, and then loadDetails parses the data extra into publishInfo, fills every view, and
 * decides button visibility from the status and the details flag. The stop and edit buttons get
 * listeners bound to this activity. stopPublish sends a command with action 4 and the entry id
 * through TutorCommandSender, and StopPublishCallback handles the reply.
 */
package com.ralretec.microcampus.ui.tutor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.microcampus.ui.tutor.model.SubjectInfo;
import com.ralretec.microcampus.ui.tutor.model.TutorUser;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class TutorMyPublishDetailActivity extends HeaderBaseActivity {

	// 头像用户姓名情况
	private ImageView avatarView;
	private ImageView genderView;
	private TextView nameView;
	private TextView titleView; // 标题
	private TextView timeView; // 发表日期
	private TextView courseView; // 辅导科目
	private TextView moneyView; // 费用
	private TextView timeTextView; // 时间
	private TextView contactView;
	private TextView otherView; // 其他备注
	private TextView campusView;
	private TextView facultyView;
	private TextView graderView;
	private Button stopButton;
	private Button replayButton;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	// 当前点击的条目
	int position;
	/**
	 * Copied from publishInfo in loadDetails, and stays 0 until then.
	 */
	int status = 0;
	
	//发布详情
	Tutor publishInfo = null;
	@Override
	protected int getLayoutId() {
		return R.layout.find_tutor_publish_student;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("发布详情");
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The loader and display options must exist before loadDetails, which uses them for the
		// avatar.
		initImageLoader();
		loadDetails();
	}

	@Override
	protected void initBackButton() {
		// The back view gets the back drawable, an empty label and a listener bound to this
		// activity.
		actionBar.setBackView(R.drawable.actionbar_back, "",new BackClickListener(this));
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Built with the default avatar drawable passed in.
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions,
				R.drawable.avatar_find_default);
	}

	/**
	 * 将传送过来的值显示
	 */
	private void loadDetails() {
		// The data extra must hold a Tutor JSON object, because publishInfo is used below without
		// a null check.
		String data = getIntent().getStringExtra("data");
		publishInfo = JSON.parseObject(data, Tutor.class);

		// The position defaults to 0 when the extra is absent.
		position = getIntent().getIntExtra("position", 0);
		status  = publishInfo.getStatus();
		
		avatarView = (ImageView) findViewById(R.id.user_avater);
		genderView = (ImageView) findViewById(R.id.user_gender);
		nameView = (TextView) findViewById(R.id.user_name);
		titleView = (TextView)findViewById(R.id.text_title);
		timeView = (TextView) findViewById(R.id.text_time);
		courseView = (TextView) findViewById(R.id.adept_cource_tv);
		campusView =(TextView)findViewById(R.id.campus_name);
		facultyView = (TextView)findViewById(R.id.faculty);
		graderView = (TextView)findViewById(R.id.grader);
		moneyView = (TextView) findViewById(R.id.expect_money_tv);
		timeTextView = (TextView) findViewById(R.id.expect_time_tv);
		contactView = (TextView) findViewById(R.id.text_tutor_contact);
		otherView = (TextView) findViewById(R.id.text_tutor_other);
		stopButton = (Button)findViewById(R.id.stop_publish);
		
		// Status 0 hides the stop button but keeps its space (INVISIBLE); any other status shows
		// it.
		if (publishInfo.getStatus() == 0){
			stopButton.setVisibility(View.INVISIBLE);
		}else {
			stopButton.setVisibility(View.VISIBLE);
		}
		stopButton.setOnClickListener(new StopPublishClickListener(this));
		replayButton = (Button) findViewById(R.id.replay_publish);
		replayButton.setOnClickListener(new EditPublishClickListener(this));
		// The flag defaults to false, so the edit button is hidden only when a caller sets it to
		// true.
		boolean isFromSelf = getIntent().getBooleanExtra("details", false);
		if(isFromSelf){
			//隐藏编辑按钮
			replayButton.setVisibility(View.GONE);
		}
		
		// User views are filled only when the entry carries a user; otherwise they keep their
		// layout defaults.
		TutorUser tutorUser = publishInfo.getUser();
		if(null != tutorUser){
			imageLoader.displayImage(tutorUser.getAvatar(), avatarView, this.displayOptions);
			nameView.setText(tutorUser.getName());
			// getGender must be non-null here. 男 or boy picks the male icon, 女 or girl picks the
			// female one, and any other value hides the icon but keeps its space.
			if(tutorUser.getGender().equals("男")||tutorUser.getGender().equals("boy")){
				genderView.setImageResource(R.drawable.icon_user_gender_male_big);
				genderView.setVisibility(View.VISIBLE);
			}else if(tutorUser.getGender().equals("女")||tutorUser.getGender().equals("girl")){
				genderView.setImageResource(R.drawable.icon_user_gender_female_big);
				genderView.setVisibility(View.VISIBLE);
			}else{
				genderView.setVisibility(View.INVISIBLE);
				
			}
			
			// Campus and faculty are removed from the layout (GONE) when empty, unlike the gender
			// icon.
			if (!TextUtils.isEmpty(tutorUser.getCampus())){
				campusView.setText(tutorUser.getCampus());
				campusView.setVisibility(View.VISIBLE);
			}else{
				campusView.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(tutorUser.getFaculty())){
				facultyView.setText(tutorUser.getFaculty());
				facultyView.setVisibility(View.VISIBLE);
			}else{
				facultyView.setVisibility(View.GONE);
			}
			
			// Concatenation turns a null year into the text null, which the check below hides; a
			// value of 13 shows as 13级.
			String entranceYear = "" + tutorUser.getEntranceYear();
			if(!TextUtils.isEmpty(entranceYear) && !"null".equals(entranceYear)){
				graderView.setText(entranceYear+"级");
				graderView.setVisibility(View.VISIBLE);
			}else{
				graderView.setVisibility(View.GONE);
			}
			
			
		}
		
		timeView.setText(StringDateUtils
				.getTutorInfoDetailTime(publishInfo.getCreateAt()));
		titleView.setText(publishInfo.getTitle());
		// A price of 50 with negotiable 1 gives 50元/小时，可商议. An empty price ignores the negotiable
		// flag and falls back to 面议.
		String price = "";
		if(!TextUtils.isEmpty(publishInfo.getPrice())) {
			price = publishInfo.getPrice() + "元/小时";
		}
		if(publishInfo.getNegotiable() == 1 && !TextUtils.isEmpty(price)) {
			price += "，可商议";
		}
		if(TextUtils.isEmpty(price)) {
			price = "面议";
		}
		moneyView.setText(price);
		// An empty tutor time leaves the view's existing text in place.
		if(!TextUtils.isEmpty(publishInfo.getTutorTime())){
			timeTextView.setText(publishInfo.getTutorTime());
		}
		
		otherView.setText(publishInfo.getNotes());
		contactView.setText(publishInfo.getContactNum());
		courseView.setText(getSubjectName(publishInfo.getSubjects()));
	}

	/**
	 * Joins the education and subject names of each entry, with commas only between entries:
	 * [高中,数学] and [初中,英语] give 高中数学,初中英语, and an empty list gives an empty string.
	 */
	private String getSubjectName(List<SubjectInfo> sub) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < sub.size(); i++) {
			SubjectInfo tutorSubject = sub.get(i);
			
			builder.append(tutorSubject.getEducationName());
			builder.append(tutorSubject.getSubjectName());
			if (sub.size() > 1) {
				if (i < sub.size() - 1) {
					builder.append(",");
				}
			}
		}
		return "" + builder.toString();
	}

	final  void stopPublish(){
		RequestHeader header = new RequestHeader();
		// The action code and the id both go into the header's extra map as strings.
		header.getExtra().put("action", "4");
		header.getExtra().put("tutorId", String.valueOf(publishInfo.getId()));
		
		new TutorCommandSender().sendTutorCommand(header,
				new StopPublishCallback(this));
	}
}
