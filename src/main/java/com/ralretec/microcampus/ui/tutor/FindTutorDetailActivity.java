/*
 * Shows one tutoring post, parsed from the "data" JSON extra of the launching intent, and lets the
 * viewer start a chat with its poster. initData wires the views, parses the extra into the static
 * tutorInfo and prepares the avatar loader before setViewShow fills the fields, so the views and
 * loader must exist by then. Because tutorInfo and chatButton are static, the static startChat
 * works without an instance but reads whichever post the latest getIntentData parsed. startChat
 * sends a request with format 5 and the tutor's ids, then opens ChatActivity with type 2 for the
 * poster.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.api.MessageApi;
import com.ralretec.microcampus.api.RequestParams;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.SubjectInfo;
import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.microcampus.ui.tutor.model.TutorUser;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.ConnectivityUtils;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class FindTutorDetailActivity extends HeaderBaseActivity {
	
	private ImageView avatarView;
	private ImageView genderIcon;
	private TextView userNameText;
	private ImageView verifyIcon;
	private TextView titleText;
	private TextView timeText;
	private TextView gradeText;
	private TextView subjectText;
	private TextView tutorTimeText;
	private TextView addressText;
	private TextView contactText;
	private TextView otherText;
	/**
	 * Static so the static methods can reach it; any instance of this screen can overwrite it,
	 * which is why onDestroy checks ownership before clearing it.
	 */
	static Button chatButton;
	private TextView priceText;

	/**
	 * Shared with the static startChat; stays null until an intent with a non-empty "data" extra
	 * is parsed, and while null setViewShow fills nothing.
	 */
	private static Tutor tutorInfo;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Value of the intent "type" extra that hides the chat button, so a post shown for preview
	 * offers no contact.
	 */
	private String previewType = "preview";   ///家教预览类型

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
		getIntentData();
		initImageLoader();
		setViewShow();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_tutor_detail;
	}

	@Override
	protected void onResume() {
		// Re-parses the intent extra into tutorInfo so startChat sees this screen's post again
		// after another instance replaced the static; the views are not refilled here.
		getIntentData();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// findViewById returns this activity's own button, so the static is cleared only when no
		// later instance has claimed it.
		if (chatButton != null && chatButton == findViewById(R.id.chat_btn)) {
			chatButton.setOnClickListener(null);
			chatButton = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("家教详情");
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {

		avatarView = (ImageView) findViewById(R.id.user_header_icon);
		genderIcon = (ImageView) findViewById(R.id.user_gender_icon);
		userNameText = (TextView) findViewById(R.id.text_user_name);
		verifyIcon = (ImageView) findViewById(R.id.user_verify_icon);
		titleText = (TextView) findViewById(R.id.text_title);
		timeText = (TextView) findViewById(R.id.text_time);
		priceText = (TextView) findViewById(R.id.text_price);
		gradeText = (TextView) findViewById(R.id.text_tutor_grade);
		subjectText = (TextView) findViewById(R.id.text_tutor_subject);
		tutorTimeText = (TextView) findViewById(R.id.text_tutor_time);
		addressText = (TextView) findViewById(R.id.text_tutor_address);
		contactText = (TextView) findViewById(R.id.text_tutor_contact);
		otherText = (TextView) findViewById(R.id.text_tutor_other);
		chatButton = (Button) findViewById(R.id.chat_btn);
		chatButton.setOnClickListener(new DetailContactClickListener(this));

		// The null test keeps equals from running on a missing extra.
		if(getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals(previewType)){
			chatButton.setVisibility(View.GONE);
		}

	}

	public static void getUserToen(Context context) {
		MessageApi.getUserToken(context, new ContactLoginCallback(context));
	}

	/**
	 * Needs tutorInfo and its user to be set; when offline it only shows a toast and neither sends
	 * nor navigates.
	 */
	public static void startChat(Context context) {

		if(!ConnectivityUtils.isNetworkAvailable()){
			ToastUtils.getInstance().showMessage(context, "请检查网络是否可用");
		}else{
			RequestParams params = new RequestParams();
			params.put("sendUserId", UserPreferences.getInstance().getLoginName());
			params.put("receiverId", String.valueOf(tutorInfo.getUser().getChatId()));
			// Format "5" is the value the private-letter list renders as the "[家教信息]" placeholder.
			params.put("format","5");
			params.put("tutorId", String.valueOf(tutorInfo.getId()));
			params.put("length","0");
			params.put("realUserId", String.valueOf(UserPreferences.getInstance().getCurrentUserId()));
			params.put("source", String.valueOf(tutorInfo.getSource()));
			params.put("data", "");
			params.put("request", "");
			params.put("sendUserType", "9");
			params.put("receiverType", tutorInfo.getUser().getTutorUserType());
			// The request is not awaited; the chat screen opens right after, whatever its outcome.
			MessageApi.sendRequest(context, params, new ContactFailureCallback(context));

			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("id", tutorInfo.getUser().getChatId());
			intent.putExtra("name", tutorInfo.getUser().getName());
			intent.putExtra("receiverType",tutorInfo.getUser().getTutorUserType());
			// Type 2 matches the category given to private-letter recent messages.
			intent.putExtra("type", 2);
			context.startActivity(intent);
		}


	}

	/**
	 * 初始化图片加载器
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// Passes the current options, which start as null, plus the default avatar drawable, and
		// keeps the result for setUserHeader.
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions, R.drawable.avatar_find_default);
	}

	private void getIntentData() {

		String infoStr = getIntent().getStringExtra("data");
		if(!TextUtils.isEmpty(infoStr)){
			tutorInfo = JSON.parseObject(infoStr, Tutor.class);
		}

	}

	private void setViewShow() {
		if(tutorInfo != null){
			TutorUser user = tutorInfo.getUser();
			setUserHeader(user.getAvatar());
			setUserGender(user.getGender());
			userNameText.setText(user.getName());
			// Only the exact string "true" shows the verified badge; any other non-empty value
			// shows unverified, and an empty value leaves the icon as laid out.
			if (!TextUtils.isEmpty(user.getIsVerified())) {
				if (user.getIsVerified().equals("true")) {
					verifyIcon.setBackgroundResource(R.drawable.icon_tutor_verified);
				} else {
					verifyIcon.setBackgroundResource(R.drawable.icon_tutor_unverified);
				}
			}
			// 信息标题
			titleText.setText(tutorInfo.getTitle());
			// 发布时间
			timeText.setText(StringDateUtils.getTutorInfoDetailTime(tutorInfo.getCreateAt()));
			// Strips every literal "null" substring, e.g. "null高一" becomes "高一".
			gradeText.setText(tutorInfo.getGradeName().replace("null", ""));

			StringBuilder sb = new StringBuilder();

			String subStr = "";
			// Builds the first non-empty education name followed by the comma-joined subject
			// names; e.g. (初中, 数学) and (初中, 英语) give "初中数学,英语". An empty list leaves the text
			// empty.
			for(int i=0; i<tutorInfo.getSubjects().size(); i++){
				List<SubjectInfo> subList = tutorInfo.getSubjects();
				if(TextUtils.isEmpty(subStr)){
					subStr = subList.get(i).getEducationName();
				}
				sb.append(subList.get(i).getSubjectName());
				// Same as i < size-1: a comma follows every name but the last.
				if(subList.size() > 1 && i < subList.size()-1){
					sb.append(",");
				}
			}
			subStr += sb.toString();
			subjectText.setText(subStr);
			tutorTimeText.setText(tutorInfo.getTutorTime());
			addressText.setText(tutorInfo.getAddress());
			contactText.setText(tutorInfo.getContactNum());
			otherText.setText(tutorInfo.getNotes());

			String priceStr = "";
			if(!TextUtils.isEmpty(tutorInfo.getPrice())){
				priceStr = tutorInfo.getPrice() + "元/小时";
			}
			// The negotiable note is only appended to a stated price; e.g. price "80" with
			// negotiable 1 gives "80元/小时  可商议".
			if(tutorInfo.getNegotiable() == 1 && !TextUtils.isEmpty(priceStr)){
				priceStr += "  可商议";
			}
			// With no price at all, "面议" is shown whatever the negotiable flag is.
			if(TextUtils.isEmpty(priceStr)){
				priceStr = "面议";
			}
			priceText.setText(priceStr);
		}
	}

	/**
	 * 设置用户头像
	 */
	private void setUserHeader(String uri){
		// An empty uri leaves the avatar view with its layout default.
		if(!TextUtils.isEmpty(uri)){
			imageLoader.displayImage(uri, avatarView, displayOptions);
		}
	}

	private void setUserGender(String gender){
		if(!TextUtils.isEmpty(gender)){
			genderIcon.setVisibility(View.VISIBLE);
			// Accepts English and Chinese values; any other non-empty value leaves the icon
			// visible with its layout background.
			if (gender.equals("girl") || gender.equals("女")) {
				genderIcon.setBackgroundResource(R.drawable.icon_user_gender_female_big);
			} else if (gender.equals("boy") || gender.equals("男")){
				genderIcon.setBackgroundResource(R.drawable.icon_user_gender_male_big);
			}
		}else{
			genderIcon.setVisibility(View.GONE);
		}
	}

}
