/*
 * Shows the signed-in user's profile, first from the JSON cached under "user_data" plus the user
 * id, then from a server read with action "1". Each row's click listener opens a picker or editor.
 * onActivityResult maps the returned request code to a server action code and calls updateUserInfo
 * with the new value and an update task. The avatar path runs album or camera, then
 * CropImageActivity, then an upload whose result goes to AvatarUploadCallback. refreshViews
 * redraws every row from the shared userProfile field.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.FindInfoStore;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.CropImageActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.GenderChooserPopup;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.io.IOException;

/**
 * 个人资料：显示并修改头像、姓名、性别、签名、学院、班级、入学时间、学历、情感状态、星座
 */
public class UserInfoActivity extends HeaderBaseActivity implements GenderChooserPopup.GenderCallback {

	/**
	 * Avatar request codes; they must stay distinct from the literal codes 0, 4, 7, 8, 9, 11, 12
	 * and 13 in onActivityResult, because one switch handles all of them.
	 */
	private static final int CHOOSE_PHOTO = 1;
	private static final int TAKE_PHOTO = 2;
	private static final int CROP_IMAGE = 3;

	LinearLayout parentLayout;// 性别弹出框的遮罩
	View contentView;// 选择头像时的遮罩
	ImageView avatarView;
	TextView nameView;
	TextView genderView;
	TextView signatureView;
	TextView schoolView;
	TextView facultyView;
	TextView classesView;
	TextView entranceYearView;
	TextView educationView;
	TextView emotionView;
	TextView constellationView;

	/**
	 * Starts empty rather than null so setGender can call equals before any profile is loaded.
	 */
	String gender = "";
	/**
	 * Each holds the value most recently returned by its editor, stored just before it is
	 * submitted.
	 */
	String newName;
	String newSignature;
	String classes;
	String faculty;
	String entranceYear;
	String educationBg;
	String emotionStatus;
	String constellation;

	UserProfile userProfile;
	UserPreferences userPreferences = UserPreferences.getInstance();
	AppPreferences appPreferences = AppPreferences.getInstance();
	FindInfoStore findInfoDAO;
	ImageCaptureHelper imageCaptureHelper;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Views must be bound before refreshViews runs, or every setText call would hit a null
		// field.
		bindViews();
		// 返回时调用方刷新其显示的个人资料
		setResult(RESULT_OK);
		// 先显示缓存的资料，再向服务器请求最新资料
		String cache = appPreferences.getExternalInformation("user_data" + userPreferences.getCurrentUserId());
		// An empty cache yields a blank UserProfile so refreshViews still has an object; for user
		// id 42 the key is user_data42, the same key UserInfoFragment reads.
		userProfile = TextUtils.isEmpty(cache) ? new UserProfile() : JSON.parseObject(cache, UserProfile.class);
		refreshViews();
		// This is a read with a null value, so updateUserInfo shows no submit dialog and the
		// loading dialog is opened here instead.
		showProgressDialog("正在加载...", false, true);
		updateUserInfo("1", null, new UserDetailUpdateTask(this, "1"));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.user_info_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("个人资料");
	}

	private void bindViews() {
		parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
		contentView = parentLayout;
		avatarView = (ImageView) findViewById(R.id.user_info_avatar);
		nameView = (TextView) findViewById(R.id.user_info_name);
		genderView = (TextView) findViewById(R.id.user_info_gender);
		signatureView = (TextView) findViewById(R.id.user_info_signature);
		schoolView = (TextView) findViewById(R.id.user_info_school);
		facultyView = (TextView) findViewById(R.id.user_info_faculty);
		classesView = (TextView) findViewById(R.id.user_info_classes);
		entranceYearView = (TextView) findViewById(R.id.user_info_entrance_year);
		educationView = (TextView) findViewById(R.id.user_info_education);
		emotionView = (TextView) findViewById(R.id.user_info_emotion);
		constellationView = (TextView) findViewById(R.id.user_info_constellation);

		findViewById(R.id.layout_avatar).setOnClickListener(new AvatarClickListener(this));
		findViewById(R.id.layout_name).setOnClickListener(new NameClickListener(this));
		findViewById(R.id.layout_gender).setOnClickListener(new GenderClickListener(this));
		findViewById(R.id.layout_signature).setOnClickListener(new SignatureClickListener(this));
		findViewById(R.id.layout_school).setOnClickListener(new SchoolClickListener(this));
		findViewById(R.id.layout_faculty).setOnClickListener(new FacultyClickListener(this));
		findViewById(R.id.layout_classes).setOnClickListener(new ClassesClickListener(this));
		findViewById(R.id.layout_entrance_year).setOnClickListener(new BirthYearClickListener(this));
		findViewById(R.id.layout_education).setOnClickListener(new EducationClickListener(this));
		findViewById(R.id.layout_emotion).setOnClickListener(new WheelInputClickListener(this));
		findViewById(R.id.layout_constellation).setOnClickListener(new ConstellationClickListener(this));
	}

	/**
	 * 按userProfile刷新界面
	 */
	final void refreshViews() {
		// A missing gender becomes empty text so the equals checks in setGender never run on null.
		gender = userProfile.getGender() == null ? "" : userProfile.getGender();
		setGender();
		nameView.setText(userProfile.getName());
		signatureView.setText(userProfile.getSignature());
		schoolView.setText(userProfile.getCampusName());
		facultyView.setText(userProfile.getFaclty());
		classesView.setText(userProfile.getClasses());
		// Appends 年 only when a year is stored, so an empty year shows nothing rather than a lone
		// suffix.
		entranceYearView.setText(TextUtils.isEmpty(userProfile.getEntranceYear()) ? ""
				: userProfile.getEntranceYear() + "年");
		educationView.setText(userProfile.getEducationBg());
		emotionView.setText(userProfile.getEmotionStatus());
		constellationView.setText(userProfile.getConstellation());
		// Without a logo address the bundled default avatar is shown.
		if (TextUtils.isEmpty(userProfile.getLogo())) {
			setDefaultHader();
		} else {
			UserViewHelper.getInstance().setUserLogo(userProfile.getLogo(), avatarView);
		}
	}

	final void setGender() {
		// Accepts three encodings of each gender (English word, digit, Chinese character);
		// anything else, empty included, blanks the row.
		if (gender.equals("boy") || gender.equals("0") || gender.equals("男")) {
			genderView.setText("男");
		} else if (gender.equals("girl") || gender.equals("1") || gender.equals("女")) {
			genderView.setText("女");
		} else {
			genderView.setText("");
		}
	}

	final void setDefaultHader() {
		avatarView.setImageResource(R.drawable.avatar_find_default);
	}

	@Override
	public void onGenderSelected(String value) {
		// Set locally before the request is sent, ahead of any server reply.
		gender = value;
		// Any value other than 男 is sent as girl.
		updateUserInfo("3", value.equals("男") ? "boy" : "girl", new UserInfoUpdateTask(this, "3"));
	}

	/**
	 * action选择要修改的资料，"1"为读取全部资料
	 */
	private void updateUserInfo(String action, String value, RequestCallback callback) {
		// A non-null value means a change is being submitted; null is the read-all case, whose
		// caller opens its own dialog.
		if (value != null) {
			showProgressDialog("正在提交...", false, true);
		}
		RequestHeader header = new RequestHeader();
		// The action code selects which field the server reads or writes; value is added only for
		// writes.
		header.getExtra().put("action", action);
		if (value != null) {
			header.getExtra().put("value", value);
		}
		new UserInfoLoader().requestUserInfo(header, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or editor changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Request codes differ from action codes: for example request 0 (entrance year) sends
		// action 10, request 11 (emotion) sends action 5 and request 13 (education) sends action
		// 12.
		switch (requestCode) {
		case 0:// 入学时间
			// Requests 0, 11, 12 and 13 return their choice under the extra "key"; the text rows
			// use an extra named after the field.
			entranceYear = data.getStringExtra("key");
			updateUserInfo("10", entranceYear, new UserDetailUpdateTask(this, "10"));
			break;
		case 4:// 姓名
			newName = data.getStringExtra("name");
			// Name, signature, class and faculty use UserInfoUpdateTask; entrance year, emotion,
			// constellation and education use UserDetailUpdateTask, as does the initial read.
			updateUserInfo("2", newName, new UserInfoUpdateTask(this, "2"));
			break;
		case 7:// 签名档
			newSignature = data.getStringExtra("signature");
			updateUserInfo("7", newSignature, new UserInfoUpdateTask(this, "7"));
			break;
		case 8:// 班级
			classes = data.getStringExtra("classes");
			updateUserInfo("8", classes, new UserInfoUpdateTask(this, "8"));
			break;
		case 9:// 学院
			faculty = data.getStringExtra("faculty");
			updateUserInfo("9", faculty, new UserInfoUpdateTask(this, "9"));
			break;
		case 11:// 情感状态
			emotionStatus = data.getStringExtra("key");
			updateUserInfo("5", emotionStatus, new UserDetailUpdateTask(this, "5"));
			break;
		case 12:// 星座
			constellation = data.getStringExtra("key");
			updateUserInfo("6", constellation, new UserDetailUpdateTask(this, "6"));
			break;
		case 13:// 学历
			educationBg = data.getStringExtra("key");
			updateUserInfo("12", educationBg, new UserDetailUpdateTask(this, "12"));
			break;
		case CHOOSE_PHOTO:
			// Album photos are cropped with angle 0 and not marked as camera shots, so
			// CropImageActivity never rewrites the album file.
			startCrop(getPhotoPath(data.getData()), 0, false);
			break;
		case TAKE_PHOTO:
			// The camera image is read from the path ImageCaptureHelper reports, and its EXIF
			// orientation becomes the crop angle so the picture is upright.
			String path = ImageCaptureHelper.getImagePath();
			startCrop(path, getExifDegree(path), true);
			break;
		case CROP_IMAGE:
			// CropImageActivity returns the saved crop's path under output_file_path.
			uploadAvatar(data.getStringExtra("output_file_path"));
			break;
		default:
			break;
		}
	}

	private String getPhotoPath(Uri uri) {
		// content URIs are resolved through the media store's DATA column; any other URI returns
		// its own path.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			String path = null;
			// An empty or missing cursor leaves path null, and that null is passed on to the crop
			// screen.
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// Closed whether or not a row was read.
			if (cursor != null) {
				cursor.close();
			}
			return path;
		}
		return uri.getPath();
	}

	private int getExifDegree(String path) {
		try {
			// A missing tag reads as ORIENTATION_NORMAL and gives 0; flipped and transposed
			// orientations also fall through to 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An unreadable file is treated as unrotated rather than stopping the crop.
			return 0;
		}
	}

	private void startCrop(String path, int angle, boolean isCamera) {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.putExtra("src_file_path", path);
		// A fixed file name under the head directory, so each new crop overwrites the previous
		// one.
		intent.putExtra("dest_file_path", ImageFileUtils.getHeadDir() + "header_tmp.jpg");
		// Asks CropImageActivity to decode the source with a long side of at least about 300
		// pixels.
		intent.putExtra("long_side_length", 300);
		intent.putExtra("angle", angle);
		intent.putExtra("is_camera", isCamera);
		startActivityForResult(intent, CROP_IMAGE);
	}

	/**
	 * 上传裁剪后的头像，结果由AvatarUploadCallback处理
	 */
	private void uploadAvatar(String path) {
		// Shows the cropped local file at once, before the upload completes.
		UserViewHelper.getInstance().setUserLogo("file://" + path, avatarView);
		showProgressDialog("正在上传头像...", false, false);
		// Sends the crop's file path together with the user's permit.
		new UserInfoLoader().loadUserInfo(userPreferences.getUserPermit(), path, new AvatarUploadCallback(this));
	}
}
