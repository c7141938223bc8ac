package com.ralretec.microcampus.ui.tutor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.api.MessageApi;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.ui.tutor.model.TutorOptions;
import com.ralretec.microcampus.ui.tutor.model.TutorPriceInfo;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * 找家教主页面
 */
public class FindTutorActivity extends HeaderBaseActivity {

	
	private Button publishButton;
	private MessageReceiver messageReceiver;
	
	/**
	 * 科目筛选图标，刷选背景图片
	 */
	private ImageView subjectIcon;
	private ImageView areaIcon;
	private ImageView priceIcon; 
	private ImageView subjectIndicator;
	private ImageView areaIndicator;
	private ImageView priceIndicator;
	private TextView subjectText;
	private TextView areaText;
	private TextView priceText;
	private RelativeLayout subjectLayout;
	private RelativeLayout areaLayout;
	private RelativeLayout priceLayout;
	private LinearLayout shadowLayout;
	
	/**
	 * 筛选框：弹窗
	 */
	private View popupView;
	private ListView rootListView;
	ListView childListView;
	
	FindTutorPopAdapter rootAdapter;
	FindTutorPopAdapter childAdapter;
	FindTutorPopAdapter priceAdapter;
	
	/**
	 * 图片加载管理器
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	/**
	 * 筛选框：弹窗帮助类
	 */
	AnimatedPopupWindow popupTabHelper;
	
	View loadMoreView;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	
	String currentTab;
	TutorListAdapter tutorAdapter;
	PullToRefreshListView tutorListView;

	long priceId = 0l;
	long areaId = 0l;
	long cityId = 0l;
	long educationId = 0l;
	long subjectId = 0l;
	
	String subjectLabel = "科目";
	String areaLabel = "区域";
	String priceLabel = "价格";
	String titlePrefix = "";
	
	TutorOptions tutorCondition = new TutorOptions();
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initImageLoader();
		//findView
		bindViews();
		//setListener
		setViewClickListener();
		initPopup();
		
		setTabView(false);
		loadConditions();
		//如果accessToken为空，则重新获取token
		if(TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken())&&UserPreferences.getInstance().getHasTutor().equals("1")){
			getUserToen(this);
		}
		
		//初始化接收广播消息
		registerMessageReceiver();
		//如果有家教身份获取消息未读数
		if(UserPreferences.getInstance().getHasTutor().equals("1")&& UserPreferences.getInstance().getIsFirstGetPrivateLetter()){
			MicroCampusApp.getInstance().sortRecentMessages();
			int tutorNum = 0;
			for(RecentMessage r:MicroCampusApp.getInstance().getRecentMessage()){
				if(r.getUnread()>0){
					tutorNum = r.getUnread()+tutorNum;
				}
			}
			 
			actionBar.setTitleNumNewWarn(tutorNum);
		}
		//获取家教私信消息
		getPrivateLetter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.find_tutor;
	}
	
	// 获取私信消息
	public void getPrivateLetter(){
				
		//如果有家教身份且未拉取过私信，拉取 
		if(UserPreferences.getInstance().getHasTutor().equals("1")&& !TextUtils.isEmpty(UserPreferences.getInstance().getLoginName())
				&& !UserPreferences.getInstance().getIsFirstGetPrivateLetter()){
			
			MessageApi.getPrivateLetterList(this, new TutorListTask(this));			
		}
	}
	
	// 更新最新消息
	public void syncPrivateLetters(Context m,List<ChatMessage> privateList){
		if(privateList.size()>0){
		     for(RecentMessage r:MicroCampusApp.getInstance().getRecentMessage()){
				boolean be = false;
				for(ChatMessage c:privateList){
					if(r.getId()==c.getUserId()){
						be = true;
						break;
					}
			   }
			   if (!be) {
					RecentMessageDao.getInstance(this).deleteMessage(r.getId());
					MessageRecordDbHelper.getInstance().clearTable(r.getCategory(), r.getId());
				}
			}
			MicroCampusApp.getInstance().sortRecentMessages();
			Intent intent = new Intent();
			intent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
			sendBroadcast(intent);
			UserPreferences.getInstance().setIsFirstGetPrivateLetter(true);
			System.gc();
		}else{
			RecentMessageDao.getInstance(this).clearAll();
			MessageRecordDbHelper.getInstance().clearAllTables();
			Intent intent = new Intent();
			intent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
			sendBroadcast(intent);
			UserPreferences.getInstance().setIsFirstGetPrivateLetter(true);
		}
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("找家教");
		actionBar.addAction(new PublishHistoryAction(this));
		actionBar.addNewAction(new PrivateLetterAction(this));
	}


	private void registerMessageReceiver() {
		if(messageReceiver == null) {
			messageReceiver = new MessageReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
			registerReceiver(messageReceiver, filter);
		}
	}
	
	/**
	 * 接收未读消息广播，更新消息未读消息
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE".equals(action)) {
				int tutorNum = 0;
				for(RecentMessage r:MicroCampusApp.getInstance().getRecentMessage()){
					if(r.getUnread()>0){
						tutorNum = r.getUnread()+tutorNum;
					}
				}
				 
				actionBar.setTitleNumNewWarn(tutorNum);
			}
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
	}
	//找到所有view
	private void bindViews(){
		subjectIcon = (ImageView) findViewById(R.id.image_subject_icon);
		areaIcon = (ImageView) findViewById(R.id.image_area_icon);
			
		priceIcon = (ImageView) findViewById(R.id.image_price_icon); 
		subjectIndicator = (ImageView) findViewById(R.id.image_subject_indicator);
		areaIndicator = (ImageView) findViewById(R.id.image_area_indicator);
		priceIndicator = (ImageView) findViewById(R.id.image_price_indicator);
		subjectText = (TextView) findViewById(R.id.text_subject);
		areaText = (TextView) findViewById(R.id.text_area);
		priceText = (TextView) findViewById(R.id.text_price);
		subjectLayout = (RelativeLayout) findViewById(R.id.layout_subject);
		areaLayout = (RelativeLayout) findViewById(R.id.layout_area);
		priceLayout = (RelativeLayout) findViewById(R.id.layout_price);
		popupView = View.inflate(this, R.layout.find_tutor_popup, null);
		rootListView = (ListView) popupView.findViewById(R.id.root_listview);
		childListView = (ListView) popupView.findViewById(R.id.child_listview);
		shadowLayout = (LinearLayout) findViewById(R.id.shadow);
		rootAdapter = new FindTutorPopAdapter(this, "root");
		childAdapter = new FindTutorPopAdapter(this, "child");
		priceAdapter = new FindTutorPopAdapter(this, "price");
		rootListView.setAdapter(rootAdapter);
		childListView.setAdapter(childAdapter);
		publishButton = (Button) findViewById(R.id.publish_tutor_btn);
		loadMoreView = View.inflate(this, R.layout.load_more, null);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("上拉查看更多数据");
		tutorListView = (PullToRefreshListView) findViewById(R.id.tutor_listview);
		tutorListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		tutorAdapter = new TutorListAdapter(this, imageLoader, displayOptions);
		tutorListView.setAdapter(tutorAdapter);
	}
	
	//设置点击监听器
	private void setViewClickListener() {
		subjectLayout.setOnClickListener(new TabClickListener());
		areaLayout.setOnClickListener(new TabClickListener());
		priceLayout.setOnClickListener(new TabClickListener());
		publishButton.setOnClickListener(new TabClickListener());
		loadMoreView.setOnClickListener(new LoadingClickListener(this));
		rootListView.setOnItemClickListener(new FilterItemClickListener(this));
		childListView.setOnItemClickListener(new ChildItemClickListener(this));
		tutorListView.setOnRefreshListener(new RefreshListener(this));
		tutorListView.setOnItemClickListener(new TutorItemClickListener(this));
		tutorListView.setOnPullEventListener(new FooterStateListener(this));	
	}
	
	// 初始化图片加载配置
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions, R.drawable.avatar_find_default);
	}
	
	// 重置筛选项为未选中状态
	final void setTabView(boolean showSelect) {
		subjectIcon.setBackgroundResource(R.drawable.icon_tutor_subject_unselect);
		subjectText.setSelected(false);
		subjectIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
		areaIcon.setBackgroundResource(R.drawable.icon_tutor_area_unselect);
		areaText.setSelected(false);
		areaIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
		priceIcon.setBackgroundResource(R.drawable.icon_tutor_price_unselect);
		priceText.setSelected(false);
		priceIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
		if (showSelect) {
			subjectText.setText(titlePrefix + subjectLabel);
			areaText.setText(areaLabel);
			priceText.setText(priceLabel);
		}
	}
	
	// 初始化下拉popup框
	private void initPopup() {
		popupTabHelper = new AnimatedPopupWindow(this);
		popupTabHelper.setup(subjectLayout, popupView, shadowLayout);
		popupTabHelper.setMyPopUpWindowInterface(new TabViewCallback(this));
	}

	// 加载筛选数据
	private void loadConditions() {
		showProgressDialog("正在加载...", false, true);
		queryContacts(0l);
		tutorCondition = StringDateUtils.readUserJsonFile(this, R.string.tutor_condition_file, TutorOptions.class);
		requestConditions();
	}
	
	// 切换筛选
	private void switchTab(String tab) {
		currentTab = tab;
		if (currentTab.equals("price")) {
			childListView.setVisibility(View.GONE);
			rootListView.setAdapter(priceAdapter);
		} else {
			rootListView.setAdapter(rootAdapter);
			childListView.setVisibility(View.INVISIBLE);
		}
		boolean ableToShow = true;
		if (tab.equals("subject")) {
			if (tutorCondition == null || tutorCondition.getSubjects().size() <= 0) {
				ableToShow = false;
			} else {
				rootAdapter.setSubjects(tutorCondition.getSubjects());
				popupTabHelper.show();
			}
		} else if (tab.equals("price")) {
			if (tutorCondition == null || tutorCondition.getPrice().size() <= 0) {
				ableToShow = false;
			} else {
				formatPriceLabels();
				priceAdapter.setPrice(tutorCondition.getPrice());
				popupTabHelper.show();
			}
		} else {
			if (tutorCondition == null || tutorCondition.getAreas().size() <= 0) {
				ableToShow = false;
			} else {
				rootAdapter.setAreas(tutorCondition.getAreas());
				popupTabHelper.show();
			}
		}
		if (!ableToShow) {
			setTabView(false);
			ToastUtils.getInstance().showMessage(this, "暂无数据，请稍后再试");
		}
	}
    
	// 刷新加载完毕
	final void onLoadMoreDone() {
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreView.setClickable(true);
		loadMoreText.setText("上拉查看更多数据");
		if (tutorListView.isRefreshing()) {
			tutorListView.onRefreshComplete();
		}
	}
	
	// 获取筛选数据
	private void requestConditions() {
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "1");
		requestHeader.getExtra().put("condatition", ImageFileUtils.getDigest(this, R.string.tutor_condition_file));
		TutorCommandSender sender = new TutorCommandSender();
		sender.sendTutorCommand(requestHeader, new TutorConditionCallback(this));
	}
	
	// 获取家教列表
	void queryContacts(long createAt) {
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "2");
		requestHeader.getExtra().put("createAt", String.valueOf(createAt));
		requestHeader.getExtra().put("priceId", String.valueOf(priceId));
		requestHeader.getExtra().put("areaId", String.valueOf(areaId));
		requestHeader.getExtra().put("subjectId", String.valueOf(subjectId));
		requestHeader.getExtra().put("cityId", String.valueOf(cityId));
		requestHeader.getExtra().put("educationId", String.valueOf(educationId));
		TutorCommandSender sender = new TutorCommandSender();
		sender.sendTutorCommand(requestHeader, new TutorListCallback(this, createAt));
	}

	// 配置刷新界面提醒
	final void configureRefreshLabels() {
		com.handmark.pulltorefresh.library.ILoadingLayout layoutProxy = tutorListView.getLoadingLayoutProxy(false, true);
		layoutProxy.setLastUpdatedLabel("");
		layoutProxy.setLoadingDrawable(null);
		layoutProxy.setRefreshingLabel("");
		layoutProxy.setReleaseLabel("");
		layoutProxy.setPullLabel("");
	}
	
	/**
	 * 点击监听类
	 */
	private class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Intent intent;
			switch (id) {
			case R.id.layout_subject://点击科目
				subjectIcon.setBackgroundResource(R.drawable.icon_tutor_subject_select);
				subjectText.setSelected(true);
				subjectIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_up);
				areaIcon.setBackgroundResource(R.drawable.icon_tutor_area_unselect);
				areaText.setSelected(false);
				areaIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
				priceIcon.setBackgroundResource(R.drawable.icon_tutor_price_unselect);
				priceText.setSelected(false);
				priceIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
				switchTab("subject");
				break;
			case R.id.layout_area://点击区域
				subjectIcon.setBackgroundResource(R.drawable.icon_tutor_subject_unselect);
				subjectText.setSelected(false);
				subjectIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
				areaIcon.setBackgroundResource(R.drawable.icon_tutor_area_select);
				areaText.setSelected(true);
				areaIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_up);
				priceIcon.setBackgroundResource(R.drawable.icon_tutor_price_unselect);
				priceText.setSelected(false);
				priceIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
				switchTab("area");
				break;
			case R.id.layout_price://点击价格
				subjectIcon.setBackgroundResource(R.drawable.icon_tutor_subject_unselect);
				subjectText.setSelected(false);
				subjectIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
				areaIcon.setBackgroundResource(R.drawable.icon_tutor_area_unselect);
				areaText.setSelected(false);
				areaIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
				priceIcon.setBackgroundResource(R.drawable.icon_tutor_price_select);
				priceText.setSelected(true);
				priceIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_up);
				switchTab("price");
				break;
			case R.id.publish_tutor_btn://点击发布家教
				intent = new Intent(FindTutorActivity.this, PublicTutorActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	}
	
	
	//找家教登陆
	public  static void getUserToen(final Context context){
		MessageApi.getUserToken(context, new TutorLoginCallback(context));
	}
	
	// 修改价格label文本
	private void formatPriceLabels() {
		for (TutorPriceInfo price : tutorCondition.getPrice()) {
			String info = price.getPrice();
			if (info.contains("-") && !info.contains("元")) {
				price.setPrice(info+"元");
			} else if (StringDateUtils.isFigure(info.trim())) {
				price.setPrice(info + "元以上");
			}
		}
	}
	
}
