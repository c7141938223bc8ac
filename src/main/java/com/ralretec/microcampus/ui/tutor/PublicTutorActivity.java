/*
 * Lets a user publish a new tutoring post, or edit an existing one whose JSON arrives in the
 * "data" extra and prefills the form. Subjects are picked in ChooseSubjectActivity from cached
 * tutor conditions; when none are cached, a load request with action "1" is sent instead. Pressing
 * publish runs validateForm, which checks the fields in order and fills publishDto, then
 * checkProfileIncomplete. The post is sent as action "3" only when both return empty strings.
 * selectedSubjects and selectedGrades are parallel lists: the grade at index i belongs to the
 * subject at index i.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.api.MessageApi;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.SubjectInfo;
import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.microcampus.ui.tutor.model.TutorOptions;
import com.ralretec.microcampus.ui.tutor.model.TutorPost;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicTutorActivity extends HeaderBaseActivity {

	private EditText titleEdit;
	private TextView subjectText;
	private EditText priceEdit;
	private RelativeLayout subjectLayout;
	private EditText phoneEdit;
	private EditText expectTimeEdit;
	private EditText introEdit;
	private Button publishButton;
	CheckBox negotiableBox;

	/**
	 * Starts true for a new post; the edit branch of initViews overwrites it from the loaded
	 * tutor.
	 */
	boolean negotiable = true;
	/**
	 * Replaced by loadTutorCondition with whatever the cached file yields.
	 */
	TutorOptions tutorCondition = new TutorOptions();
	private List<TutorSubject> selectedSubjects = new ArrayList<TutorSubject>();
	private List<String> selectedGrades = new ArrayList<String>();

	private String title;
	private String notes;
	private String phone;
	private String price;

	private String expectTime;
	Tutor editingTutor = null;
	/**
	 * Rebuilt on every validateForm call, so a second tap does not add to the subject ids
	 * collected on the first.
	 */
	private TutorPost publishDto = null;

	/**
	 * Requests a login token, and LoginTokenCallback handles the result.
	 */
	public static void getUserToen(Context context) {
		MessageApi.getUserToken(context,
				new LoginTokenCallback(context));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		getIntentData();

		initViews();

		loadTutorCondition();

		// A token is fetched only when none is stored and the preferences mark the user's tutor
		// flag as "1".
		if (TextUtils
				.isEmpty(UserPreferences.getInstance().getAccessToken())) {
			if (UserPreferences.getInstance().getHasTutor().equals("1")) {
				getUserToen(PublicTutorActivity.this);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_tutor_publish;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("发布家教");
	}

	private void getIntentData() {
		Intent intent = getIntent();
		String json = intent.getStringExtra("data");
		if (!TextUtils.isEmpty(json)) {
			// This runs before initViews, which prefills the form only when a tutor was parsed
			// here.
			editingTutor = JSON.parseObject(json, Tutor.class);
		}
	}

	private void initViews() {
		titleEdit = (EditText) findViewById(R.id.edit_title);
		subjectText = (TextView) findViewById(R.id.adept_subject_title);
		priceEdit = (EditText) findViewById(R.id.edit_price);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		expectTimeEdit = (EditText) findViewById(R.id.edit_expect_time);
		introEdit = (EditText) findViewById(R.id.introduction_edit);
		publishButton = (Button) findViewById(R.id.publish_btn);
		negotiableBox = (CheckBox) findViewById(R.id.checkbox);
		subjectLayout = (RelativeLayout) findViewById(R.id.subject_layout);

		publishButton.setOnClickListener(new ActionClickListener());
		subjectLayout.setOnClickListener(new ActionClickListener());
		negotiableBox
				.setOnCheckedChangeListener(new PublicTutorAnonymousCheckListener(
						this));
		if (editingTutor != null) {
			titleEdit.setText(editingTutor.getTitle());
			setSelectSubject(editingTutor.getSubjects());
			priceEdit.setText(editingTutor.getPrice());
			// The flag and the checkbox drawable are set together here so both match the loaded
			// post.
			negotiableBox.setChecked(editingTutor.getNegotiable() == 1);
			if (editingTutor.getNegotiable() == 1) {
				negotiable = true;
				negotiableBox.setButtonDrawable(R.drawable.checkbox_checked);
			} else {
				negotiable = false;
				negotiableBox.setButtonDrawable(R.drawable.checkbox_unchecked);
			}
			phoneEdit.setText(editingTutor.getContactNum());
			expectTimeEdit.setText(editingTutor.getTutorTime());
			introEdit.setText(editingTutor.getNotes());
		}
	}

	private void setSelectSubject(List<SubjectInfo> subjects) {
		StringBuilder builder = new StringBuilder();
		// Each subject becomes its education name followed by its subject name, joined by commas.
		// For example, two entries give "AX,BY" and one gives "AX", with no trailing comma.
		for (int i = 0; i < subjects.size(); i++) {
			SubjectInfo subjectInfo = subjects.get(i);
			builder.append(subjectInfo.getEducationName()).append(
					subjectInfo.getSubjectName());
			if (subjects.size() > 1 && i < subjects.size() - 1) {
				builder.append(",");
			}
			TutorSubject tutorSubject = new TutorSubject();
			tutorSubject.setId(subjectInfo.getSubjectId());
			tutorSubject.setSubjectName(subjectInfo.getSubjectName());
			// Appends to the existing lists rather than replacing them, which keeps subjects and
			// grades aligned by index.
			selectedSubjects.add(tutorSubject);
			selectedGrades.add(subjectInfo.getEducationName());
		}
		subjectText.setText(builder.toString());
	}

	private void loadTutorCondition() {
		// The cache file name comes from a string resource; the null and size checks in onClick
		// cover an empty or missing result.
		tutorCondition = StringDateUtils.readUserJsonFile(
				this, R.string.tutor_condition_file, TutorOptions.class);
	}

	private class ActionClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.subject_layout:
				// With cached subjects the chooser opens at once; otherwise the subject list is
				// fetched over the network first.
				if (tutorCondition != null
						&& tutorCondition.getSubjects() != null
						&& tutorCondition.getSubjects().size() != 0) {
					openSubjectChooser();
				} else {
					loadSubjects();
				}
				break;
			case R.id.publish_btn:
				// 验证参数
				String errMsg = validateForm();
				// A non-empty message means a field failed; it is shown as a toast and nothing is
				// sent.
				if (!TextUtils.isEmpty(errMsg)) {
					ToastUtils.getInstance().showMessage(
							PublicTutorActivity.this, errMsg);
					return;
				}
				// The profile check runs only after the form passes, and a missing profile item
				// opens a dialog instead of publishing.
				String validateResult = checkProfileIncomplete();
				if (TextUtils.isEmpty(validateResult)) {
					publishTutor();
				} else {
					showErrorDialog(validateResult);
				}
				break;
			default:
				break;
			}
		}
	}

	private boolean isNotEmpty(String str) {
		return TextUtils.isEmpty(str) ? false : true;
	}

	/**
	 * Returns the message of the first failing check, or "" when every check passes. Along the way
	 * it stores the field values in publishDto, which publishTutor then sends.
	 */
	private String validateForm() {

		publishDto = new TutorPost();
		title = titleEdit.getText().toString();
		if (!isNotEmpty(title)) {
			return "标题不能为空";
		}

		// Counts characters, so a five-character title is rejected and a six-character one passes.
		if (title.length() < 6) {
			return "标题至少6个字";
		}
		for (int i = 0; i < selectedSubjects.size(); i++) {
			publishDto.getSubjectIds().add(selectedSubjects.get(i).getId());
		}

		// Subject ids are copied from the current selection, and an empty selection is rejected
		// here.
		if (publishDto.getSubjectIds() == null
				|| publishDto.getSubjectIds().size() == 0) {
			return "擅长科目不能为空";
		}
		publishDto.setTitle(title);

		expectTime = expectTimeEdit.getText().toString();
		if (!isNotEmpty(expectTime)) {
			return "辅导时间不能为空";
		}
		publishDto.setTime(expectTime);

		phone = phoneEdit.getText().toString();
		if (!isNotEmpty(phone)) {
			return "联系电话不能为空";
		}

		// Accepts only an 11-digit number made of one of the listed three-digit prefixes followed
		// by exactly eight digits; the whole string must match.
		Pattern p = Pattern
				.compile(
						"^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|17[6|7|8]|18[0-9])\\d{8}$",
						Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(phone);
		if (!m.matches()) {
			return "请输入正确的手机号";
		}
		publishDto.setContactNum(phone);

		// Notes and price are not validated and may be empty.
		notes = introEdit.getText().toString();
		publishDto.setNotes(notes);

		price = priceEdit.getText().toString();
		publishDto.setPrice(price);

		int negotiableValue = negotiable == true ? 1 : 0;
		publishDto.setNegotiable(negotiableValue);
		// Without a login name the chat id cannot be set, so this starts a token request and
		// returns a busy message, which aborts this publish attempt.
		if (TextUtils.isEmpty(UserPreferences.getInstance().getLoginName())) {
			// 获取token
			getUserToen(PublicTutorActivity.this);
			return "网络繁忙，请稍后重试！";
		}
		// The login name is parsed as a long, so it must be numeric.
		publishDto.setChatId(Long.valueOf(UserPreferences.getInstance()
				.getLoginName().isEmpty() ? "0" : UserPreferences.getInstance()
				.getLoginName()));
		if (editingTutor != null) {
			// Carries the edited post's id so the request refers to that post.
			publishDto.setTutorId(editingTutor.getId());
		}
		return "";
	}

	private void showErrorDialog(String errorMessage) {
		PromptDialog dialog = new PromptDialog(this, "提示", errorMessage,
				getString(R.string.no), "去完善");
		dialog.setMyDialogInterface(new PublicTutorUserInfoDialogListener(this));
		dialog.show();
	}

	/**
	 * Lists the missing profile items (school, faculty, entrance year) joined by "、" inside
	 * "您还没有填写…信息", and returns "" when all three are set. For example, a missing faculty and year
	 * give "您还没有填写院系、入学年份信息".
	 */
	private String checkProfileIncomplete() {
		UserPreferences pref = UserPreferences.getInstance();
		String errMsg = "";
		StringBuilder builder = new StringBuilder();
		if (TextUtils.isEmpty(pref.getCampusName())) {
			builder.append("学校");
		}

		if (TextUtils.isEmpty(pref.getUserFaculty())) {
			if (!TextUtils.isEmpty(builder.toString())) {
				builder.append("、").append("院系");
			} else {
				builder.append("院系");
			}
		}

		if (TextUtils.isEmpty(pref.getEntranceYear())) {
			if (!TextUtils.isEmpty(builder.toString())) {
				builder.append("、").append("入学年份");
			} else {
				builder.append("入学年份");
			}
		}

		if (!TextUtils.isEmpty(builder.toString())) {
			builder.append("信息");
			return "您还没有填写" + builder.toString();
		}
		return errMsg;
	}

	final void openSubjectChooser() {
		// Sends the available subjects and the current selection as JSON so the chooser can show
		// earlier choices; the request code is 0.
		Intent intent = new Intent(this, ChooseSubjectActivity.class);
		if (tutorCondition != null && tutorCondition.getSubjects() != null) {
			String json = JSON.toJSONString(tutorCondition.getSubjects());
			intent.putExtra("data", json);
		}
		String selectSubject = JSON.toJSONString(selectedSubjects);
		intent.putExtra("selectSubject", selectSubject);

		String selectGrade = JSON.toJSONString(selectedGrades);
		intent.putExtra("selectGrade", selectGrade);
		startActivityForResult(intent, 0);
	}

	private void publishTutor() {
		showProgressDialog("正在发布..", false, true);
		RequestHeader requestHeader = new RequestHeader();
		// The serialized publishDto travels under "publishTutorDto" with action "3", and
		// PublicTutorPublishCallback receives the reply.
		requestHeader.getExtra().put("action", "3");
		requestHeader.getExtra().put("publishTutorDto",
				JSON.toJSONString(publishDto));
		new TutorCommandSender().sendTutorCommand(requestHeader,
				new PublicTutorPublishCallback(this));
	}

	private void loadSubjects() {

		showProgressDialog("正在加载..", false, true);

		RequestHeader requestHeader = new RequestHeader();
		// Action "1" requests the tutor conditions, and TutorConditionLoadCallback receives them.
		requestHeader.getExtra().put("action", "1");

		new TutorCommandSender().sendTutorCommand(requestHeader,
				new TutorConditionLoadCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both lists are replaced wholesale from the chooser's JSON; a cancelled chooser leaves
		// the previous selection as it was.
		if (resultCode == RESULT_OK) {
			String selectSubject = data.getStringExtra("selectSubject");
			String selectGrade = data.getStringExtra("selectGrade");
			selectedSubjects = JSON.parseArray(
					selectSubject, TutorSubject.class);
			selectedGrades = JSON.parseArray(selectGrade,
					String.class);
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < selectedSubjects.size(); i++) {
				TutorSubject s = selectedSubjects.get(i);
				// Grades are read by the same index as subjects, so the grade list must be at
				// least as long as the subject list.
				builder.append(selectedGrades.get(i)).append(
						s.getSubjectName());
				if (selectedSubjects.size() > 1
						&& i < selectedSubjects.size() - 1) {
					builder.append(",");
				}
			}
			subjectText.setText(builder.toString());
		} else {
			return;
		}
	}

}
