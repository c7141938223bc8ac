/*
 * Shows one user's personal homepage: a header with the profile, follow and fan counts and a
 * background image, then a list that switches between a paged feed of posts (FindInfoListAdapter)
 * and a profile and photo-wall view (HomepageDataAdapter). setTitleName reads the intent extras
 * into the userId, follow flag and a FindUser. initData builds the views, asks the server for the
 * first feed page and the full profile, and registers a broadcast receiver that onDestroy
 * unregisters. Server replies come back through small callback objects that are handed this
 * activity. Tapping your own avatar or background starts a pick-or-shoot flow, then a crop step,
 * then an upload. The imageTarget field carries the choice of avatar or background through that
 * flow.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.FindInfoStore;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.CommentPopup;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindPhoto;
import com.ralretec.microcampus.ui.homepage.find.model.FindPhotos;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.ui.homepage.me.UserInfoLoader;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.CropImageActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;
import com.ralretec.microcampus.ui.homepage.more.MomentUploader;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.ConnectivityUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 * 
 */
public class PersonalHomePageActivity extends HeaderBaseActivity implements CommentPopup.SettingMyBgListener,HomepageDataAdapter.PhotoWallListener,ShareResultListener,FindInfoListAdapter.PraiseListener {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to chain picking
	 * or shooting into cropping and then into uploading.
	 */
	private final static int CHOOSE_PHOTO = 1;
	private final static int TAKE_PHOTO = 2;
	private final static int CROP_IMAGE = 3;

	private ActionBar actionBar2;
	private RelativeLayout rootLayout;
	/**
	 * Values for imageTarget. They are set on the click that starts image capture and read again
	 * after cropping, to choose between the avatar upload and the background upload.
	 */
	private static final int USER_HEAD = 0;
	private static final int BG_IMAGE = 1;

	// 全屏幕阴影
	private LinearLayout shadowLayout;
	private Animation showAnimation, hideAnimation;// 动画效果
	// 动态详情喜信帮助类
	private SharePopup homepageHelper;

	/**
	 * list view
	 */
	PullToRefreshListView listView;
	/**
	 * Two adapters share one list view; switchTab swaps between them. The feed adapter is created
	 * in initList, while the photo adapter is created only the first time the data tab opens.
	 */
	FindInfoListAdapter adapter;
	HomepageDataAdapter photoAdapter;

	/**
	 * loading footer
	 */
	View loadMoreView;
	TextView loadMoreText;
	private ProgressBar loadMoreProgress;

	/**
	 * header view
	 */
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	ImageView bgImage; // 个人主页背景
	private TextView dynamicTab; // 动态
	private TextView dataTab; // 资料
	private ImageView tabIndicator; // tab指示箭头

	private ImageView userHeadIcon; // 用户头像
	private ImageView genderImage; // 用户性别
	private TextView nameText; // 用户名
	private TextView campusText; // 学校
	private TextView followText; // 关注
	private TextView fansText; // 粉丝
	private TextView signatureText;// 个性签名
	private ImageView verifyImage;
	private Button followButton;
	private ImageCaptureHelper imageCaptureHelper;
	private UploadphotoBroadcastReceiver uploadReceiver;

	/**
	 * Filled by layoutTabIndicator from the device width; switchTab uses both values to slide the
	 * indicator by half a screen.
	 */
	private int tabWidth; // tab指示箭头宽度
	private int tabOffset; // 指示箭头x轴偏移量
	private int userType; // 用户类型 0:学生，1:非学生

	/**
	 * request info
	 */
	long userId;
	private String name;
	private String campusName;
	private String sex;
	private String avatarUrl;
	/**
	 * selectedTab is the tab shown now. lastTab is the tab shown before the last switchTab call,
	 * so the indicator animates only on a real change.
	 */
	int selectedTab = 0;
	private int lastTab = 0;
	private String selectedImagePath = null;
	/**
	 * True only when the loaded profile has a background URL. On another user's page this gates
	 * the popup that offers to copy that background.
	 */
	private boolean hasHomepageBg = false;

	boolean followed;

	FindUser userInfo;
	UserProfile userProfile;
	FindPhotos photoData = null;

	FindInfoStore findInfoDao = null;
	/**
	 * True while a photo-wall request is paging from a createAt cursor, and false for a first-page
	 * load.
	 */
	boolean loadingPhotos = false;
	private String verifyStatus = "fasle";
	/**
	 * Holds USER_HEAD or BG_IMAGE from the last avatar or background tap. It must still be valid
	 * when the CROP_IMAGE result arrives.
	 */
	private int imageTarget;

	@Override
	protected int getLayoutId() {
		return R.layout.find_homepage;
	}

	/**
	 * 设置标题栏
	 */
	@Override
	protected void setTitleName(ActionBar actionBar) {
		// The intent extras are read here, so userId, name and userInfo are filled before the
		// title is chosen. A missing name falls back to the default title.
		getIntentData();
		this.actionBar2 = actionBar;
		if (TextUtils.isEmpty(name)) {
			actionBar.setTitle("个人主页");
		} else {
			actionBar.setTitle(name);
		}
	}

	/**
	 * tab图片大小自适应
	 */
	private void layoutTabIndicator() {
		// Each tab takes half the screen, and the arrow is 3/5 of that half, centred. For a width
		// of 1080, half is 540, the arrow is 108*3=324 wide with a left margin of 108, and
		// tabOffset is (540-324)/2=108.
		int screenWidth = AppPreferences.getInstance().getDeviceWidth();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
		lp.width = screenWidth / 2 / 5 * 3;
		lp.leftMargin = screenWidth / 2 / 5;
		tabIndicator.setLayoutParams(lp);
		tabWidth = screenWidth / 2 / 5 * 3;
		// The image matrix also shifts the drawable right by tabOffset inside the view, on top of
		// the layout margin.
		tabOffset = (screenWidth / 2 - tabWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(tabOffset, 0);
		tabIndicator.setImageMatrix(matrix);
	}

	/**
	 * 初始化界面并加载数据
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Order matters. initShadow sets rootLayout for the SharePopup built in initList.
		// initList creates listView, which initHeader adds its header to. layoutTabIndicator and
		// updateFollowButton need views found in initHeader.
		super.initData(savedInstanceState);
		// 加载阴影页面
		initShadow();
		initList();
		initHeader();
		initLoadMore();
		// tab角标自适应
		layoutTabIndicator();
		setListViewListener();
		updateFollowButton();
		dynamicTab.setSelected(true);
		// 初始化时，默认加载第一页，不加载数据库数据
		showProgressDialog("正在加载...", false, true);
		// 加载个人主页
		loadPersonalPage("", 0);
		// 加载头部用户数据
		getUserData();
		// Registering happens only once, because the method checks for an existing receiver.
		registerUploadReceiver();
	}

	/**
	 * 加载阴影页面
	 */

	private void initShadow() {
		// The shadow overlay fills the root layout and starts hidden. Popups and onResult show it,
		// and hideShadow hides it again.
		LayoutInflater flater = LayoutInflater.from(this);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.shadow_enter);
		rootLayout = (RelativeLayout) findViewById(R.id.find_homepage);
		shadowLayout = (LinearLayout) flater.inflate(R.layout.shadow, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		shadowLayout.setLayoutParams(params);
		rootLayout.addView(shadowLayout);
		shadowLayout.setVisibility(View.GONE);
	}

	// -------------------------------
	// 以下为填充数据
	// --------------------------------

	/**
	 * init header view
	 */
	private void initHeader() {
		// The header is added to the list as a header view, so it scrolls with the content and
		// stays in place when the adapter is swapped.
		View headerView = View.inflate(this, R.layout.find_homepage_header, null);
		// 个人主页 背景图
		bgImage = (ImageView) headerView.findViewById(R.id.homepage_bg_image);
		// 动态
		dynamicTab = (TextView) headerView.findViewById(R.id.dynimic_text);
		// 资料
		dataTab = (TextView) headerView.findViewById(R.id.data_text);
		dynamicTab.setOnClickListener(new ProfileClickHandler());
		dataTab.setOnClickListener(new ProfileClickHandler());

		// 用户头像
		userHeadIcon = (ImageView) headerView.findViewById(R.id.user_head_icon);
		// 用户性别
		genderImage = (ImageView) headerView.findViewById(R.id.gender_image);
		// 认证
		verifyImage = (ImageView) headerView.findViewById(R.id.verify_image);
		// 用户昵称
		nameText = (TextView) headerView.findViewById(R.id.name_text);
		// 校名称
		campusText = (TextView) headerView.findViewById(R.id.campus_text);
		// 关注数量
		followText = (TextView) headerView.findViewById(R.id.follow_text);
		// 粉丝数量
		fansText = (TextView) headerView.findViewById(R.id.fans_text);
		// 个性签名
		signatureText = (TextView) headerView.findViewById(R.id.signature_text);
		// 关注按钮
		followButton = (Button) headerView.findViewById(R.id.follow_btn);
		// tab角标
		tabIndicator = (ImageView) headerView.findViewById(R.id.find_tab_indicator);

		((ListView) listView.getRefreshableView()).addHeaderView(headerView);

		// 关注按钮监听器
		followButton.setOnClickListener(new ProfileClickHandler());
		followText.setOnClickListener(new ProfileClickHandler());
		fansText.setOnClickListener(new ProfileClickHandler());

		// Own and other users' pages get different default backgrounds. bindUserInfo repeats this
		// choice through setDefaultHompageBg when a loaded profile has no background URL.
		if (userId == UserPreferences.getInstance().getCurrentUserId()) {
			bgImage.setBackgroundResource(R.drawable.bg_homepager_default);
		} else {
			bgImage.setBackgroundResource(R.drawable.bg_homepager_default1);
		}
		// 背景上传
		bgImage.setOnClickListener(new ProfileClickHandler());
		// 头像上传
		userHeadIcon.setOnClickListener(new ProfileClickHandler());

		// At this point the server profile is usually not loaded yet, so the first bind uses the
		// intent data. getUserData's reply is expected to call bindUserInfo again.
		bindUserInfo();
	}

	/**
	 * bind user info
	 */
	final void bindUserInfo() {
		// Without a server profile, only the intent fields are shown, and both counts read zero
		// (for example "关注 0").
		if (userProfile == null) {
			nameText.setText(userInfo.getName());
			campusText.setText(userInfo.getCampusName());
			setUserHeader(userInfo.getAvatarUrl());
			setUserGender(userInfo.getSex());
			followText.setText(formatCount("0", 0));
			fansText.setText(formatCount("0", 1));
			actionBar2.setTitle(userInfo.getName());
		} else {
			setUserHeader(userProfile.getLogo());
			nameText.setText(userProfile.getName());
			setUserGender(userProfile.getGender());
			campusText.setText(userProfile.getCampusName());
			followText.setText(formatCount(userProfile.getFollowNum(), 0));
			fansText.setText(formatCount(userProfile.getFansNum(), 1));
			actionBar2.setTitle(userProfile.getName());
			String signature = userProfile.getSignature();
			if (TextUtils.isEmpty(signature)) {
				signatureText.setVisibility(View.GONE);
			} else {
				signatureText.setVisibility(View.VISIBLE);
				signatureText.setText(signature);
			}

			// The verify flag from the server overwrites the intent value and is copied into
			// userInfo. The badge shows only when it is exactly "true".
			verifyStatus = userProfile.getIsStudentVerify();
			userInfo.setIsVerified(verifyStatus);
			if (userProfile != null && verifyStatus != null && userProfile.getIsStudentVerify().equals("true")) {
				verifyImage.setVisibility(View.VISIBLE);
			} else {
				verifyImage.setVisibility(View.GONE);
			}
			
			// A server background URL replaces the default background and enables the
			// copy-background popup. An empty URL restores the default.
			if (!TextUtils.isEmpty(userProfile.getHomepageBgUrl())) {
				hasHomepageBg = true;
				imageLoader.displayImage(userProfile.getHomepageBgUrl(), bgImage, displayOptions);
			} else {
				hasHomepageBg = false;
				setDefaultHompageBg();
			}

			// Existing feed items get the fresh name, gender, campus, logo and verify flag, so
			// rows match the header.
			if (adapter != null) {
				adapter.updateUserInfo(userProfile.getName(), userProfile.getGender(), userProfile.getCampusName(), userProfile.getLogo(),
						userId, userProfile.getIsStudentVerify());
			}
			// The follow state from the server overrides the intent's isFollow extra and redraws
			// the button.
			followed = userProfile.isFollow();
			updateFollowButton();
		}
	}

	/**
	 * show default homepage background
	 */
	private void setDefaultHompageBg() {
		if (userId == UserPreferences.getInstance().getCurrentUserId()) {
			bgImage.setBackgroundResource(R.drawable.bg_homepager_default);
		} else {
			bgImage.setBackgroundResource(R.drawable.bg_homepager_default1);
		}
	}

	/**
	 * set user header image
	 * 
	 * @param avatarUrl
	 */
	final void setUserHeader(String avatarUrl) {
		// An empty URL leaves the current avatar image unchanged instead of clearing it.
		if (!TextUtils.isEmpty(avatarUrl)) {
			imageLoader.displayImage(avatarUrl, userHeadIcon, displayOptions);
		}
	}

	/**
	 * set user gender
	 * 
	 * @param gender
	 *            gender
	 */
	private void setUserGender(String gender) {
		// Both English and Chinese gender values are accepted. Any other non-empty value keeps the
		// icon visible with its previous image.
		if (TextUtils.isEmpty(gender)) {
			genderImage.setVisibility(View.GONE);
		} else {
			genderImage.setVisibility(View.VISIBLE);
			if (gender.equals("girl") || gender.equals("女")) {
				genderImage.setImageResource(R.drawable.icon_user_gender_female_big);
			} else if (gender.equals("boy") || gender.equals("男")) {
				genderImage.setImageResource(R.drawable.icon_user_gender_male_big);
			}
		}
	}

	/**
	 * init list footer, it contains a progressbar and a TextView
	 */
	private void initLoadMore() {
		LayoutInflater factory = LayoutInflater.from(this);
		// The footer is created here but is not attached. switchTab adds it only when the feed has
		// items.
		loadMoreView = factory.inflate(R.layout.load_more, null);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		// Tapping the footer loads the next page. finishLoading makes it clickable again after a
		// reply.
		loadMoreView.setOnClickListener(new PersonalHomePageLoadMoreListener(this));

	}

	/**
	 * 初始化list view, 设置adapter,设置上拉刷新 设置footer
	 */
	private void initList() {
		// 默认图片加载器
		imageLoader = ImageLoader.getInstance();
		// Images in both the header and the list rows use these options.
		displayOptions = ImageLoaderConfig.buildDiskOnlyOptions(displayOptions);
		listView = (PullToRefreshListView) findViewById(R.id.list_dynamic);

		// The proxy covers only the end-side loading layout. Clearing its labels and icon leaves
		// that indicator blank while the footer view shows the paging state.
		ILoadingLayout proxy = listView.getLoadingLayoutProxy(false, true);
		proxy.setLastUpdatedLabel(""); // 更新时间
		proxy.setLoadingDrawable(null); // 更新图标
		proxy.setRefreshingLabel(""); // 刷新文字
		proxy.setReleaseLabel("");
		proxy.setPullLabel("");

		// Only pull-down refresh is allowed at first. switchTab enables both directions once the
		// feed has items.
		listView.setMode(Mode.PULL_FROM_START);

		// The feed starts empty. Pages from loadPersonalPage are expected to fill it through the
		// callbacks.
		adapter = new FindInfoListAdapter(this, new ArrayList<CachedInfo>(), imageLoader, displayOptions, this);

		listView.setAdapter(adapter);
		/**
		 * 个人主页
		 */
		homepageHelper = new SharePopup(this, rootLayout, "0", new PopupDismissListener(this));
		// 初始化 dao
		findInfoDao = DAOManager.getInstance().getFindInfoDAO(this);
	}

	private void updateFollowButton() {
		// The follow button appears only on another user's page and only when that user's type is
		// 0. Its drawable shows follow or unfollow from the followed flag.
		if (userId != UserPreferences.getInstance().getCurrentUserId() && userType == 0) {
			followButton.setVisibility(View.VISIBLE);
			if (followed) {
				followButton.setBackgroundResource(R.drawable.btn_unfollow_selector);
			} else {
				followButton.setBackgroundResource(R.drawable.btn_follow_selector);
			}
		} else {
			followButton.setVisibility(View.GONE);
		}
	}

	// --------------------------------
	// 以下为加载数据
	// --------------------------------

	/**
	 * 获取上个界面传过来的参数
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing userId extra gives 0. Every later request and every own-page check uses
			// this value.
			userId = intent.getLongExtra("userId", 0);
			name = intent.getStringExtra("name");
			campusName = intent.getStringExtra("campusName");
			sex = intent.getStringExtra("sex");
			avatarUrl = intent.getStringExtra("avatarUrl");
			followed = intent.getBooleanExtra("isFollow", false);
			userType = intent.getIntExtra("userType", 0);
			verifyStatus = intent.getStringExtra("isVerify");
			// userInfo is built only when an intent exists. bindUserInfo and the click handlers
			// read it without a null check.
			userInfo = new FindUser();
			userInfo.setUserId(userId);
			userInfo.setName(name);
			userInfo.setCampusName(campusName);
			userInfo.setSex(sex);
			userInfo.setAvatarUrl(avatarUrl);
			userInfo.setFollow(followed);
			userInfo.setUserType(userType);
			userInfo.setIsVerified(verifyStatus);

		}
	}

	/**
	 * 加载用户信息数据
	 */
	public void getUserData() {
		RequestHeader requestHeader = new RequestHeader();
		// The profile request is identified by action "1" and the viewed user's id under
		// otherUserId.
		requestHeader.getExtra().put("action", "1");
		requestHeader.getExtra().put("otherUserId", String.valueOf(userId));
		new UserInfoLoader().requestUserInfo(requestHeader, new UserInfoRequest(this));
	}

	/**
	 * 加载其他人主页信息：包括照片，和用户资料
	 */
	public void loadPersonalPage(String creatAt, long maxId) {
		RequestHeader requestHeader = new RequestHeader();
		// The feed uses action "9". The first page sends an empty createAt with maxId 0, while
		// loadMoreDynamics sends a createAt with an empty maxId.
		requestHeader.getExtra().put("action", "9");
		requestHeader.getExtra().put("userId", Long.toString(userId));
		requestHeader.getExtra().put("maxId", Long.toString(maxId));
		requestHeader.getExtra().put("createAt", creatAt);

		new FindRequest().getPersonalPageInfoData(requestHeader, new FindListRequest(this));
	}

	/**
	 * 打开动态详情
	 */
	public void openFindInfoDetail(Context mContext, CachedInfo cachedInfo) {
		Intent intent = new Intent(mContext, FindInfoCenterDetailActivity.class);
		// The cached row is turned back into a find-info object and passed as JSON, so the detail
		// screen gets only a string extra.
		String findInfoJson = JSON.toJSONString(CachedInfo.toFindInfo(cachedInfo));
		intent.putExtra("find_info", findInfoJson);
		mContext.startActivity(intent);
	}

	/**
	 * 设置list item click listner and pull refresh listener
	 */
	private void setListViewListener() {
		// Pull-to-refresh, row taps and pull-state changes go to helper objects that call back
		// into this activity.
		listView.setOnRefreshListener(new PullRefreshListener(this));

		listView.setOnItemClickListener(new ItemClickListener(this));

		listView.setOnPullEventListener(new FooterStateListener(this));
	}

	/**
	 * 发送关注和取消关注
	 * 
	 * @param action
	 */
	private synchronized void sendFollowAction(String action) {
		// The action code carries the follow or unfollow choice from the button handler. The
		// request names the current user as the follower and the page owner as the target.
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", action);
		requestHeader.getExtra().put("userId", Long.toString(UserPreferences.getInstance().getCurrentUserId()));
		requestHeader.getExtra().put("to", Long.toString(userId));
		new FindRequest().getPersonalPageInfoData(requestHeader, new FollowRequest(this, action));
	}

	/**
	 * 发送关注改变广播
	 */
	final void broadcastFollowStatus() {
		// The DAO is fetched again if it is missing, so the cached follow flag is stored before
		// the broadcast goes out.
		if (findInfoDao == null) {
			findInfoDao = DAOManager.getInstance().getFindInfoDAO(this);
		}
		findInfoDao.setFollow(userId, followed);

		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updateFollowStatus");
		Bundle data = new Bundle();
		data.putLong("userId", userId);
		data.putBoolean("isFollow", followed);
		intent.putExtra("status", data);
		// The bundle travels under "status". This activity's own receiver ignores intents that
		// carry a "status" bundle.
		sendBroadcast(intent);
	}

	/**
	 * tab 监听器，
	 * 
	 */
	private class ProfileClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.homepage_bg_image:
				// On your own page, tapping the background starts image capture for a new
				// background. On another user's page it opens the copy-background popup, but only
				// when that user has a custom background.
				if (userId == UserPreferences.getInstance().getCurrentUserId()) {
					imageTarget = BG_IMAGE;
					openImageCapture();
				} else {
					if (hasHomepageBg) {
						CommentPopup commentPopup = new CommentPopup(PersonalHomePageActivity.this);
						commentPopup.setSettingMyBgInterface(PersonalHomePageActivity.this);
						commentPopup.buildPopup(findViewById(R.id.find_homepage), shadowLayout, 5);
						commentPopup.showPopup();
					}
				}
				break;
			case R.id.follow_btn:
				// The request sent depends on the current followed flag. The progress dialog stays
				// up until the FollowRequest callback handles the reply.
				if (!followed) {
					showProgressDialog("正在关注...", false, true);
					sendFollowAction("11");
				} else {
					showProgressDialog("正在取消关注...", false, true);
					sendFollowAction("12");
				}
				break;
			case R.id.follow_text:
				// The follow list opens only when a loaded profile reports a positive count. An
				// empty count is treated as zero, while non-numeric text makes Integer.valueOf
				// throw.
				if (userProfile != null && (TextUtils.isEmpty(userProfile.getFollowNum()) ? false : (Integer.valueOf(userProfile.getFollowNum()) > 0))) {
					Intent intent = new Intent(PersonalHomePageActivity.this, FollowAndFansActivity.class);
					intent.putExtra("userId", userInfo.getUserId());
					intent.putExtra("type", "follow");
					startActivity(intent);
				}
				break;
			case R.id.fans_text:
				if (userProfile != null && (TextUtils.isEmpty(userProfile.getFansNum()) ? false : (Integer.valueOf(userProfile.getFansNum()) > 0))) {
					Intent intent = new Intent(PersonalHomePageActivity.this, FollowAndFansActivity.class);
					intent.putExtra("userId", userInfo.getUserId());
					intent.putExtra("type", "fans");
					startActivity(intent);
				}
				break;
			case R.id.user_head_icon:
				// Your own avatar starts image capture for a new avatar. Another user's avatar
				// opens the web image viewer for the intent's avatarUrl.
				if (userId == UserPreferences.getInstance().getCurrentUserId()) {
					imageTarget = USER_HEAD;
					openImageCapture();
				} else {
					if (!TextUtils.isEmpty(avatarUrl)) {
						List<String> urls = new ArrayList<String>();
						urls.add(avatarUrl);
						// The viewer takes a comma-separated URL string. One URL gives "url," with
						// a trailing comma, and position 0 selects it.
						StringBuffer imgUrls = new StringBuffer();
						for (int i = 0; i < urls.size(); i++) {
							imgUrls.append(urls.get(i)).append(",");
						}
						if (!TextUtils.isEmpty(imgUrls.toString())) {
							Intent intent = new Intent();
							intent.putExtra("image_urls", imgUrls.toString());
							intent.putExtra("position", 0);
							intent.putExtra("type", "others");
							intent.setClass(PersonalHomePageActivity.this, ShowWebImageActivity.class);
							startActivity(intent);
						}

					}
				}

				break;
			case R.id.dynimic_text:
				switchTab(0);
				break;
			case R.id.data_text:
				switchTab(1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 取消关注或关注成功后刷新界面点击其他人 发视频或者图片以后广播到这里刷新界面点击自己的主页 发视频或者图片以后广播到这里刷新界面
	 */
	public class UploadphotoBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents carrying a "status" bundle are ignored. Every other listened action reloads
			// the first photo-wall page without a dialog.
			if (intent.getBundleExtra("status") == null) {
				if (intent.getAction().equals("com.ralretec.microcmapus.uploadphotos")) {
					getPhotos(0, true);
				} else {
					getPhotos(0, true);
				}
			}
		}
	}

	/**
	 * 关闭Shadow
	 */
	public void hideShadow() {
		shadowLayout.setVisibility(View.GONE);
		shadowLayout.setAnimation(hideAnimation);
	}

	final void finishLoading() {
		// This ends both kinds of loading: it hides the footer spinner, re-enables footer taps and
		// completes a pull refresh only if one is running.
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreView.setClickable(true);
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * load more data
	 * 
	 * @param creatAt
	 *            createAt value sent with the request
	 */
	public void loadMoreDynamics(String creatAt) {
		// The footer spinner shows at once. finishLoading is expected to hide it when the reply
		// arrives.
		loadMoreProgress.setVisibility(View.VISIBLE);

		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "9");
		requestHeader.getExtra().put("userId", Long.toString(userId));
		requestHeader.getExtra().put("createAt", creatAt);
		requestHeader.getExtra().put("maxId", "");
		new FindRequest().getPersonalPageInfoData(requestHeader, new LoadMoreRequest(this));
	}

	@Override
	public void onPraiseStarted() {
		showProgressDialog("正在处理", false, true);
	}

	@Override
	public void onPraiseFinished() {
		dismissProgressDialog();
	}

	@Override
	public void onResult(CachedInfo cachedInfo) {
		// A separate layout is inflated only to get an anchor view for the share popup. The shadow
		// overlay is then shown under it with the enter animation.
		LayoutInflater inflater = LayoutInflater.from(PersonalHomePageActivity.this);
		View view = inflater.inflate(R.layout.personal_homepage_activity, null);
		View anchorView = view.findViewById(R.id.layout_person_homepage);
		homepageHelper.show(anchorView, cachedInfo);
		shadowLayout.setVisibility(View.VISIBLE);
		shadowLayout.setAnimation(showAnimation);
	}

	public void switchTab(int tab) {
		Animation animation = null;
		selectedTab = tab;
		// The travel equals half the screen width. With tabOffset 108 and tabWidth 324, offset is
		// 108*2+324=540.
		int offset = tabOffset * 2 + tabWidth;
		switch (tab) {
		case 0:
			// Setting the adapter again resets the list to the feed. The refresh mode and footer
			// follow whether the feed has items.
			listView.setAdapter(adapter);
			if (adapter.getCount() > 0) {
				listView.setMode(Mode.BOTH);
				// The footer is added only while the list holds exactly one footer view, so
				// repeated switches to this tab don't add loadMoreView twice.
				if (((ListView) listView.getRefreshableView()).getFooterViewsCount() == 1) {
					((ListView) listView.getRefreshableView()).addFooterView(loadMoreView);
				}
			} else {
				listView.setMode(Mode.PULL_FROM_START);
				((ListView) listView.getRefreshableView()).removeFooterView(loadMoreView);
			}
			// An empty feed triggers a fresh first-page load with a blocking dialog.
			if (adapter.getCount() == 0) {
				showProgressDialog("正在加载...", false, true);
				loadPersonalPage("", 0);
			}
			dynamicTab.setSelected(true);
			dataTab.setSelected(false);
			animation = new TranslateAnimation(offset, 0, 0, 0);
			break;
		case 1:
			// The photo adapter is built once with whatever profile and photos exist then. Later
			// visits only push a newer profile into it.
			if (photoAdapter == null) {
				photoAdapter = new HomepageDataAdapter(PersonalHomePageActivity.this, userProfile, imageLoader, displayOptions, userId,
						photoData);
				photoAdapter.setPhotoInterface(this);
			}
			if (userProfile != null) {
				photoAdapter.setData(userProfile);
			}
			// Photos are fetched when none are loaded yet. The photo tab allows only pull-down
			// refresh and never shows the paging footer.
			if (photoData == null || photoData.getPhotos().size() == 0) {
				getPhotos(0, false);
			}
			listView.setAdapter(photoAdapter);
			listView.setMode(Mode.PULL_FROM_START);
			((ListView) listView.getRefreshableView()).removeFooterView(loadMoreView);
			dynamicTab.setSelected(false);
			dataTab.setSelected(true);
			animation = new TranslateAnimation(tabOffset, offset, 0, 0);
			break;
		}
		// The animation starts only on a real tab change. fillAfter keeps the arrow at its end
		// position afterwards.
		if (lastTab != tab) {
			animation.setFillAfter(true);
			animation.setDuration(200);
			tabIndicator.startAnimation(animation);
		}
		lastTab = tab;
	}

	/**
	 * 点击背景/头像，打开图片选择器
	 */
	private void openImageCapture() {
		// The capture helper and its popup are built only on first use; later taps reuse the same
		// instance.
		if (imageCaptureHelper == null) {
			if (imageTarget == USER_HEAD) {
				imageCaptureHelper = new ImageCaptureHelper(this, ImageFileUtils.getHeadDir());
			} else {
				imageCaptureHelper = new ImageCaptureHelper(this, ImageFileUtils.getHomepageBgDir());
			}
			imageCaptureHelper.initPopup(findViewById(R.id.find_homepage), shadowLayout);
		}
		imageCaptureHelper.showPopup();
	}

	private String formatCount(String str, int type) {
		String result = "";
		int count = 0;
		// An empty or null count becomes 0. Counts above 9999 are shown in units of 万 with integer
		// division, so 12345 shows as "1万" and 9999 stays "9999".
		if (!TextUtils.isEmpty(str)) {
			count = Integer.valueOf(str);
		}
		if (count > 9999) {
			result += count / 10000;
			result += "万";
		} else {
			result += String.valueOf(count);
		}
		if (type == 0) {
			return "关注 " + result;
		} else {
			return "粉丝 " + result;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PHOTO:
				// The rotation is read from the picked item's MediaStore orientation column, and
				// the item is then turned into a file path for the crop screen.
				Uri uri = data.getData();
				String scheme = uri.getScheme();
				String photoPath = String.valueOf(uri);
				int angle = 0;

				ContentResolver resolver = getContentResolver();
				if (resolver != null) {
					// The MediaStore orientation column, when present, gives the rotation the crop
					// screen applies. A missing column, an empty value or no row leaves 0.
					Cursor cursor = resolver.query(uri, null, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						String ori = "";
						int columnIndex = cursor.getColumnIndex("orientation");
						if (cursor.getCount() > 0 && columnIndex != -1) {
							ori = cursor.getString(cursor.getColumnIndex("orientation"));
						}
						cursor.close();
						if (ori != null && !"".equals(ori)) {
							angle = Integer.parseInt(ori);
						}
					}
				}
				// A file URI is used as its path. A content URI is resolved through the DATA
				// column when it has one and a row. Otherwise the URI string stays the path.
				if (scheme.equalsIgnoreCase("file")) {
					// For a content URI, the DATA column is read through a CursorLoader on the
					// calling thread.
					photoPath = uri.getPath();
				} else if (scheme.equalsIgnoreCase("content")) {
					CursorLoader loader = new CursorLoader(this, uri, null, null, null, null);
					Cursor cursor = loader.loadInBackground();
					int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					if (cursor.getCount() > 0 && column_index != -1) {
						photoPath = cursor.getString(column_index);
					}
					cursor.close();
				}
				// The crop output always goes to one fixed file in the head directory, whether the
				// target is the avatar or the background.
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("src_file_path", photoPath);
				intent.putExtra("dest_file_path", getImagePath());
				intent.putExtra("long_side_length", 300);
				intent.putExtra("angle", angle);
				startActivityForResult(intent, CROP_IMAGE);
				break;
			case TAKE_PHOTO:
				String path;
				// Without a capture helper, the camera image is looked for at a fixed name in the
				// head directory. Otherwise the helper supplies the path.
				if (imageCaptureHelper == null) {
					path = ImageFileUtils.getHeadDir() + "tmp_image.jpg";
				} else {
					path = ImageCaptureHelper.getImagePath();
				}
				// EXIF rotation is read from the saved camera file. An IOException only logs the
				// error and leaves the angle at 0.
				int degree = 0;
				try {
					ExifInterface exif = new ExifInterface(path);
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

					// EXIF orientation is turned into a rotation in degrees. Other values, or an
					// unreadable file, leave 0.
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Camera crops also send is_camera and a quality of 100, which the gallery path
				// does not.
				Intent cropIntent = new Intent(this, CropImageActivity.class);
				cropIntent.putExtra("src_file_path", path);
				cropIntent.putExtra("dest_file_path", getImagePath());
				cropIntent.putExtra("is_camera", true);
				cropIntent.putExtra("long_side_length", 300);
				cropIntent.putExtra("quality", 100);
				cropIntent.putExtra("angle", degree);
				startActivityForResult(cropIntent, CROP_IMAGE);
				break;
			case CROP_IMAGE:
				// The cropped file is decoded only to check that it is a readable image. On
				// failure a toast is shown and nothing is uploaded.
				String outputFilePath = data.getStringExtra("output_file_path");
				Bitmap bm = BitmapFactory.decodeFile(outputFilePath);
				if (bm == null) {
					ToastUtils.getInstance().showMessage(this, "获取图片失败");
					return;
				}
				selectedImagePath = outputFilePath;
				File file = new File(selectedImagePath);
				// imageTarget, which was set before capture started, decides the upload. A
				// background is sent as a one-item photo list with an empty background URL.
				if (imageTarget == USER_HEAD) {
					uploadHeadImage();
				} else {
					List<String> urls = new ArrayList<String>();
					urls.add(file.getAbsolutePath());
					uploadPhotos(urls, "");
				}
				break;
			}
		}
	}

	/**
	 * 设置为我的背景
	 */
	@Override
	public void onSettingMyBg() {
		// No local photos are sent; the viewed user's background URL is passed instead. This popup
		// is offered only when hasHomepageBg is true, so the URL is non-empty.
		uploadPhotos(new ArrayList<String>(), userProfile.getHomepageBgUrl());
	}

	private String getImagePath() {
		// Crop results are always written to this one file, so each new crop replaces the previous
		// one.
		return ImageFileUtils.getHeadDir() + "header_tmp.jpg";
	}

	/**
	 * 上传头像
	 */
	private void uploadHeadImage() {
		try {
			// Without a network the error is shown and no progress dialog appears, so nothing is
			// left to dismiss.
			ConnectivityUtils.ensureNetworkConnected();
		} catch (AppExceptionHandler e) {
			e.printStackTrace();
			e.showError();
			return;
		}
		showProgressDialog("正在上传头像...", false, false);
		UserPreferences preferences = UserPreferences.getInstance();
		new UserInfoLoader().loadUserInfo(preferences.getUserPermit(), selectedImagePath, new HeaderUploadListener(this,
				preferences));
	}

	private void uploadPhotos(List<String> photos, String homePageBgPhoto) {
		try {
			ConnectivityUtils.ensureNetworkConnected();
		} catch (AppExceptionHandler e) {
			e.printStackTrace();
			e.showError();
			return;
		}
		showProgressDialog("正在上传...", false, true);
		// Every upload from this screen uses the homepage-background type. PhotoUploadListener
		// receives the photo list to handle the reply.
		new MomentUploader().startUpload(UserPreferences.getInstance().getUserId(), "", "", photos, "false", "",
				MomentUploader.homepageBgType, homePageBgPhoto, new PhotoUploadListener(this, photos));
	}

	private void getPhotos(long createAt, boolean needDialog) {
		try {
			ConnectivityUtils.ensureNetworkConnected();
		} catch (AppExceptionHandler e) {
			e.printStackTrace();
			e.showError();
			return;
		}
		// A positive createAt pages from that timestamp, and 0 requests the first page.
		// loadingPhotos records which case it is for the reply handler.
		if (createAt > 0) {
			loadingPhotos = true;
		} else {
			loadingPhotos = false;
		}
		// Only callers passing false get a dialog. switchTab passes false, while the receiver and
		// paging pass true.
		if (!needDialog) {
			showProgressDialog("正在加载...", false, true);
		}
		RequestHeader header = new RequestHeader();
		header.getExtra().put("createAt", String.valueOf(createAt));
		header.getExtra().put("otherUserId", String.valueOf(userId));
		new FindRequest().getPhotos(header, new PhotoListRequest(this));
	}

	@Override
	public void getPhotoWallData() {
		// The next page is keyed by the createAt of the last photo loaded. This needs photoData to
		// be non-null and to hold at least one photo.
		getPhotos(((FindPhoto) photoData.getPhotos().get(photoData.getPhotos().size() - 1)).getCreateAt(), true);

	}

	private void registerUploadReceiver() {
		// The receiver listens for fans, follow and upload-photos actions. The field guards
		// against registering twice.
		if (uploadReceiver == null) {
			uploadReceiver = new UploadphotoBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.ralretec.microcmapus.fans");
			intentFilter.addAction("com.ralretec.microcmapus.follow");
			intentFilter.addAction("com.ralretec.microcmapus.uploadphotos");
			registerReceiver(uploadReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered and its field cleared, so a later registerUploadReceiver
		// call would create a new one.
		if (uploadReceiver != null) {
			unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
	}
}
