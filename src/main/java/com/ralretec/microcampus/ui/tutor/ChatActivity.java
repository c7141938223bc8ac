/*
 * Shows one conversation whose records live in a local message database keyed by chatType and
 * chatId, loading the newest 18 first and older pages on pull-down by prepending them to
 * messageList. initData must read the intent before refreshData, because the stored total count
 * drives which page initHistoryList loads. Text, voice and image messages from the footer are
 * saved locally, appended to the list and, only for chatType 2, sent through MessageSender with
 * callback objects that report back via onMessageUpdated. A registered MessageReceiver appends
 * pushed messages or reloads everything, and the static activeChatId/activeChatType expose the
 * open conversation while the screen is resumed.
 */
package com.ralretec.microcampus.ui.tutor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.ApiException;
import com.ralretec.microcampus.api.MessageSender;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.microcampus.ui.homepage.more.RotatingActivity;
import com.ralretec.microcampus.ui.tutor.model.FriendDao;
import com.ralretec.microcampus.ui.tutor.model.FriendInfo;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.ui.tutor.model.VoicePlayer;
import com.ralretec.microcampus.ui.tutor.model.VoiceRecorder;
import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.microcampus.util.EmojiPanelHelper;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.microcampus.view.PullDownView;
import com.ralretec.microcampus.view.ResizeLayout;
import com.ralretec.microcampus.xmpp.XmppServiceController;
import com.ralretec.zhangshangxiyou.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 辅导员或者好友聊天窗口界面
 */
public class ChatActivity extends HeaderBaseActivity implements View.OnTouchListener,VoiceRecorder.RecordCallback,
MessageAdapter.ImageMessageListener,MessageAdapter.RecordMessageListener,
MessageAdapter.ResendListener{
	// 尚未加载的历史消息数(用于控制加载分页)
	protected int totalMessageCount;
	
	// 分页大小
	private final int pageSize = 18;
	
	public boolean isReloading = false;
	
	// 根布局
	private ResizeLayout rootLayout;
	
	// 聊天消息列表
	protected ArrayList<MessageRecord> messageList = new ArrayList<MessageRecord>();
	
	// 当前历史消息列表
	protected ListView historyListView;
	
	// 消息列表适配器
	protected MessageAdapter messageAdapter;
	
	// 聊天窗口参数（根据窗口类别加载不同的聊天记录）
	protected long chatId;
	/**
	 * Values with special handling here: 1 shifts the list layout up, 2 enables server sending and
	 * recent-conversation updates, 5 makes the footer text-only; the intent default is 2.
	 */
	protected int chatType;
	protected String chatName;
	
	// 默认顶部下拉刷新View
	protected PullDownView pullDownView;
	
	// 接收消息的广播接收器
	private MessageReceiver messageReceiver;
	
	/**
	 * Handles the two actions registered in registerMessageReceiver: a single pushed message is
	 * appended, while the "get" action rebuilds the whole visible history from the database.
	 */
	class MessageReceiver extends BroadcastReceiver{
		final ChatActivity chatActivity = ChatActivity.this;

		private MessageReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.ralretec.microcampus.action.ACTION_MESSAGE_PUSH")) {
				MessageRecord m = intent.getParcelableExtra("message");
				String sendName = intent.getStringExtra("sender_name");
				
				// The pushed record is appended to the end of the list as received and shown
				// immediately; restoreScrollPosition then either jumps to the last row or restores
				// the saved offset, depending on scrollToEnd.
				messageList.add(m);
				
				messageAdapter.notifyDataSetChanged();
				restoreScrollPosition();
				
				// Type codes map to the recent-conversation summary: 0 uses the message text, 1
				// and 2 use fixed image and voice labels; other types update nothing.
				if (m.getType() == 0) {
					if (ChatActivity.this.chatType == 2){
						updateConversation(m.getText(), m.getSendTime());
					}
				} else if (m.getType() == 1) {
					if (ChatActivity.this.chatType == 2){
						updateConversation("[图片文件]", m.getSendTime());
					}
				} else if (m.getType() == 2) {
					if (ChatActivity.this.chatType == 2){
						updateConversation("[语音文件]", m.getSendTime());
					}
				}
			} else if (action.equals("com.ralretec.microcampus.action.ACTION_MESSAGE_GET")) {
				MessageRecordDbHelper messageDao = MessageRecordDbHelper.getInstance(ChatActivity.this);
				// The count is re-read before clearing so loadHistoryMessages starts again from
				// the newest page; the selection is posted so it runs after the list has laid out
				// the new rows.
				ChatActivity.this.totalMessageCount = messageDao.getTotalCount(ChatActivity.this.chatType, ChatActivity.this.chatId);
				messageList.clear();
				loadHistoryMessages();
				messageAdapter.notifyDataSetChanged();
				historyListView.post(new Runnable() {

					@Override
					public void run() {
						historyListView.setSelection(historyListView.getCount() - 1);
					}
				});
			}
		}
	}

	View facePanel;
	private ViewPager facePager;

	CatchPasteEditText inputEdit;
	ImageButton sendButton;
	private View addLayout;
	Button recordButton;
	ImageButton keyboardButton;
	ImageButton recordSwitchButton;
	
	// 弹出菜单相关资源标识
	private PopupWindow popupWindow;	
	private LinearLayout popupMenuLayout;
	ImageCaptureHelper imageCaptureHelper;
	
	protected Handler uiHandler;
	
	/**
	 * Static so other components can tell which conversation is on screen; set in onResume and
	 * reset to -1 in onDestroy, so -1 means no chat is open.
	 */
	public static long activeChatId = -1;
	public static int  activeChatType = -1;
	/**
	 * Also static: getIntentValue only overwrites it when the intent or a stored friend supplies a
	 * value, otherwise the previous value stays until onDestroy clears it.
	 */
	public static String receiverType = "";
	
	public static String tutorDetailsTag = "tutor_deatails";
	public static String chatListTag = "chat_list";
	
	/**
	 * Casts the receiving context to Activity, so it only works when registered with an activity
	 * context. It returns RESULT_OK with back_from_chat=true unless the broadcast says
	 * is_unfollow, then finishes that activity; onActivityResult sends this broadcast for
	 * requestCodeFinish.
	 */
	public static class ChatActivityFinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.ralretec.microcampus.ui.ACTION_CHAT_ACTIVITY_FINISHED".equals(intent.getAction())) {
				boolean isUnfollow = intent.getBooleanExtra("is_unfollow", false);
				Intent it = new Intent();
				if (!isUnfollow) {
					it.putExtra("back_from_chat", true);
				}
				((Activity) context).setResult(RESULT_OK, it);
				((Activity) context).finish();
			}
		}
		
	}
	
	/**
	 * Handler and click listener are built in the constructor, before onCreate, so both exist by
	 * the time initFooter and the recorder use them.
	 */
	public ChatActivity() {
		uiHandler = new ChatHandler(this);
		
		clickListener = new ChatFooterClickListener(this);
	}
	
	protected View.OnClickListener clickListener;


	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// 获取上个Activity的Intent参数
		getIntentValue(getIntent());
		
		// 数据刷新、组件初始化
		refreshData();
		
		// 启动服务
		XmppServiceController.getInstance(this).startService();
	}

	/**
	 * 从Intent中获取原始数据
	 */
	private void getIntentValue(Intent intent) {
		// The id may have been stored as an int; getLongExtra then returns the -1 default because
		// of the type mismatch, so the int form is read instead. Example: an int extra 42 gives -1
		// from getLongExtra and then 42.
		chatId = intent.getLongExtra("id", -1);
		if (chatId == -1) {
			chatId = Long.parseLong(String.valueOf(intent.getIntExtra("id", -1)));
		}
		chatName = intent.getStringExtra("name");
		chatType = intent.getIntExtra("type", 2);
		// Without an explicit receiverType, the friend's stored type is used; if no friend row
		// exists the field keeps its current value.
		if (!TextUtils.isEmpty(intent.getStringExtra("receiverType"))) {
			receiverType = intent.getStringExtra("receiverType");
		} else {
			FriendDao friendDao = FriendDao.getInstance(this);
			FriendInfo fi = friendDao.findById(chatId);
			if(fi != null){
				receiverType = String.valueOf(fi.getType());
			}
		}
		
		actionBar.setTitle(chatName);
	}
	/**
	 * 窗口被复用时刷新界面数据
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// The activity is reused for a new conversation, so the intent is re-read and refreshData
		// rebuilds the list, adapter, footer and popup for it.
		getIntentValue(intent);
		refreshData();
		super.onNewIntent(intent);
	}
	
	/**
	 * 刷新界面数据
	 */
	private void refreshData() {
		// The boolean returned by markRead is kept in useRecentUpdate; when it is false the next
		// updateConversation creates a fresh recent entry through createConversation instead of
		// editing one.
		useRecentUpdate = RecentMessageDao.getInstance(this).markRead(chatType, chatId);
		MessageRecordDbHelper messageDao = MessageRecordDbHelper.getInstance(this);
		// Must run before initComponents, because initHistoryList pages backward from this count.
		totalMessageCount = messageDao.getTotalCount(chatType, chatId);
		initComponents();
		// 注册消息接收器, 等待新消息推送
		if (messageReceiver == null) {
			registerMessageReceiver();
		}
		
		// Recent messages are re-sorted after markRead, then the list screen is told to refresh
		// through a broadcast.
		MicroCampusApp.getInstance().sortRecentMessages();
		Intent it = new Intent();
		it.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
		sendBroadcast(it);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		activeChatId = chatId;
		activeChatType = chatType;
	}
	
	@Override
	protected void onDestroy() {
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		// Clears the static conversation markers and releases the shared voice player and
		// recorder, so a later chat does not inherit this one's state or popup.
		activeChatId = -1;
		activeChatType = -1;
		chatId = -1;
		chatType = -1;
		receiverType = "";
		totalMessageCount = 0;
		VoicePlayer.getInstance().release();
		VoiceRecorder.getInstance(this, this).destroy();
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化界面元素
	 */
	private void initComponents() {
		// Creates or binds the shared recorder with this activity as its RecordCallback before the
		// footer's record button can use it.
		VoiceRecorder.getInstance(this, this);
		// Order matters: avatar options must exist before initHistoryList builds the adapter with
		// them.
		initWindow();
		initAvatarOptions();
		initHistoryList();
		initFooter();
	}

	
	/**
	 * 注册接收新消息的广播receiver
	 */
	private void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralretec.microcampus.action.ACTION_MESSAGE_PUSH");
		filter.addAction("com.ralretec.microcampus.action.ACTION_MESSAGE_GET");
		registerReceiver(messageReceiver, filter);
	}
	
	/**
	 * 初始化底部输入面板
	 */
	private void initFooter() {
		View footerLayout = findViewById(R.id.layout_chat_footer);
		
		facePanel = findViewById(R.id.ll_facechoose);
		facePager = (ViewPager) findViewById(R.id.vp_contains);
		inputEdit = (CatchPasteEditText) findViewById(R.id.edit_chat_footer_input);
		sendButton = (ImageButton) findViewById(R.id.btn_chat_footer_send);
		addLayout = findViewById(R.id.btn_chat_footer_add_layout);
		recordButton = (Button) findViewById(R.id.btn_chat_footer_recording);
		keyboardButton = (ImageButton) findViewById(R.id.btn_chat_footer_keyboard);
		recordSwitchButton = (ImageButton) findViewById(R.id.btn_chat_footer_record);

		inputEdit.setOnTouchListener(this);
		recordButton.setOnTouchListener(this);

		sendButton.setOnClickListener(clickListener);
		addLayout.setOnClickListener(clickListener);
		keyboardButton.setOnClickListener(clickListener);
		recordSwitchButton.setOnClickListener(clickListener);
		
		EmojiPanelHelper.setupEmojiPanel(this, inputEdit, facePager); // 将数据与表情面板进行绑定
		
		initPopupMenu();
		
		if (isHideFooter()) {
			footerLayout.setVisibility(View.GONE);
		} else {
			footerLayout.setVisibility(View.VISIBLE);
			if (isTextOnly()) {
				addLayout.setVisibility(View.GONE);
				recordSwitchButton.setVisibility(View.GONE);
				keyboardButton.setVisibility(View.GONE);
				recordButton.setVisibility(View.GONE);
				facePanel.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
			} else {
				addLayout.setVisibility(View.VISIBLE);
				recordSwitchButton.setVisibility(View.VISIBLE);
				keyboardButton.setVisibility(View.GONE); // 默认只显示切换语音按钮
				recordButton.setVisibility(View.GONE);
				inputEdit.setVisibility(View.VISIBLE);
				sendButton.setVisibility(View.VISIBLE);
				facePanel.setVisibility(View.GONE);
			}
		}
	}

	private void initWindow() {
		getWindow().setBackgroundDrawableResource(R.color.module_bg);
		
		rootLayout = (ResizeLayout) findViewById(R.id.layout_chat_root);
		// The resize listener receives layout size changes of the root, which happen when the soft
		// keyboard opens or closes.
		rootLayout.setResizeListener(new KeyboardResizeListener(this));
	}
	
	/**
	 * 初始化聊天消息列表
	 */
	private void initHistoryList() {
		messageList.clear();
		// 加载历史消息
		loadHistoryMessages();
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_chat_history_list_wrapper);
		pullDownView = (PullDownView) findViewById(R.id.chat_pull_down_view);
		
		// For chatType 1 the list wrapper is pulled up by 25dp through a negative margin, and the
		// pull-down header gets the same padding so it stays hidden; other types reset both to 0.
		if (this.chatType == 1) {
			int offset = SystemUiUtils.dpToPx(this, 25);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.topMargin = -offset;
			layout.setLayoutParams(params);
			
			pullDownView.setPullDownTopPadding(offset);
			
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.topMargin = 0;
			layout.setLayoutParams(params);
			pullDownView.setPullDownTopPadding(params.topMargin);
		}
		pullDownView.setTopViewInitialize(true);
		pullDownView.setOnRefreshAdapterDataListener(new PullDownRefreshListener(this));
		
		// The adapter holds messageList itself, so every add, remove or clear on that list must be
		// followed by notifyDataSetChanged.
		messageAdapter = new MessageAdapter(this, messageList, defaultImageOptions, friendAvatarOptions);
		messageAdapter.setOnResendListener(this);
		messageAdapter.setOnImageMessageListener(this);
		messageAdapter.setOnRecordMessageListener(this);
		
		historyListView = (ListView) findViewById(R.id.chat_history_list);
		
		historyListView.setAdapter(messageAdapter);
		// Normal transcript mode only auto-scrolls to new rows when the list is already at the
		// bottom.
		historyListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

		historyListView.setOnTouchListener(this);
		historyListView.setOnScrollListener(new ChatScrollListener(this));
		
		historyListView.setOnItemClickListener(new ChatItemClickListener(this));
		// Posted so the jump to the bottom happens after the first layout pass, when the row count
		// is known.
		historyListView.post(new JumpToBottomTask(this));
	}
	
	// 消息列表中头像显示所需的图片加载配置
	protected DisplayImageOptions tutorAvatarOptions;
	protected DisplayImageOptions friendAvatarOptions;
	/**
	 * Holds the ImageLoader singleton that the adapter uses to load avatars, not a set of options.
	 */
	protected ImageLoader defaultImageOptions;
	
	private void initAvatarOptions() {
		defaultImageOptions = ImageLoader.getInstance();
		// Each options field is passed in while still null on first use, with the default list
		// icon as fallback image.
		friendAvatarOptions = ImageLoaderConfig.buildDecodingOptions(friendAvatarOptions, R.drawable.info_list_item_default_icon);
		tutorAvatarOptions = ImageLoaderConfig.buildDecodingOptions(tutorAvatarOptions, R.drawable.info_list_item_default_icon);
	}

	/**
	 * Back first closes an open emoji panel and is consumed; otherwise the handleBackKey hook
	 * decides, which by default is the normal back handling. Repeated back events and other keys
	 * go straight to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (facePanel != null && facePanel.getVisibility() == View.VISIBLE) {
				facePanel.setVisibility(View.GONE);
				consumed = true;
			} else {
				consumed = handleBackKey(keyCode, event);
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	/**
	 * Offsets used by restoreScrollPosition when scrollToEnd is false; every send path sets
	 * scrollToEnd back to true.
	 */
	int scrollX;
	int scrollY;
	boolean scrollToEnd = true;
	// Set by ScrollToBottomTask once it ran; scrollLocked keeps it from moving the list.
	boolean scrollLocked = false;
	boolean scrollFinished = false;
	
	/**
	 * Always returns false so the touched view still handles the event itself: the list scrolls,
	 * the edit field takes focus, the record button shows its pressed state.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.chat_history_list:
			SystemUiUtils.hideKeyboard(this, inputEdit);
			if (facePanel != null && facePanel.getVisibility() == View.VISIBLE) {
				facePanel.setVisibility(View.GONE);
			}
			break;
		case R.id.edit_chat_footer_input:
			if (facePanel != null && facePanel.getVisibility() == View.VISIBLE) {
				facePanel.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_chat_footer_recording:
			handleRecordTouch(v, event);
			break;
		default:
			break;
		}
		return false;
	}
	
	private void restoreScrollPosition() {
		if (scrollToEnd) {
			historyListView.setSelection(historyListView.getCount() - 1);
		}
		else {
			historyListView.scrollTo(scrollX, scrollY);
		}
	}

	/**
	 * Voice recording requires mounted external storage; this is checked at the start of each
	 * press on the record button.
	 */
	public static boolean isSdAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	private boolean recordEnabled = true;
	
	/**
	 * A press starts recording only when storage is mounted; otherwise recordEnabled stays false
	 * for that gesture so move and up events are ignored. Moves are forwarded to the recorder, and
	 * release only finishes a recording that is running.
	 */
	private boolean handleRecordTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isSdAvailable()) {
				ToastUtils.getInstance().showMessage(this, "请插入sd卡！");
				recordEnabled = false;
				break;
			}
			recordEnabled = true;
			if (recordEnabled) {
				VoiceRecorder.getInstance(this, this).startRecording(recordButton, uiHandler, rootLayout);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (recordEnabled) {
				VoiceRecorder recorder = VoiceRecorder.getInstance(this, this);
				if (recorder.isRecording()) {
					recorder.onRecordRelease();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (recordEnabled) {
				VoiceRecorder recorder = VoiceRecorder.getInstance(this, this);
				recorder.onTouchMove(event);
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * 初始化表情弹出菜单
	 */
	private void initPopupMenu() {
		// The popup offers two buttons: image capture and toggling the emoji panel.
		popupMenuLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_face_menu, null);
		View addImageButton = popupMenuLayout.findViewById(R.id.btn_add_image);
		View addFaceButton = popupMenuLayout.findViewById(R.id.btn_add_face);
		
		addImageButton.setOnClickListener(new ImageCaptureClickListener(this));
		
		addFaceButton.setOnClickListener(new PanelToggleClickListener(this));
		
		int width = SystemUiUtils.dpToPx(this, 36);
		int height = SystemUiUtils.dpToPx(this, 79);
		popupWindow = new PopupWindow(popupMenuLayout, width, height);
		// Focusable plus outside-touchable with a non-null background lets a touch outside the
		// popup dismiss it, which then runs ChatDismissListener.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new ChatDismissListener(this));
	}
	
	/**
	 * 显示弹出菜单
	 */
	final boolean showFaceMenu() {
		if (hideFaceMenu()) {
			return false;
		} else {
			// Anchored from the bottom-left of the window: x is the add button's left edge plus
			// 5dp, y is its top plus bottom plus 3px. Example: top 10 and bottom 60 put it 73px
			// above the bottom edge.
			popupWindow.showAtLocation(addLayout, Gravity.LEFT | Gravity.BOTTOM, addLayout.getLeft() + SystemUiUtils.dpToPx(this, 5), (addLayout.getTop() + addLayout.getBottom()) + 3);
		}
		return true;
	}

	/**
	 * 隐藏弹出菜单
	 * 
	 * @return true 如果弹出菜单正显示，函数执行后被隐藏，否则返回false
	 */
	final boolean hideFaceMenu() {
		if ((popupWindow != null) && (popupWindow.isShowing())) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}
	
	public final int requestCodeCamera = 10;

	public final int requestCodeCrop = 13;
	
	public final int requestCodePreview = 14;
	
	/**
	 * Returned by a child screen to close this chat; handled in onActivityResult by broadcasting
	 * the finish action.
	 */
	public final int requestCodeFinish = 15;
	
	/**
	 * Prepends the next older page and sends its size to uiHandler as message 3; 0 means nothing
	 * older was left.
	 */
	protected void loadMoreHistory() {
		int offset = loadHistoryMessages();
		// 通知UI线程本次新加载的消息条数
		uiHandler.obtainMessage(3, Integer.valueOf(offset)).sendToTarget();
	}
	
	/**
	 * 前一个Activity返回此Activity后传递的参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Names carry the current time in milliseconds so files do not overwrite each other; they
		// are built on every result even when the branch taken does not use them.
		String destImage = "chat_me_thumb" + System.currentTimeMillis() + ".jpg";
		String completeImagePath = MicroCampusApp.getInstance().getImageDir() + destImage;
		
		String previewName = "chat_me_preview" + System.currentTimeMillis() + ".jpg";
		String previewPath = MicroCampusApp.getInstance().getImageDir() + previewName;
		
		if (resultCode == RESULT_OK) {
			Date d = new Date();
			switch (requestCode) {
			// 相册选取图片
			case 1:
				Uri uri = data.getData();
				String scheme = uri.getScheme();
				String path = String.valueOf(uri);
				int angle = 0;

				// 查询图片的真实路径及旋转角度
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					// An empty cursor still passes moveToFirst, so each column read is also
					// guarded by a row count and a column index check.
					cursor.moveToFirst();
					if (cursor.getCount() > 0 && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) != -1) {
						path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
					}
					String orientationStr = null;
					if (cursor.getCount() > 0 && cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION) != -1) {
						orientationStr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
					}
					cursor.close();

					// The rotation is parsed only when the column gave a non-empty value;
					// otherwise angle stays 0.
					if (orientationStr != null && !("".equals(orientationStr))) {
						angle = Integer.parseInt(orientationStr);
					}
				}
				int quality = -1;
				if (scheme.equalsIgnoreCase("file")) {
					path = uri.getPath();
				} else if (scheme.equalsIgnoreCase("content")) {
					quality = 80;
				}
				compressAndSendImage(this, path, previewPath, previewName, quality, angle);
				break;
				
			// 拍照
			case 2:
				// Camera result: the shot is read from the helper's path, or a fixed temporary
				// file when no helper exists.
				String selectedImagePath;
				if (imageCaptureHelper == null) {
					selectedImagePath = MicroCampusApp.getInstance().getImageDir() + "tmp_image.jpg";
				} else {
					selectedImagePath = ImageCaptureHelper.getImagePath();
				}
				int orientation = 0;
				try {
					ExifInterface exif = new ExifInterface(selectedImagePath);
					int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

					// EXIF orientation codes become degrees for RotatingActivity; unreadable EXIF
					// or any other code leaves 0.
					switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_180:
						orientation = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						orientation = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						orientation = 270;
						break;
					default:
						orientation = 0;
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent it = new Intent(this, RotatingActivity.class);
				it.putExtra("src_file_path", selectedImagePath);
				it.putExtra("is_camera", true);
				it.putExtra("dest_file_name", previewName);
				it.putExtra("dest_file_path", previewPath);
				it.putExtra("quality", 80);
				it.putExtra("angle", orientation);
				startActivityForResult(it, 3);
				break;

			// Result from RotatingActivity: a square thumbnail of a quarter of the device width is
			// written at quality 90. Example: width 1080 gives 270x270.
			case 3:
				String fileName = data.getStringExtra("dest_file_name");
				String completePath = data.getStringExtra("output_file_path");
				int windowWidth = AppPreferences.getInstance().getDeviceWidth();
				int thumbnailSize = windowWidth / 4;
				ImageFileUtils.scaleBitmapToFile(completePath, completeImagePath, thumbnailSize, thumbnailSize, 90);
				
				// This branch only stores and shows the image record; the upload path in this
				// class is onImageSending then sendMessageFile, which it does not call.
				MessageRecord m = MessageRecord.getImageMessage(chatType, chatId, 
						1, -1, d, 3, null, destImage, fileName, -1);
				m = MessageRecordDbHelper.getInstance(this).save(m);
				
				messageList.add(m);
				messageAdapter.notifyDataSetChanged();
				historyListView.setSelection(historyListView.getCount() - 1);
				scrollToEnd = true;
				break;
				
			case 12:
				if (data != null) {
					int imagePosition = data.getIntExtra("position", -1);
					if (imagePosition != -1) {
						String preview = data.getStringExtra("preview");
						// The returned position indexes messageList directly, so the list must not
						// have changed while the preview screen was open.
						messageList.get(imagePosition).setPreview(preview);
					}
				}
				break;
			
			case requestCodeFinish:
				boolean unfollowed = data.getBooleanExtra("is_unfollow", false);
				// Tells every registered ChatActivityFinishReceiver to finish, passing along
				// whether the user unfollowed, then closes this screen.
				Intent i = new Intent("com.ralretec.microcampus.ui.ACTION_CHAT_ACTIVITY_FINISHED");
				i.putExtra("is_unfollow", unfollowed);
				sendBroadcast(i);
				finish();
				break;
			default:
				break;
			}
		} else if (resultCode == resultCodeInvalidImage) {
			ToastUtils.getInstance().showMessage(this, "所选图片无效，请重新选择图片");
		}
		
	}
	
	private int resultCodeInvalidImage = 2;

	private void compressAndSendImage(Activity context, String path, String previewPath, String previewName, int quality, int angle) {
		// Conversion runs through ImageFileUtils; ImageRotateCallback receives the preview name,
		// path, angle and quality to continue with the converted file.
		ImageFileUtils.convertToJpeg(context, path, new ImageRotateCallback(this, context, previewName, previewPath, angle, quality));
	}
	
	/**
	 * Subclass hook for back presses that reach past the emoji panel check; the default keeps
	 * normal back behaviour.
	 */
	protected boolean handleBackKey(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	protected boolean isNeedStartThread() {
		return true;
	}
	
	/**
	 * Subclasses return true to hide the whole input footer, as initFooter checks this before
	 * isTextOnly.
	 */
	protected boolean isHideFooter() {
		return false;
	}
	
	/**
	 * Text-only mode hides the add, voice and keyboard controls and the emoji panel.
	 */
	protected boolean isTextOnly() {
		return this.chatType == 5;
	}
	
	/**
	 * 加载历史消息到List中
	 */
	protected int loadHistoryMessages() {
		MessageRecordDbHelper messageDao = MessageRecordDbHelper.getInstance(this);
		int start = 0;
		int pageSize = 0;
		if (totalMessageCount > 0) {
			if ((totalMessageCount - this.pageSize) < 0) {
				start = 0;
				pageSize = totalMessageCount;
			} else {
				start = totalMessageCount - this.pageSize;
				pageSize = this.pageSize;
			}
			
			totalMessageCount = start;
			ArrayList<MessageRecord> list = messageDao.queryRecords(start, pageSize, this.chatType, this.chatId);
			messageList.addAll(0, list);
		}
		return pageSize;
	}

	@Override
	public void onRecordPlay(MessageRecord message, ImageView voiceRecordIV) {
		// Messages not sent by this user are drawn on the left, so the player animates the
		// matching icon.
		boolean left = message.getIsMyMessage() != 1;
		VoicePlayer.getInstance().togglePlayback(message.getRecordName(), voiceRecordIV, left);
	}

	@Override
	public void onRecordDownloading(MessageRecord message) {
		// The voice file is fetched into the media directory under its record name;
		// VoiceDownloadCallback handles the outcome.
		MessageSender.sendMediaMessage(this, message, 
				MicroCampusApp.getInstance().getMediaDir() + message.getRecordName(), 
				new VoiceDownloadCallback(this, message));
	}

	@Override
	public void onImageSending(MessageRecord message) {
		sendMessageFile(message);
	}

	@Override
	public void onImageDownloading(MessageRecord message) {
		downloadImageMessage(message);
	}

	/**
	 * The failed record is deleted from the database and removed at the adapter's position, then
	 * re-created with the current time. Text goes through sendTextMessage, voice through
	 * onRecordFinished (which also uploads), and images are only saved and appended again.
	 */
	@Override
	public void onResend(MessageRecord message, int position) {
		MessageRecordDbHelper helper = MessageRecordDbHelper.getInstance(this);
		helper.deleteRecord(message.getSqliteId(), chatType, chatId);
		messageList.remove(position);
		
		int messageType = message.getType();
		if (messageType == 0) {
			sendTextMessage(message.getText(), new Date());
		} else if (messageType == 1) {
			MessageRecord m = MessageRecord.getImageMessage(chatType, chatId, 
					1, -1, new Date(), 3, null, 
					message.getThumbnail(), message.getPreview(), -1);
			m = MessageRecordDbHelper.getInstance(this).save(m);
			messageList.add(m);
			messageAdapter.notifyDataSetChanged();
		} else if (messageType == 2) {
			onRecordFinished(message.getText(), message.getDuration(), new Date());
		}
	}
	
	/**
	 * 下载消息图片
	 */
	private void downloadImageMessage(MessageRecord msg) {
    	// A new timestamped file name keeps each downloaded thumbnail separate.
    	String fileName = "chat_friend_thumb" + System.currentTimeMillis() + ".jpg";
		MessageSender.sendMediaMessage(this, msg, getCompleteImageFilePath(fileName), new ImageUploadCallback(this, msg, fileName));
	}
	
	private String getCompleteImageFilePath(String fileName) {
		return MicroCampusApp.getInstance().getImageDir() + fileName;
	}

	/**
	 * Always saves the updated record; the visible list is only touched when the record belongs to
	 * the conversation on screen.
	 */
	final void onMessageUpdated(MessageRecord m) {
		MessageRecordDbHelper.getInstance().save(m);
		if (m.getChatType() == chatType && m.getChatId() == chatId) {
			updateMessageStatus(m);
			messageAdapter.notifyDataSetChanged();
		}
	}
	
	private boolean useRecentUpdate = true;
	
	/**
	 * 更新“最近联系人”列表中当前会话的最后一条消息
	 */
	private void updateConversation(String lastMessage, Date messageContent) {
		if (useRecentUpdate) {
			RecentMessage recentMessage = RecentMessageDao.getInstance(this).findMessage(2, this.chatId);
			if (recentMessage == null) {
				recentMessage = new RecentMessage();
				recentMessage.setCategory(2);
				recentMessage.setId(this.chatId);
			}
			recentMessage.setText(lastMessage);
			recentMessage.setTime(messageContent);
			recentMessage.setTitle(chatName);
			RecentMessageDao.getInstance(this).saveMessage(recentMessage);
		} else {
			createConversation(lastMessage, messageContent);
			useRecentUpdate = true;
		}
	}
	
	/**
	 * 在“最近联系人”列表中为新接触到的好友创建对话
	 */
	private void createConversation(String message, Date messageContent) {
		// Title and avatar come from the stored friend when there is one; otherwise the chat name
		// is used with an empty avatar.
		FriendDao friendDao = FriendDao.getInstance(this);
		FriendInfo friendInfo = friendDao.findById(this.chatId);
		
		String title = "";
		String avatar = "";
		if (friendInfo != null) {
			title = friendInfo.getName();
			avatar = friendInfo.getAvatar();
		} else {
			title = chatName;
		}
		
		RecentMessage rm = new RecentMessage(2, this.chatId,
				avatar, title, message, 0, messageContent);
		rm.setTitle(chatName);
		RecentMessageDao.getInstance(this).saveMessage(rm);
	}
	
	/**
	 * 更新消息列表中指定消息的发送状态
	 */
	private void updateMessageStatus(MessageRecord message) {
		// Matches by database id and copies only the status onto the first matching list entry.
		for (int i = 0; i < messageList.size(); i++) {
			MessageRecord one = messageList.get(i);
			if (message.getSqliteId() == one.getSqliteId()) {
				one.setStatus(message.getStatus());
				break;
			}
		}
	}
	
	/**
	 * Only chatType 2 updates the recent entry and uploads; other chat types do nothing here.
	 */
	private void sendMessageFile(MessageRecord message) {
		switch (this.chatType) {
		case 2:
			updateConversation("[图片]", message.getSendTime());
			break;
		}
		Long friendId = this.chatId;
		if (this.chatType == 2) {
			MessageSender.sendImageMessage(this, message, receiverType, new UploadProgressListener(this), new TextSendCallback(this, message, friendId));
		}
	}
	
	final void sendTextMessage(String textMessage, Date now) {
		// Null input is ignored; text longer than 200 characters is split by EmojiManager into
		// several records, each stamped with its own new Date.
		if (textMessage == null) {
			return;
		}
		
		List<MessageRecord> messageRecordList = new ArrayList<MessageRecord>();
		if (textMessage.length() > 200) {
			List<String> textList = EmojiManager.getInstace().splitText(textMessage);
			for (int i = 0; i < textList.size(); i++) {
				MessageRecord msg = MessageRecord.getTextMessage(chatType, chatId, 
						1, -1, new Date(), 3, 
						textList.get(i), -1);
				messageList.add(msg);
				messageRecordList.add(msg);
			}
			
		} else {
			MessageRecord msg = MessageRecord.getTextMessage(chatType, chatId, 
					1, -1, now, 3, textMessage, -1);
			messageList.add(msg);
			messageRecordList.add(msg);
		}
		
		MessageRecordDbHelper helpers = MessageRecordDbHelper.getInstance(this);
		// Records are shown, saved, the input cleared and only then sent, in list order, one
		// server request per record.
		helpers.saveAll(messageRecordList);
		
		messageAdapter.notifyDataSetChanged();
		historyListView.setSelection(historyListView.getCount() - 1);
		scrollToEnd = true;
		inputEdit.setText("");
		
		for (int i = 0; i < messageRecordList.size(); i++) {
			sendTextToServer(messageRecordList.get(i));
		}
	}

	/**
	 * For chatType 2 the recent entry shows this record's text before the server call; other chat
	 * types are saved locally only.
	 */
	private void sendTextToServer(MessageRecord message) {
		switch (this.chatType) {
		case 2:
			updateConversation(message.getText(), message.getSendTime());
			break;
		}
		if (this.chatType == 2) {
			MessageSender.sendMessage(this, message, receiverType, new ChatMessageSendCallback(this, message));
		}
	}

	@Override
	public void onRecordFinished(String name, int duration, Date now) {
		// The recorder's file name is passed both as the text and as the record name; resend later
		// reads it back with getText.
		MessageRecord message = MessageRecord.getRecordMessage(chatType, chatId, 
				1, -1, now, 3, 
				name, name, duration, -1);
		
		MessageRecordDbHelper helper = MessageRecordDbHelper.getInstance(this);
		message = helper.save(message);
		messageList.add(message);
		
		messageAdapter.notifyDataSetChanged();
		historyListView.setSelection(historyListView.getCount() - 1);
		scrollToEnd = true;
		
		sendVoiceToServer(message);
	}

	private void sendVoiceToServer(MessageRecord m) {
		switch (this.chatType) {
		case 2:
			// The recent entry shows the voice label with the duration in seconds. Example:
			// duration 7 gives the label followed by "7s".
			updateConversation("[语音]" + m.getDuration() + "s", m.getSendTime());
			break;
		}
		
		Long friendId = this.chatId;
		if (this.chatType == 2) {
			MessageSender.sendMessage(this, m, receiverType, new ResendMessageCallback(this, m, friendId));
		}
	}
	
	/**
	 * Only error code 15024 is handled here, by showing the server's message; false tells the
	 * caller to handle any other code itself.
	 */
	boolean handleRequestError(ApiException e) {
		boolean processed = false;
		int code = e.getExCode();
		if (code == 15024) {
			ToastUtils.getInstance().showMessage(this, e.getExMessage());
			processed = true;
		}
		return processed;
	}
	
	/**
	 * 插入表情到输入框
	 */
	public void insertEmoticon(CharSequence str) {
		// The emoticon text is inserted at the cursor, then the whole text is re-rendered so codes
		// become image spans, which replaces the content and resets the cursor. Example: cursor at
		// 3 and a 4-character code puts it back at 7.
		int start = inputEdit.getSelectionStart();
		Editable editable = inputEdit.getText();
		editable.insert(start, str);
		String actual = editable.toString(); // 原始文本
		
		EmojiManager emoManager = EmojiManager.getInstace();
		SpannableStringBuilder ssb = emoManager.getExpressionString(ChatActivity.this, actual,1);

		inputEdit.setText(ssb);
		// 更新光标
		int nextPosition = start + str.length();
		inputEdit.setSelection(nextPosition);
	}
	
	public void sendImageFile(File file, File thumbnailFile) {
		long now = System.currentTimeMillis();
		String thumbnailFileName;
		// Without a supplied thumbnail a 150x150 one is written at quality 90, named with the same
		// time used for the message date.
		if (thumbnailFile == null) {
			thumbnailFileName = "chat_me_thumb" + now + ".jpg";
			String destination = MicroCampusApp.getInstance().getImageDir() + thumbnailFileName;
			ImageFileUtils.decodeAndSaveScaled(file.getPath(), destination, 150, 150, 90);
		} else {
			thumbnailFileName = thumbnailFile.getName();
		}
		MessageRecord message = MessageRecord.getImageMessage(chatType, chatId, 
				1, -1, new Date(now), 3, 
				null, thumbnailFileName, file.getName(), -1);
		// Uses the saved copy returned by the database so the list entry carries its database id;
		// no upload starts here.
		message = MessageRecordDbHelper.getInstance(this).save(message);
		messageList.add(message);
		
		messageAdapter.notifyDataSetChanged();
		historyListView.setSelection(historyListView.getCount() - 1);
		scrollToEnd = true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		// Fixed title; getIntentValue sets the chat name as title on the same action bar.
		actionBar.setTitle("私聊");
	}

}
