/*
 * Shows a weekly course timetable as seven day pages in a ViewPager, with a weekday tab strip
 * showing titles and dates, and a bottom bar that steps between weeks. Data comes from
 * CourseTableManager: the stored table is read, or a default one is created. Its term begin and
 * end dates fix a Monday base week, and weekOffset moves away from it in whole weeks. setViewShow
 * recomputes the week's dates and labels, shows the progress dialog and hands
 * CourseListShowRunnable to TaskExecutor, while setListViewShow builds the per-day course groups
 * and posts message 1 to the handler. Server queries and uploads start here, and two broadcast
 * receivers are registered in initData and unregistered in onDestroy.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.DateUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.ConnectivityUtils;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CourseListActivity extends HeaderBaseActivity {

	/**
	 * Resource ids of the seven weekday tabs, Monday first; filled by initViews and read by
	 * setInitTabTextView.
	 */
	private int tabIds[];
	TextView[] weekDateViews;
	/**
	 * Passed by value to TabPageChangeListener when the pager is set up.
	 */
	private int dayIndex;
	/**
	 * Zero-based weekday of today, Monday being 0 when getTodayWeekDayNum returns "1"; selects the
	 * pager page shown first.
	 */
	private int todayIndex = 0;
	private float scrollOffset = 0;
	private TextView weekLabel;
	private TextView dayLabel;
	private TextView[] weekTitleViews;
	/**
	 * Monday of the week that contains today, or of the week of the term begin or end date when
	 * today lies outside the term; week offsets count from here.
	 */
	private Date firstWeekBase;
	/**
	 * Day groups for the shown week, written by setListViewShow and announced to the handler with
	 * message 1.
	 */
	List<CourseGroup> listItems;
	
	// 界面元素
	private LinearLayout tabMonday;
	private LinearLayout tabTuesday;
	private LinearLayout tabWednesday;
	private LinearLayout tabThursday;
	private LinearLayout tabFriday;
	private LinearLayout tabSaturday;
	private LinearLayout tabSunday;
	
	private ViewPager viewPager;
	CourseMenuPopup courseMenu;
	List<View> pageViews;
	private ViewListPagerAdapter pagerAdapter;
	/**
	 * Built from the tab fields when the activity object is constructed; setInitTabTextView
	 * replaces each slot with the view found through tabIds[i].
	 */
	private LinearLayout[] tabLayouts = new LinearLayout[] { tabMonday,
			tabTuesday, tabWednesday, tabThursday, tabFriday, tabSaturday,
			tabSunday };

	DayCourseListAdapter[] dayAdapters = new DayCourseListAdapter[7];
	ListView[] listViews = new ListView[7];
	ProgressDialog progressDialog4;

	// 业务数据
	CourseTableInfo courseTable;
	SharedPreferences preferences;
	UserPreferences campusConfig;	
	/**
	 * Whole weeks between the shown week and firstWeekBase; negative before it, reset to 0 by
	 * onResume when an update is pending.
	 */
	private int weekOffset = 0;
	/**
	 * Lets the first refreshCourseData reuse the table loadCourseTable just read instead of
	 * querying the database twice.
	 */
	private boolean firstLoad = true;

	/**
	 * setListViewShow sends message 1 here, so the result is handled on the thread the activity
	 * was created on.
	 */
	private Handler handler = new CourseListHandler(this);

	/**
	 * weekStartDate and weekEndDate form a half-open range: the end is the next Monday and is
	 * excluded by getCourseListItems.
	 */
	private Date weekStartDate;
	private Date weekEndDate;
	Date termBeginDate;
	Date termEndDate;
	String userId;
	private int courseType;
	/**
	 * Filled from the stored ResourceAccount in getIntentValue and overwritten by
	 * requestCourseSync; passed to every query and upload.
	 */
	private String loginAccount, loginPassword,loginType, hasSecurityCode;
	String resourceSign; 
	private ImageLoader courseDataStore;
	private DisplayImageOptions resourceCache;
	private BroadcastReceiver refreshReceiver; // 刷新课程数据广播接收器
	private BroadcastReceiver cancelProgressReceiver; // 课程爬取失败和没有网络情况下，取消进度条
	private String todayWeekDayNum;

	/**
	 * Shared by the three buttons of every CourseMenuPopup built in onPrepareOptionsMenu.
	 */
	public View.OnClickListener itemClickListener = new CourseListClickListener(
			this);
	

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Order matters here. The intent values must exist before any sync call. initViews
		// fills tabIds and the header views used by the tab and pager setup. setBottomViewId,
		// setProgressDialog and setInitViewPager must run before refreshCourseData, because
		// setViewShow uses the labels, the dialog and pagerAdapter.
		getIntentValue();
		// Runs after getIntentValue, so the account fields are already set when the base class
		// initialises.
		super.initData(savedInstanceState);
		initViews();
		setBottomViewId();
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		campusConfig = UserPreferences.getInstance();
		resourceSign  = AppPreferences.getInstance().getExternalInformation("course_resource_sign");
		// The loader and its disk-only options are handed through to every query, upload and
		// search request.
		courseDataStore = ImageLoader.getInstance();
		resourceCache = ImageLoaderConfig
				.buildDiskOnlyOptions(resourceCache);
		setProgressDialog();
		setInitTabTextView();
		
		// 初始化ViewPager为显示当前天数内容
		setInitViewPager();
		registerRefreshReceiver();
		registerCancelReceiver();
		// 从数据库获取课程信息，未查询过服务器时从网络获取
		loadCourseTable();
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.course_list_activity;
	}
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("课程表");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		actionBar.addAction(new CourseListRefreshAction(this));
	}
	
	private void getIntentValue(){
		courseType = getIntent().getIntExtra("course_type", 0);
		// Stored credentials are loaded only when the course_type extra equals 45; for any other
		// value the login fields stay null.
		if(courseType == 45){
			ResourceAccount account =  ResourceAccount.findByResourceId(CourseListActivity.this, courseType+"");
			if(account != null){
				String encodeAccount = account.getAccount();
				// Account and password are kept Base64-encoded in the ResourceAccount and decoded
				// here into plain strings.
				loginAccount =Base64Codec.decodeToString(encodeAccount);
				String encodePassword = account.getPassword();
				loginPassword = Base64Codec.decodeToString(encodePassword);
				loginType = account.getType();
				hasSecurityCode = account.getHasSecurityCode();
			}
		}
	}
	
	private void setProgressDialog(){
		progressDialog4 = new ProgressDialog(this);
		// The feature has to be requested before the dialog is first shown, which happens later in
		// setViewShow.
		progressDialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog4.setMessage("加载中...");
	}

	/**
	 * Bottom popup with three buttons that all report to the same click listener; its side buttons
	 * depend on the course_resource_sign setting read in initData.
	 */
	public class CourseMenuPopup extends PopupWindow {

		private LinearLayout leftButton, rightButton, midButton;
		View menuView;

		@SuppressWarnings("deprecation")
		public CourseMenuPopup(Activity context,View.OnClickListener itemsOnClick) {
			
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			menuView = inflater.inflate(
					R.layout.course_menu_popupwindow, null);
			leftButton = (LinearLayout) menuView.findViewById(R.id.liner_left);
			rightButton = (LinearLayout) menuView
					.findViewById(R.id.liner_right);
			midButton = (LinearLayout) menuView
					.findViewById(R.id.liner_mid);

			leftButton.setOnClickListener(itemsOnClick);
			midButton.setOnClickListener(itemsOnClick);
			rightButton.setOnClickListener(itemsOnClick);
			
			this.setContentView(menuView);
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			// Any sign other than "1" shows the left and right buttons; "1" hides them and keeps
			// only the middle one.
			if(!resourceSign.equals("1") ){
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
			}else{
				leftButton.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
			}
			// A fully transparent background is set so that the popup layout draws its own look.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
			menuView.setOnTouchListener(new CoursePopupTouchListener(this));

		}

	}

	private void setInitCurDate() {
		// 取系统当前日期
		todayWeekDayNum = DateUtils.getTodayWeekDayNum();
		// Converts the one-based weekday string to an index, so "1" becomes 0 and "7" becomes 6.
		todayIndex = Integer.parseInt(todayWeekDayNum) - 1;

		Date curDate = DateUtils.getCurrentDate();
		// When today lies inside the term the calendar keeps the current time, so firstWeekBase
		// carries today's time of day.
		Calendar calendar = Calendar.getInstance(Locale.CHINESE);
		if (curDate.before(termBeginDate)) {
			// 若从当前日期开始已小于开学日期(取本学期第一个周)
			calendar.setTime(termBeginDate);
		} else if (curDate.after(termEndDate)) {
			// 若从当前日期开始已大于放假日期
			calendar.setTime(termEndDate);
		}
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// With Monday as first day of week, setting DAY_OF_WEEK moves to the Monday of the same
		// week; a term starting on Wednesday 3 September gives Monday 1 September.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		this.firstWeekBase = calendar.getTime();
	}

	/** 给tab标签设置点击事件 * */
	private void setInitTabTextView() {
		for (int i = 0; i < 7; i++) {
			// Listener positions 0 to 6 map to the pager pages; 8 and 9 are used by the bottom
			// arrows.
			tabLayouts[i] = (LinearLayout) findViewById(tabIds[i]);
			tabLayouts[i].setOnClickListener(new TabClickListener(i));
		}
	}

	private void setInitViewPager() {

		todayWeekDayNum = DateUtils.getTodayWeekDayNum();
		// Computed again here because setInitViewPager runs before refreshCourseData calls
		// setInitCurDate.
		todayIndex = Integer.parseInt(todayWeekDayNum) - 1;

		viewPager = (ViewPager) this.findViewById(R.id.course_list_vpager);
		pageViews = new ArrayList<View>();
		// One page per weekday, Monday at index 0; createDayPage also stores each page's ListView
		// in listViews.
		for (int i = 0; i < 7; i++) {
			View pageView = createDayPage(i);
			pageViews.add(pageView);
		}
		pagerAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// 设置与今天对应的选项栏
		viewPager.setCurrentItem(todayIndex);

		// dayIndex, scrollOffset and todayIndex are ints, so the listener gets their current
		// values only and later field changes never reach it. The arrays are shared by reference,
		// so it sees the views filled in by initViews.
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this,dayIndex, scrollOffset,
				todayIndex, tabLayouts,
				weekTitleViews, weekDateViews));

	}

	// 将所用View数据整理到此方法内
	public void initViews() {
		// 设置顶部按钮编号
		weekTitleViews = new TextView[] {
				(TextView) findViewById(R.id.textview_title_mon),
				(TextView) findViewById(R.id.textview_title_tue),
				(TextView) findViewById(R.id.textview_title_wed),
				(TextView) findViewById(R.id.textview_title_thu),
				(TextView) findViewById(R.id.textview_title_fri),
				(TextView) findViewById(R.id.textview_title_sta),
				(TextView) findViewById(R.id.textview_title_sun) };
		// 设置顶部日期
		weekDateViews = new TextView[] {
				(TextView) findViewById(R.id.textview_date_mon),
				(TextView) findViewById(R.id.textview_date_tue),
				(TextView) findViewById(R.id.textview_date_wed),
				(TextView) findViewById(R.id.textview_date_thu),
				(TextView) findViewById(R.id.textview_date_fri),
				(TextView) findViewById(R.id.textview_date_sta),
				(TextView) findViewById(R.id.textview_date_sun) };
		tabIds = new int[] { R.id.textview_course_list_tab_monday,
				R.id.textview_course_list_tab_tuesday,
				R.id.textview_course_list_tab_wednesday,
				R.id.textview_course_list_tab_thursday,
				R.id.textview_course_list_tab_friday,
				R.id.textview_course_list_tab_saturday,
				R.id.textview_course_list_tab_sunday };
	}

	/**
	 * 创建某一天的课程列表页面
	 */
	private View createDayPage(int index) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pageView = inflater.inflate(R.layout.course_list_view, null);
		ListView listView = (ListView) pageView.findViewById(R.id.course_list);
		// listViews[index] is where the day's list can be reached later by index; the click
		// listener gets the same index.
		listViews[index] = listView;
		setListViewItemOnClick(listViews[index], index);
		return pageView;
	}

	private void setListViewItemOnClick(ListView listView, int index) {
		listView.setOnItemClickListener(new CourseItemClickListener(this, index));
	}

	private void setBottomViewId() {
		ImageView bottomPre = (ImageView) this
				.findViewById(R.id.layout_course_list_bottom_pre);
		ImageView bottomNext = (ImageView) this
				.findViewById(R.id.layout_course_list_bottom_next);
		weekLabel = (TextView) this
				.findViewById(R.id.textview_course_list_bottom_week);
		dayLabel = (TextView) this
				.findViewById(R.id.textview_course_list_bottom_day);
		// Positions 8 and 9 choose the previous and next week branches in
		// TabClickListener.onClick.
		bottomPre.setOnClickListener(new TabClickListener(8));
		bottomNext.setOnClickListener(new TabClickListener(9));
	}

	/**
	 * 加载当前课程表资源
	 */
	private void loadCourseTable() {
		userId = campusConfig.getUserId();
		// 读取课程信息表
		courseTable = CourseTableManager.getCoursesTableByPermit(this, userId);
		// 根据当前所选，显示星期数据和ui元素 (before the query goes out: its answer is merged into
		// the table stored here, while a table the answer stored first would refuse this one)
		refreshCourseData();
		// The server is queried only while the per-user flag course_sync_search_server plus userId
		// is false.
		if(!AppPreferences.getInstance().getExternalBooleanStatus("course_sync_search_server"+userId)){
			syncCourseFromServer();
		}
		
	}
	
	/**
	 * 课程表数据刷新
	 */
	final void refreshCourseData() {
		// After the first call every refresh reads the table again from the database, so changes
		// saved by a sync are picked up.
		if (firstLoad) {
			firstLoad = false;
		} else {
			// 每回到课程界面表，读一次数据库
			courseTable = CourseTableManager.getCoursesTableByPermit(this, userId);
		}
		// The result may be null, in which case a default table is built below.
		courseTable = CourseTableManager.getCoursesDataShowByPermit(this,
				courseTable, userId);

		Calendar calendar = Calendar.getInstance();
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int curYear = calendar.get(Calendar.YEAR);
		if (courseTable == null) {
			// 课程信息表为空时，创建一个默认课表
			courseTable = new CourseTableInfo();
			// 填入学校、院系、用户
			courseTable.setCampus(campusConfig.getCampusName());
			courseTable.setDepartment(campusConfig.getUserFaculty());
			courseTable.setPermit(userId);

			// January to August gives a term from 1 February to 1 July of this year; September to
			// December gives 1 September to 1 February of the next year; for example November 2023
			// gives 2023-9-1 to 2024-2-1.
			if (curMonth >= 1 && curMonth <= 8) {
				// 属于第二学期
				// 默认开学时间取二月一号
				courseTable.setTermBeginTime(StringDateUtils.parseDate(curYear
						+ "-" + "2-1"));
				// 默认放假时间取7月1号
				courseTable.setTermEndTime(StringDateUtils.parseDate(curYear
						+ "-" + "7-1"));

			} else {
				// 默认开学时间取九月一号
				courseTable.setTermBeginTime(StringDateUtils.parseDate(curYear
						+ "-" + "9-1"));
				// 默认放假时间取二月取1号
				courseTable.setTermEndTime(StringDateUtils.parseDate((curYear + 1)
						+ "-" + "2-1"));

			}

			courseTable.setYear(String.valueOf(curYear));
			courseTable.setTerm("");
			// The default table is saved, and the saved object replaces the local one, so term
			// dates below are read from it.
			courseTable.setUpdateState("1");
			courseTable = CourseTableManager.saveCoursesTable(this, courseTable);
		}
		this.termBeginDate = courseTable.getTermBeginTime();
		this.termEndDate = courseTable.getTermEndTime();
		// 开学或放假日期缺失时取默认值
		if (termBeginDate == null || termEndDate == null) {
			if (curMonth >= 1 && curMonth <= 8) {
				// 属于第二学期
				// 默认开学时间取二月一号
				termBeginDate = StringDateUtils.parseDate(curYear + "-" + "2-1");
				// 默认放假时间取7月1号
				termEndDate = StringDateUtils.parseDate(curYear + "-" + "7-1");

			} else {
				// 默认开学时间取九月一号
				termBeginDate = StringDateUtils.parseDate(curYear + "-" + "9-1");
				// 默认放假时间取二月取1号
				termEndDate = StringDateUtils
						.parseDate(++curYear + "-" + "2-1");
			}
		}
		// The odd/even weeks of CourseTableManager count from this table's term, not from the one
		// it cached first.
		CourseTableManager.setTermBeginDate(termBeginDate);
		// Must follow the term dates, because setInitCurDate clamps today to them.
		setInitCurDate();
		// 根据当前所选，显示ui元素
		setViewShow();
	}

	final void setSyncData() {
		// 取得课程表对象
		courseTable = CourseTableManager.getCoursesTableByPermit(this, userId);
		// Each branch ends by showing a silent notification with id 100 and the app icon.
		if (ConnectivityUtils.isNetworkAvailable()) {
			// A pending local change is uploaded first; with no pending change the server table is
			// queried instead.
			if (Boolean.valueOf(preferences.getBoolean(
					"course_sync_has_update",
					false))) {
				if (courseTable != null) {

					// 正在同步中
					courseTable.setUpdateState("2");
					// 同步数据
					CourseTableManager.uploadCoursesTable(this, courseType,
							courseTable, loginAccount, loginPassword,loginType,hasSecurityCode,
							courseDataStore, resourceCache);
					actionBar.setProgressBarVisibility(View.VISIBLE);
					AppUiUtils.showSilentNotification(CourseListActivity.this,
							100, R.drawable.app_icon,
							getString(R.string.sync_course_modify));
					
				}
			} else {
				// 无需同步时
				syncCourseFromServer();
			}
		} else {
			AppUiUtils.showSilentNotification(this, 100, R.drawable.app_icon,
					getString(R.string.no_network));
		}
	}
	
	/**
	 * 从服务器获取课程数据
	 */
	private void syncCourseFromServer(){
		// Runs in the background through CourseTableManager; the progress bar shown here is hidden
		// by the cancel or refresh broadcasts.
		CourseTableManager.queryCoursesTable(this, courseType, loginAccount,
				loginPassword, loginType,hasSecurityCode,courseDataStore, resourceCache);
		actionBar.setProgressBarVisibility(View.VISIBLE);
		AppUiUtils.showSilentNotification(CourseListActivity.this, 100,
				R.drawable.app_icon, getString(R.string.sync_course));
	}

	private void setViewShow() {
		// 根据当前所选，显示星期数据和ui元素。
		// 设置起始日期
		setStartDate();
		// 设置title的周日期
		updateWeekDates();
		// 设置结束日期
		setEndDate();
		// 底部周课程日期
		setBottomViewShow();
		
		// The dialog is shown before the work is queued; hiding it is left to the handler side.
		progressDialog4.show();
		TaskExecutor.getInstance().execute(new CourseListShowRunnable(this));

		// The seven page views stay the same objects; this only tells the pager to redraw them.
		pagerAdapter.notifyDataSetChanged();
	}
	
	final void setListViewShow(){
		
		listItems = getCourseListItems(weekStartDate,
					weekEndDate);
		
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * 底部周课程日期设置
	 */
	private void setBottomViewShow() {
		// Number of the shown week counted from the week of the term start, where that week is 1.
		int weekNo = getWeekNum(weekStartDate);
		
		String dateStr = CourseTableManager.getIntervalDate(
				weekStartDate, weekEndDate);
		//在当前週时
		if (weekOffset == 0) {
			//在系統日期週
			Date currentDate = DateUtils.getCurrentDate();
			if(currentDate.before(this.termBeginDate)){
				// 若从当前日期开始已小于开学日期(取本学期第一个周)
				if(weekNo == 0){
					weekLabel.setText("第" + (weekNo+1) + "周");
				}else{
					weekLabel.setText("第" + weekNo + "周");
				}
			}else if(currentDate.after(this.termEndDate)){
				// 若从当前日期开始已大于放假日期
				if(weekNo == 0){
					weekLabel.setText("第" + (weekNo+1) + "周"); 
				}else{
					weekLabel.setText("第" + weekNo + "周");
				}
			}else{
				weekLabel.setText("本周");	
			}
		}else{
			weekLabel.setText("第" + weekNo +"周");	
		}
		dayLabel.setText(dateStr);
	}
	
	/**
	 * 设置title的周日期
	 */
	public void updateWeekDates() {
		for (int i = 0; i < 7; i++) {
			// getDate gives the day of the month, so a week starting 30 January shows 30, 31, 1,
			// 2, 3, 4, 5.
			weekDateViews[i].setText(CourseTableManager.addDays(weekStartDate, i).getDate() + "");
		}
	}

	/**
	 * 计算所选日期与开学日期间的周数
	 * 
	 * @param weekStartDate
	 *            所选日期
	 */
	private int getWeekNum(Date weekStartDate) {
		Calendar cfirst = new GregorianCalendar();
		Calendar cnew = new GregorianCalendar();
		cfirst.setTime(weekStartDate);
		cnew.setTime(this.termBeginDate);
		// Both dates are moved to the Monday of their calendar week before subtracting, so any
		// weekday of a week gives the same result.
		cfirst.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		cnew.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

		long firstTime = cfirst.getTimeInMillis();
		long newTime = cnew.getTimeInMillis();
		// Integer division by a week of milliseconds; Monday 15 September against a term Monday of
		// 1 September is 14 days, 2 weeks, so week 3.
		long diffTime = (firstTime - newTime) / 1000 / 60 / 60 / 24 / 7;
		return (int) diffTime + 1;

	}

	private void setStartDate() {
		// 设置起始日期
		this.weekStartDate = CourseTableManager.addDays(this.firstWeekBase, weekOffset * 7);
	}

	private void setEndDate() {
		// 设置结束日期
		this.weekEndDate = CourseTableManager.addDays(this.weekStartDate, 7);
	}

	private List<CourseGroup> getCourseListItems(
			Date weekStartDate2, Date weekEndDate2) {
		List<CourseGroup> listItems = new ArrayList<CourseGroup>();
		// 这个遍历，是表格数据里面的天数遍历
		for (java.util.Date d = weekStartDate2; d.before(weekEndDate2); d = CourseTableManager
				.addDays(d, 1)) {
			// 一天的数据。1（一个组，一个天），n（很多个子项）
			CourseGroup group = getCourseListItem(d);
			if (group != null) {
				listItems.add(group);
			}
		}
		return listItems;
	}

	/**
	 * Builds the group for one day: a title of date and weekday, then every lesson of every course
	 * that matches this day, sorted, with a blank slot when nothing matches.
	 */
	private CourseGroup getCourseListItem(java.util.Date date) {
		CourseGroup listItem = new CourseGroup();
		// 设置分组标题：日期和星期几
		listItem.setGroupTitle("   "
				+ CourseTableManager.getDateGroupTitleString(date)
				+ ","
				+ CourseTableManager.getWeekDay(date));

		// 当天课表信息
		List<CourseGroup.CourseSlot> childList = new ArrayList<CourseGroup.CourseSlot>();
		// 这天在第几周
		int weekNo = getWeekNum(date);
		// 星期日算最后一周
		if (CourseTableManager.getWeekDay(date).equals("星期日")) {
			// A Sunday's week number is lowered by one before it is compared with the lessons'
			// start and end weeks.
			weekNo = weekNo - 1;
		}
		// 循环获取该星期的课程
		for (CourseItem course : courseTable.getList()) {
			for (CourseLessonItem courseL : course.getList()) {
				// 判断是否在周数范围内
				// 在范围内，再判断日期。
				if (date.after(this.termBeginDate)
						&& date.before(this.termEndDate)
						&& courseL.getStartWeek() <= weekNo
						&& weekNo <= courseL.getEndWeek()
						// 判断此天是否出现在课程的上课时段里
						&& CourseTableManager.getWeekDay(date).equals(
								courseL.getWeekday())
						// 判断是否为单双周
						&& (courseL.getWeekType() == 0 || courseL
								.getWeekType() == CourseTableManager
								.getWeekType(date))) {
					CourseGroup.CourseSlot item = listItem.new CourseSlot();
					item.setCourseId(String.valueOf(course.getCourseId()));
					item.setTeacher(course.getTeacher());
					item.setCourseName(course.getName());
					item.setClassRoom(courseL.getAddress());
					// Start and end times are optional; a missing one leaves that field of the
					// slot unset.
					if (courseL.getStartTime() != null) {
						item.setStartTimeHour(StringDateUtils.formatHour(courseL
								.getStartTime()));
						item.setStartTimeMinute(StringDateUtils
								.formatMinutePart(courseL.getStartTime()));
					}
					if (courseL.getEndTime() != null) {
						item.setEndTime(StringDateUtils.formatHourMinute(courseL
								.getEndTime()) + "结束");
					}
					childList.add(item);
				}
			}
		}

		listItem.setChilds(childList);
		
		// An empty day still gets one blank slot so the group has a child to show.
		if(childList.size() == 0){
			CourseGroup.CourseSlot item = listItem.new CourseSlot();
			childList.add(item);
			listItem.setChilds(childList);
		}

		Collections.sort(childList, new CourseItemComparator(this));
		return listItem;
	}

	private void setLayoutPreOnClick() {
		// 上一周
		int weekNo = getWeekNum(this.weekStartDate);
		// Stops at week 1; from week 1 the user only gets a toast and weekOffset is unchanged.
		if (weekNo>1) {
			this.weekOffset--;
			setViewShow();
		} else {
			ToastUtils.getInstance().showMessage(this, "已到开学日期");
		}

	}

	private void setLayoutNextOnClick() {
		// 总周数
		int maxWeekNo = getWeekNum(this.termEndDate);
		int weekNo = getWeekNum(weekStartDate);
		// 若所选周数在则显示周课程
		if (weekNo<maxWeekNo) {
			this.weekOffset++;
			setViewShow();
		} else {
			ToastUtils.getInstance().showMessage(this, "已到放假日期");
		}
	}

	private class TabClickListener implements View.OnClickListener {
		private int position;

		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Positions 10, 8 and 9 run sync, previous week and next week and return; 0 to 6
			// select a day page, and any other value does nothing.
			if (position == 10) {
				// 同步数据
				setSyncData();
				return;
			} else if (position == 8) {
				// 上一周
				setLayoutPreOnClick();
				return;
			} else if (position == 9) {
				// 下一周
				setLayoutNextOnClick();
				return;
			}
			for (int i = 0; i < 7; i++) {
				if (i == position) {
					// 选中按钮且需要设置滑动多少距离
					viewPager.setCurrentItem(i);
					// The tab highlight is set here directly rather than left to the page change
					// listener.
					CourseUiUtils.setTabTextSelected(CourseListActivity.this, tabLayouts, i,
							weekTitleViews, weekDateViews);
					break;
				}
			}
		}

	}

	/**
	 * 创建注册表，接收广播
	 */
	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralretec.ACTION_COURSE_REFRESH");// 定义action名称
		refreshReceiver = new CourseSyncUpdateReceiver(this);
		// Registered with the activity context, so it has to be unregistered in onDestroy to avoid
		// leaking the receiver.
		registerReceiver(refreshReceiver, intentFilter);// 创建注册表
	}

	/**
	 * 销毁广播
	 */
	private void unregisterRefreshReceiver() {
		unregisterReceiver(refreshReceiver);
	}

	/**
	 * 注册接收广播，出现失败和没有网络情况后取消进度条
	 */
	private void registerCancelReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.ralretec.ACTION_COURSE_CANCEL_PROGRESS_BAR");// 定义action名称
		cancelProgressReceiver = new CourseSyncCompleteReceiver(this);
		registerReceiver(cancelProgressReceiver, intentFilter);// 创建注册表
	}

	/**
	 * 销毁同步完成广播
	 */
	private void unregisterCancelReceiver() {
		unregisterReceiver(cancelProgressReceiver);
	}

	@Override
	protected void onDestroy() {
		// Both receivers are always registered in initData, so they are unregistered
		// unconditionally here.
		unregisterRefreshReceiver();
		unregisterCancelReceiver();
		// The dialog is dismissed before super.onDestroy so it does not outlive its window.
		progressDialog4.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The !firstLoad check skips this until refreshCourseData has run once; a reload always
		// returns to the base week.
		if (Boolean.valueOf(preferences.getBoolean(
				"course_sync_has_update",
				false)) && !firstLoad) {
			weekOffset = 0;
			refreshCourseData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		 // A new popup is built each time the menu key asks for the menu and is anchored at the
		 // bottom of the screen.
		 courseMenu = new CourseMenuPopup(this,
		 itemClickListener);
		 //显示窗口
		 
        courseMenu.showAtLocation((View) this.findViewById(R.id.layout_course_list_bottom_pre), 
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
		// Returning false keeps the system options menu from being shown, so only the popup
		// appears.
		return false;
	}
	
	/**
	 * Sends a course search request with the given command and credentials; the account and
	 * password are also kept in the fields for later syncs.
	 */
	public void requestCourseSync(int action, String actionValue, String account, String password,String securityCode,String sessionId,String resourceType) {
		loginAccount = account;
		loginPassword = password;
		CourseSearchRequest request = new CourseSearchRequest(this, courseDataStore, resourceCache);
		request.setResourceType(resourceType);
		request.setScene("2");
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setCommand(action);
		requestHeader.getExtra().put("action", actionValue);
		requestHeader.getExtra().put("campusCode", UserPreferences.getInstance().getCampusCode());
		requestHeader.getExtra().put("campusName", UserPreferences.getInstance().getCampusName());
		requestHeader.getExtra().put("campusURL", UserPreferences.getInstance().getCampuscsbURL());
		requestHeader.getExtra().put("loginAccount", account);
		requestHeader.getExtra().put("loginPassword", password);
		// The hasSecurityCode entry is added for every action value except "1".
		if(!actionValue.equals("1")){
			requestHeader.getExtra().put("hasSecurityCode", hasSecurityCode);
		}
		requestHeader.getExtra().put("securityCode", securityCode);
		requestHeader.getExtra().put("sessionId", sessionId);
		request.execute(requestHeader);
	}
}
