/*
 * Shows the detail screen for one find post: the post arrives as JSON in the intent, its author,
 * text, links, images and counts fill a list header, and either its comments or its praises are
 * listed below through one adapter. initData runs getIntentData, initImageLoader, initViews,
 * setViewListener, setView and setViewShow in that order, then asks the server for fresh data.
 * Every server operation (loading comments or praises, praising, commenting, deleting) goes
 * through requestInfoCenterData with an action code, and the reply is handed to
 * FindInfoCenterDetailLoadCallback. requestType, praised, replyType and selectedComment are shared
 * between the click handlers, the request builder and the adapter refresh. Count changes are
 * copied into the cached model, stored through the DAO and broadcast.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.CommentPopup;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.microcampus.ui.homepage.find.model.FindInfo;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraise;
import com.ralretec.microcampus.ui.homepage.find.model.FindUrl;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.microcampus.util.EmojiPanelHelper;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 发现信息中心详情界面

public class FindInfoCenterDetailActivity extends HeaderBaseActivity
		implements CommentPopup.FindCommentListener, ShareResultListener {

	/**
	 * Built from findInfo in getIntentData. setCommentAndPraiseCount writes the counts into it,
	 * broadcastCountUpdate stores and broadcasts them, and the share menu is opened with it.
	 */
	CachedInfo findInfoModel; // 本地缓存数据

	/**
	 * Decoded from the intent. initViews and setView read its user, labels, content and urls, so
	 * it must be set before they run.
	 */
	FindInfo findInfo;

	/**
	 * Inflated on its own and added as a list header, so the post body scrolls together with the
	 * comments.
	 */
	View headerView;

	private ImageView avatarImage;
	private TextView nameText;
	private ImageView sexImage;
	private TextView campusText;
	private TextView timeText;
	/**
	 * Uses LinkTouchMovementMethod, which setView installs so that taps on the WebLinkSpan ranges
	 * reach those spans.
	 */
	private TextViewFixTouchConsume contentText;
	private TextView labelText;

	/**
	 * Both lists are handed to the adapter, and setViewShow picks one by requestType. An empty
	 * list makes its tab fire a load request when it is selected.
	 */
	public List<FindComment> commentList = new ArrayList<FindComment>();
	public List<FindPraise> praiseList = new ArrayList<FindPraise>();

	/**
	 * Null until the first setViewShow call, which creates it and attaches it to the list.
	 */
	private CommentPraiseAdapter commentAdapter = null;
	PullToRefreshListView pullToRefreshList;

	private LinearLayout bottomLayout;
	private LinearLayout praiseLayout;
	private LinearLayout commentLayout;
	private LinearLayout moreLayout;
	private TextView praiseCountText;
	private TextView commentCountText;
	private ImageView praiseImage;
	private CatchPasteEditText commentEdit;
	private ImageButton faceButton;
	private View faceChooseLayout;
	private ViewPager facePager;
	Button commentButton;

	private LinearLayout bottomCommentLayout;

	ImageView singleImage;

	private FixedGridView imageGrid;

	private LinearLayout shadowLayout; // 阴影布局

	/**
	 * 0 sends a new comment on the post, 1 sends a reply to selectedComment. Case 2 of
	 * ActionClickListener sets it to 0, and onCommentAction sets it to 1.
	 */
	private int replyType = 0;
	/**
	 * Set by showCommentDialog. Its id is sent by the delete request (action "8") and by replies.
	 */
	private FindComment selectedComment;
	private ImageView verifyImage; // 认证图标

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Also set by setSelectedView. setViewShow uses it to choose which list the adapter shows.
	 */
	int requestType = 0; // 0评论 1赞

	private SharePopup popupMenu; // 操作弹出菜单
	
	LinearLayout topLayout; // 顶部区域的布局
	LinearLayout headerBottomLayout; // 详情界面头部评论与赞布局
	
	/**
	 * Each tab text and indicator is looked up twice by the same id, once in the activity layout
	 * (Top) and once in the header (Bottom or Header). setSelectedView and
	 * setCommentAndPraiseCount update both copies together.
	 */
	private ImageView commentIndicatorTop;
	private ImageView praiseIndicatorTop;
	
	private ImageView commentIndicatorBottom;
	private ImageView praiseIndicatorBottom;

	private TextView commentTextBottom;
	private TextView praiseTextBottom;

	private TextView commentTextHeader;
	private TextView praiseTextHeader;

	/**
	 * Holds commentList.indexOf of the long-pressed comment, which is -1 when that comment is not
	 * in the list.
	 */
	int lastIndex = 0; // 选中评论的index

	/**
	 * Starts from the intent's post. Every request sends it as status "1" or "0", and
	 * setPraiseView picks the icon from it.
	 */
	boolean praised = false; // 是否点了赞

	/**
	 * 从通知栏跳转进来，是否是跳到评论界面
	 */
	int openComment = 0;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Must come first, because initViews dereferences findInfo for labels and the verified
		// flag.
		getIntentData();
		initImageLoader();
		initViews(); // 初始化界面
		setViewListener(); // 设置监听事件
		setView(); // 设置界面
		setViewShow(); // 显示界面

		// 向服务器发起请求，获取最新的数据
		requestInfoCenterData("4", "",
				String.valueOf(findInfo.getId()), false, "", "", false);

		// When the post is the current user's own, the unread counter is reset to 0 and a
		// "num_warn_action" broadcast goes out to its receivers.
		if (findInfoModel.getUserId() == UserPreferences.getInstance()
				.getCurrentUserId()) {
			UserPreferences.getInstance().setFindInfoUnRead(0);
			Intent intent = new Intent("num_warn_action");
			sendBroadcast(intent);
		}
	}

	boolean initialized = true;

	@Override
	protected int getLayoutId() {
		return R.layout.find_info_center_detail;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("详情");
	}

	private void getIntentData() {

		Intent intent = getIntent();
		String findInfoStr = intent.getStringExtra("find_info");
		openComment = intent.getIntExtra("open_comment", 0);

		// findInfoStr must hold a FindInfo in JSON. Everything after this dereferences the parsed
		// object.
		findInfo = JSON.parseObject(findInfoStr, FindInfo.class);
		findInfoModel = CachedInfo.fromFindInfo(findInfo);

		praised = findInfo.isPraised();

	}

	private void initImageLoader() {

		imageLoader = ImageLoader.getInstance();

		// The options are built with R.drawable.avatar_find_default as the placeholder. The same
		// options are used for avatars, thumbnails and the adapter.
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions,
				R.drawable.avatar_find_default);

	}

	public int getRequestType() {
		return requestType;
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		// This layer covers the screen while a popup is open. onResult and CommentPopup show it,
		// and hideShadowLayout hides it.
		shadowLayout = (LinearLayout) this.findViewById(R.id.shadow);

		headerView = View.inflate(this,
				R.layout.find_info_center_detail_header, null);
		avatarImage = (ImageView) headerView
				.findViewById(R.id.image_find_info_avatar);

		nameText = (TextView) headerView.findViewById(R.id.text_find_info_name);
		sexImage = (ImageView) headerView.findViewById(R.id.image_find_info_sex);
		
		campusText = (TextView) headerView
				.findViewById(R.id.text_find_info_campus);
		timeText = (TextView) headerView.findViewById(R.id.text_find_info_time);
		contentText = (TextViewFixTouchConsume) headerView
				.findViewById(R.id.text_find_info_content);
		imageGrid = (FixedGridView) headerView
				.findViewById(R.id.grid_find_info_image);
		
		// topLayout comes from the activity layout, while headerBottomLayout comes from the header
		// that scrolls with the list.
		topLayout = (LinearLayout) this.findViewById(R.id.header_top_Layout);
		headerBottomLayout = (LinearLayout) headerView.findViewById(R.id.header_bottom_Layout);

		commentIndicatorBottom = (ImageView) headerView
				.findViewById(R.id.find_detail_comment_indicator);
		praiseIndicatorBottom = (ImageView) headerView
				.findViewById(R.id.find_detail_praise_indicator);
		commentIndicatorTop = (ImageView) this
				.findViewById(R.id.find_detail_comment_indicator);
		praiseIndicatorTop = (ImageView) this
				.findViewById(R.id.find_detail_praise_indicator);

		commentTextBottom = (TextView) this.findViewById(R.id.find_comment_text);
		praiseTextBottom = (TextView) this.findViewById(R.id.find_praise_text);
		commentTextHeader = (TextView) headerView.findViewById(R.id.find_comment_text);
		praiseTextHeader = (TextView) headerView.findViewById(R.id.find_praise_text);

		// Codes 0 and 1 are the comment and praise tabs, wired on both copies so either copy
		// switches the list.
		commentTextBottom.setOnClickListener(new ActionClickListener(0));
		praiseTextBottom.setOnClickListener(new ActionClickListener(1));

		commentTextHeader.setOnClickListener(new ActionClickListener(0));
		praiseTextHeader.setOnClickListener(new ActionClickListener(1));

		pullToRefreshList = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_list);
		final ListView commentListView = pullToRefreshList.getRefreshableView();

		// The header is added here, before setViewShow later calls setAdapter. On older Android
		// versions ListView only accepts header views added before its adapter is set.
		commentListView.addHeaderView(headerView);
		commentListView.setOnScrollListener(new FindInfoCenterDetailScrollListener(this, commentListView));

		// Only pulling up past the end triggers a refresh. The labels are therefore set on the end
		// loading layout alone (includeStart false, includeEnd true).
		pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_loadmore_pull_label));
		pullToRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_refreshing_label));
		pullToRefreshList.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(getString(R.string.pull_to_loadmore_release_label));

		bottomCommentLayout = (LinearLayout) this.findViewById(R.id.bottom_comment_layout);
		bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
		commentLayout = (LinearLayout) this.findViewById(R.id.layout_find_comment);
		praiseLayout = (LinearLayout) this.findViewById(R.id.layout_find_praise);
		moreLayout = (LinearLayout) this.findViewById(R.id.layout_find_more);
		commentCountText = (TextView) this
				.findViewById(R.id.text_find_comment_count);
		praiseCountText = (TextView) this
				.findViewById(R.id.text_find_praise_count);
		commentButton = (Button) this.findViewById(R.id.btn_comment);
		faceButton = (ImageButton) this.findViewById(R.id.btn_chat_face);
		praiseImage = (ImageView) this.findViewById(R.id.image_find_praise);
		commentEdit = (CatchPasteEditText) this
				.findViewById(R.id.comment_edit);

		imageGrid = (FixedGridView) headerView.findViewById(R.id.grid_find_info_image);
		singleImage = (ImageView) headerView.findViewById(R.id.image_find_info);
		 
		faceChooseLayout = this.findViewById(R.id.ll_facechoose);
		facePager = (ViewPager) this.findViewById(R.id.vp_contains);

		// 设置表情面板
		EmojiPanelHelper.setupEmojiPanel(this, commentEdit, facePager);

		// 操作弹出菜单
		popupMenu = new SharePopup(this, this.findViewById(R.layout.find_info_center_detail),
				"0", new FindInfoCenterDetailDismissListener(this));

		labelText = (TextView) headerView.findViewById(R.id.label_text);

		// Only the first label is shown, wrapped as "#name#". With no labels the view is hidden,
		// but the click listener is still set.
		List<FindLabel> labels = findInfo.getLabels();
		if (labels != null && labels.size() > 0) {
			labelText.setVisibility(View.VISIBLE);
			labelText.setText("#" + labels.get(0).getName() + "#");
		} else {
			labelText.setVisibility(View.GONE);
		}

		labelText.setOnClickListener(new FindInfoCenterDetailLabelClickListener(this, labels));

		verifyImage = (ImageView) headerView.findViewById(R.id.image_verify);
		// The flag is a string, and only exactly "true" shows the icon. INVISIBLE keeps the icon's
		// space in the row.
		String isVerified = findInfo.getUser().getIsVerified();
		if (!TextUtils.isEmpty(isVerified) && isVerified.equals("true")) {
			verifyImage.setVisibility(View.VISIBLE);
		} else {
			verifyImage.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 设置监听
	 */
	private void setViewListener() {

		// A long press on the header opens the context menu, which onContextItemSelected handles.
		headerView
				.setOnCreateContextMenuListener(new FindInfoCenterDetailContextMenuListener(this));

		pullToRefreshList.setOnRefreshListener(new FindInfoCenterDetailRefreshListener(this));

		avatarImage.setOnClickListener(new FindInfoCenterDetailAvatarClickListener(this));

		// Codes 2 to 6 are the bottom bar's comment, praise and more buttons, then the send and
		// emoji buttons.
		commentLayout.setOnClickListener(new ActionClickListener(2));

		praiseLayout.setOnClickListener(new ActionClickListener(3));
		moreLayout.setOnClickListener(new ActionClickListener(4));
		commentButton.setOnClickListener(new ActionClickListener(5));
		faceButton.setOnClickListener(new ActionClickListener(6));

		commentEdit.addTextChangedListener(new FindInfoCenterDetailCommentWatcher(this));

		pullToRefreshList.setOnTouchListener(new FindInfoCenterDetailFirstTouchListener(this));
		
		headerView.setOnTouchListener(new FindInfoCenterDetailSecondTouchListener(this));

	}

	/**
	 * A single listener class serves every tab and bottom-bar button, with the action code picking
	 * the branch. Each click first runs toggleCommentInput(1), so the branches that need the input
	 * bar (2 and 6) show it again afterwards.
	 */
	private class ActionClickListener implements View.OnClickListener {

		int action = 0;

		public ActionClickListener(int action) {
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			toggleCommentInput(1);
			switch (action) {
			case 0: {
				requestType = action;
				setSelectedView(action);
				// The list is only fetched when it is empty, so switching back to a loaded tab
				// reuses the list already in memory.
				if (commentList == null || commentList.size() == 0) {
					requestInfoCenterData("4", "",
							String.valueOf(findInfo.getId()), false, "",
							"", false);
				}
				setViewShow();
			}
				break;
			case 1: {
				requestType = action;
				setSelectedView(action);
				if (praiseList == null || praiseList.size() == 0) {
					requestInfoCenterData("7", "",
							String.valueOf(findInfo.getId()), false, "",
							"", false);
				}
				setViewShow();
			}
				break;
			case 2: {
				replyType = 0;
				toggleCommentInput(0);
			}
				break;
			case 3: {
				// Action "6" praises or unpraises the post, and the request carries the current
				// praised value as its status.
				requestInfoCenterData("6", "", String.valueOf(findInfo.getId()), false, "", "", false);
			}
				break;
			case 4: {
				// The share menu is opened with the cached model. The shadow stays visible until
				// hideShadowLayout hides it.
				onResult(findInfoModel);
			}
				break;
			case 5: {
				// The sent text is the hint followed by the typed text. Replying to a user named A
				// with "ok" sends "回复 A：ok", and an empty hint sends just the typed text.
				if (replyType == 0) {
					requestInfoCenterData("5",
							"",
							String.valueOf(findInfo.getId()),
							false,
							"",
							(TextUtils.isEmpty(commentEdit.getHint()) ? ""
									: commentEdit.getHint().toString())
									+ commentEdit.getText().toString(), false);
				} else {
					requestInfoCenterData(
							"5",
							"",
							String.valueOf(findInfo.getId()),
							false,
							String.valueOf(selectedComment.getId()),

							(TextUtils.isEmpty(commentEdit.getHint()) ? ""
									: commentEdit.getHint().toString())
									+ commentEdit.getText().toString(), false);
				}
				// The emoji panel is closed after sending, and the input bar is then hidden.
				if (faceChooseLayout.getVisibility() == View.VISIBLE) {
					faceChooseLayout.setVisibility(View.GONE);
				}
				toggleCommentInput(1);
			}
				break;
			case 6: {
				// Toggles the emoji panel. The onClick prelude showed bottomLayout, so this swaps
				// back to the comment input bar.
				if (faceChooseLayout.getVisibility() == View.VISIBLE) {
					faceChooseLayout.setVisibility(View.GONE);
				} else {
					faceChooseLayout.setVisibility(View.VISIBLE);
				}
				bottomCommentLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
			}
				break;
			}
		}
	}

	/**
	 * 跳转到个人主页
	 * 
	 * @param findUser
	 */
	public void startPersonalHome(FindUser findUser) {
		// Each field of the user goes into an extra under its own key for
		// PersonalHomePageActivity.
		Intent intent = new Intent(this, PersonalHomePageActivity.class);
		intent.putExtra("userId", findUser.getUserId());
		intent.putExtra("name", findUser.getName());
		intent.putExtra("campusName", findUser.getCampusName());
		intent.putExtra("sex", findUser.getSex());
		intent.putExtra("avatarUrl", findUser.getAvatarUrl());
		intent.putExtra("isFollow", findUser.isFollow());
		intent.putExtra("userType", findUser.getUserType());
		intent.putExtra("isVerify", findUser.getIsVerified());
		this.startActivity(intent);
	}

	/**
	 * 显示评论对话框
	 * 
	 * @param findComment
	 */
	public void showCommentDialog(FindComment findComment) {
		selectedComment = findComment;
		lastIndex = commentList.indexOf(findComment);
		// Type 3 is used when the comment's author is the current user, otherwise 2.
		// onCommentAction later treats 3 as delete.
		int type = 2;
		if (findComment.getFindUser().getUserId() == UserPreferences
				.getInstance().getCurrentUserId()) {
			type = 3; // 可删除
		}
		CommentPopup commentPopup = new CommentPopup(this);
		commentPopup.setFindCommentInterface(this);
		commentPopup.buildPopup(
				this.findViewById(R.id.find_info_center_detail),
				shadowLayout, type);
		commentPopup.showPopup();
	}

	public void hideShadowLayout() {
		shadowLayout.setVisibility(View.GONE);

	}

	@Override
	public void onResult(CachedInfo info) {

		// A fresh, unattached copy of the screen layout is inflated, and its root is given to the
		// share menu as the anchor. The shadow is then shown.
		View parent = LayoutInflater.from(this).inflate(
				R.layout.find_info_center_detail, null);
		// 显示操作菜单
		popupMenu.show(parent
				.findViewById(R.id.find_info_center_detail), info);

		shadowLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置界面
	 */
	private void setView() {
		// Sets the praise icon from the praised flag taken from the intent before anything else is
		// drawn.
		setPraiseView();

		FindUser findUser = findInfo.getUser();
		nameText.setText(findUser.getName());
		campusText.setText(findUser.getCampusName());
		if (!TextUtils.isEmpty(findUser.getAvatarUrl())) {
			imageLoader.displayImage(findUser.getAvatarUrl(), avatarImage,
					displayOptions);
		}

		String sex = findUser.getSex();
		if (!TextUtils.isEmpty(sex)) {
			// Both English and Chinese gender values are accepted. Any other value leaves the
			// icon's background unchanged.
			if (sex.equals("girl") || sex.equals("女")) {// 女
				sexImage.setBackgroundResource(R.drawable.icon_user_gender_female_big);
			} else if (sex.equals("boy") || sex.equals("男")) {
				sexImage.setBackgroundResource(R.drawable.icon_user_gender_male_big);
			}
		}

		String timeDesc = StringDateUtils.getFindInfoTime(findInfo
				.getCreateAt());
		timeText.setText(timeDesc);

		if (!TextUtils.isEmpty(findInfo.getContent())) {
			contentText.setVisibility(View.VISIBLE);
			SpannableStringBuilder spannableStringBuilder = EmojiManager
					.getInstace().getExpressionString(this,
							findInfo.getContent(), 1);

			contentText.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());
			String regex = "http(s)?://+[0-9A-Za-z:/[-]_#[?][=][.][&]]*";
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(spannableStringBuilder);
			SpannableString sp = new SpannableString(
					spannableStringBuilder);
			int start = 0;
			// find(start) searches again from the end of the previous match. The span runs from
			// end minus match length (the match start) up to end, on sp, which holds the same text
			// as the builder, so the offsets line up.
			while (matcher.find(start)) {
				start = matcher.end();
				String newstr = matcher.group(); // 原来的网址
				sp.setSpan(new WebLinkSpan(newstr, this), start
						- newstr.length(), start,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			contentText.setText(sp);
		} else {
			contentText.setVisibility(View.GONE);
		}

		// Goes through setCommentAndPraiseCount, so the initial counts are also stored by the DAO
		// and broadcast.
		setCommentAndPraiseCount(findInfo.getCommentCount(),
				findInfo.getPraiseCount());

		// The list is iterated directly, so it is expected to be non-null.
		List<FindUrl> findUrls = findInfo.getFindUrls();
		List<String> urlList = new ArrayList<String>();
		List<String> miniPicUrlList = new ArrayList<String>();
		for (int i = 0; i < findUrls.size(); i++) {
			FindUrl findUrl = findUrls.get(i);
			// Only "image" entries are kept. urlList holds the full images and miniPicUrlList the
			// thumbnails at the same indices, so a thumbnail's position selects its full image.
			if (findUrl.getType().equals("image")) {
				urlList.add(findUrl.getUrl());
				miniPicUrlList.add(findUrl.getMiniPicUrl());
			}
		}

		// miniPicUrlList is never null here, so the emptiness test alone decides the case: zero
		// images hide both views, one uses singleImage, and two or more use the grid.
		if (miniPicUrlList == null || miniPicUrlList.isEmpty()) { // 不显示图片

			singleImage.setVisibility(View.GONE);
			imageGrid.setVisibility(View.GONE);
		} else {
			if (miniPicUrlList.size() == 1) {
				singleImage.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);

                // The single thumbnail is requested as a square a quarter of the device width on
                // each side, for example 270x270 on a 1080-pixel-wide screen.
                int size = AppPreferences.getInstance().getDeviceWidth()/4;
                imageLoader.loadImage(
                        miniPicUrlList.get(0),
                        new ImageSize(size, size),
                        displayOptions, new FindInfoCenterDetailImageListener(this));

			} else {
				singleImage.setVisibility(View.GONE);
				imageGrid.setVisibility(View.VISIBLE);
				ImageGridAdapter adapter = new ImageGridAdapter(this,
						miniPicUrlList, imageLoader, displayOptions);
				imageGrid.setAdapter(adapter);
			}
		}

		// The tap listeners get the full-size urls, not the thumbnails.
		singleImage.setOnClickListener(new FindInfoCenterDetailImageClickListener(this, urlList));
		imageGrid.setOnItemClickListener(new FindInfoCenterDetailItemClickListener(this, urlList));

	}

	/**
	 * 设置赞的状态
	 */
	final void setPraiseView() {
		if (praised) {
			praiseImage.setBackgroundResource(R.drawable.icon_find_praise_pressed);
		} else {
			praiseImage.setBackgroundResource(R.drawable.icon_find_detail_praise_normal);
		}
	}

	/**
	 * 显示图片
	 * 
	 * @param picUrlList
	 * @param position
	 */
	final void showWebImages(List<String> picUrlList, int position) {
		// The urls are joined with a trailing comma each, so ["a","b"] becomes "a,b,". An empty
		// list gives "", and then the viewer is not started.
		StringBuffer urlStr = new StringBuffer();
		for (int i = 0; i < picUrlList.size(); i++) {
			urlStr.append(picUrlList.get(i));
			urlStr.append(",");
		}
		if (!TextUtils.isEmpty(urlStr.toString())) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", urlStr.toString());
			intent.putExtra("position", position);
			intent.setClass(this, ShowWebImageActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 掉起内容更新
	 */
	final void broadcastCountUpdate() {
		// The DAO row is updated first, then the counts, praise flag and id are broadcast in a
		// bundle under "update".
		DAOManager.getInstance().getFindInfoDAO(this)
				.updatePraiseAndComment(findInfoModel.getId(), findInfoModel.isPraised(),
						findInfoModel.getPraiseCount(),
						findInfoModel.getCommentCount());
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updateCount");
		Bundle bundle = new Bundle();
		bundle.putBoolean("isPraise", findInfoModel.isPraised());
		bundle.putInt("praiseCount", findInfoModel.getPraiseCount());
		bundle.putInt("commentCount", findInfoModel.getCommentCount());
		bundle.putLong("infoId", findInfoModel.getId());
		intent.putExtra("update", bundle);
		sendBroadcast(intent);
	}

	/**
	 * 设置评论与赞的总数
	 * 
	 * @param commentCount
	 * @param praiseCount
	 */
	final void setCommentAndPraiseCount(int commentCount, int praiseCount) {
		// The model is updated before broadcastCountUpdate reads it. Without the model, only the
		// labels change.
		if(findInfoModel != null){	
			findInfoModel.setCommentCount(commentCount);
			findInfoModel.setPraiseCount(praiseCount);
			broadcastCountUpdate();
		}
		// Zero shows the bare label, and 3 shows "评论 3". The same text goes to both the header
		// copy and the activity copy.
		if (commentCount == 0) { // 评论数为0时，不显示数字
			commentTextBottom.setText("评论");
			commentTextHeader.setText("评论");
		} else {
			commentTextBottom.setText("评论 " + commentCount);
			commentTextHeader.setText("评论 " + commentCount);
		}

		if (praiseCount == 0) { // 赞数为0时，不显示数字
			praiseTextBottom.setText("赞");
			praiseTextHeader.setText("赞");
		} else {
			praiseTextBottom.setText("赞 " + praiseCount);
			praiseTextHeader.setText("赞 " + praiseCount);
		}
	}

	/**
	 * The first call builds the adapter on commentList with type 0, whatever requestType is. Later
	 * calls switch the type and rebind the list that matches requestType.
	 */
	final void setViewShow() {
		if (commentAdapter == null) {
			commentAdapter = new CommentPraiseAdapter(this, commentList,
					imageLoader, displayOptions, 0, this);
			pullToRefreshList.setAdapter(commentAdapter);
		} else {
			commentAdapter.setType(requestType);
			if (requestType == 0) { // 评论
				commentAdapter.setmCommentList(commentList);
			} else {
				commentAdapter.setmPraiseList(praiseList);
			}
		}

		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open emoji panel without calling super, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& faceChooseLayout.getVisibility() == View.VISIBLE) {
			faceChooseLayout.setVisibility(View.GONE);
			return false;
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 设置按钮的区别显示
	 * 
	 * @param type
	 *            按钮的类型 0评论 1赞
	 */
	final void setSelectedView(int type) {
		// Updates requestType too, so callers need not set it themselves.
		requestType = type;
		if (type == 0) {
			commentTextBottom.setSelected(true);
			commentTextHeader.setSelected(true);
			praiseTextBottom.setSelected(false);
			praiseTextHeader.setSelected(false);
			commentIndicatorBottom.setVisibility(View.VISIBLE);
			commentIndicatorTop.setVisibility(View.VISIBLE);
			praiseIndicatorBottom.setVisibility(View.INVISIBLE);
			praiseIndicatorTop.setVisibility(View.INVISIBLE);
		} else {
			commentTextBottom.setSelected(false);
			commentTextHeader.setSelected(false);
			praiseTextBottom.setSelected(true);
			praiseTextHeader.setSelected(true);
			commentIndicatorBottom.setVisibility(View.INVISIBLE);
			commentIndicatorTop.setVisibility(View.INVISIBLE);
			praiseIndicatorBottom.setVisibility(View.VISIBLE);
			praiseIndicatorTop.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 发现信息中心请求
	 * 
	 * @param action
	 * @param clientMsgId
	 * @param shareId
	 * @param isPrivate
	 * @param commentId
	 * @param content
	 * @param lastIndex
	 */
	final void requestInfoCenterData(String action, String clientMsgId,
			String shareId, boolean isPrivate, final String commentId,
			String content, boolean lastIndex) {

		// 上拉刷新下载更多评论时不显示进度条，通知栏跳转不显示进度条
		if (!isPrivate && !lastIndex) {
			showProgressDialog("正在加载...", false, true);
		}
		// Every request sends all six extras, with "" for those the action does not use. status
		// reflects praised at the moment of sending.
		RequestHeader header = new RequestHeader();
		header.getExtra().put("action", action);
		header.getExtra().put("shareId", shareId);
		header.getExtra().put("oldId", clientMsgId);
		header.getExtra().put("commentId", commentId);
		header.getExtra().put("content", content);
		header.getExtra().put("status", praised ? "1" : "0");

		FindRequest findRequest = new FindRequest();

		// The callback gets the action, the lastIndex flag and isPrivate so it can tell how to
		// apply the reply. The boolean lastIndex here is the parameter, not the int field.
		findRequest.getInfoCenterData(header,
				new FindInfoCenterDetailLoadCallback(this, action, lastIndex,
						isPrivate));
	}
	
	/**
	 * The text is inserted at the cursor, then the whole field is rebuilt with emoji spans, which
	 * resets the selection.
	 */
	public void insertText(CharSequence text){
		int start=commentEdit.getSelectionStart();
		Editable edit =commentEdit.getText();
		edit.insert(start, text);
		String str=edit.toString();
		SpannableStringBuilder spannableStringBuilder;
		spannableStringBuilder = EmojiManager.getInstace().getExpressionString(
				this, str, 1);
		commentEdit.setText(spannableStringBuilder);
		// Places the cursor after the inserted text. With the cursor at 2 and a 3-character
		// insert, it lands at 5.
		commentEdit.setSelection(start+text.length());
	}
	
	/**
	 * 切换评论输入状态
	 * 
	 * @param status
	 *            0 显示输入区域 1隐藏输入区域
	 */
	final void toggleCommentInput(int status) {
		// 0 swaps to the input bar, clears the typed text but not the hint, focuses it and toggles
		// the soft keyboard. Any other value hides the keyboard and restores the bottom bar.
		if (status == 0) {
			bottomLayout.setVisibility(View.GONE);
			bottomCommentLayout.setVisibility(View.VISIBLE);
			commentEdit.setText("");
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();

			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			AppUiUtils.hideKeyboard(this);
			
			bottomLayout.setVisibility(View.VISIBLE);
			bottomCommentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCommentAction(int actionType) {
		// Delete sends action "8" with the selected comment's id. A reply opens the input first,
		// which clears the typed text, then sets the hint that case 5 prefixes to the message.
		if (actionType == 3) { // 删除评论
			requestInfoCenterData("8", "",
					String.valueOf(findInfo.getId()), false,
					String.valueOf(selectedComment.getId()), "", false);
		} else { // 回复评论
			toggleCommentInput(0);
			commentEdit.setHint("回复 "
					+ selectedComment.getFindUser().getName() + "：");
			replyType = 1;
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Copies the whole post content whichever menu item was chosen, and always reports it as
		// handled.
		super.onContextItemSelected(item);

		// 复制
		StringDateUtils.copyToClipboard(this, findInfo.getContent());
		ToastUtils.getInstance().showMessage(this, "已复制到剪贴板");
		return true;
	}
}
