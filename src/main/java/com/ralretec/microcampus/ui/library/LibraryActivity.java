/*
 * Runs the library screen: a cloud of six random hot keywords that horizontal swipes refill,
 * search-by-title and search-by-author buttons, a paged result list with a load-more footer, and
 * borrow-record lookup. Requests are built as RequestHeader objects in sendSearchRequest or
 * sendLoginRequest and handed to a new LibraryQueryController that is given this activity; the
 * public show methods turn the JSON replies into toasts, list pages or a jump to the borrow
 * screen. Library credentials live in loginAccount, loginPassword and accountType. They are filled
 * by initViews, onActivityResult, sendLoginRequest and onAccountResult, and read by each search.
 * pageNumber links paging: each reply overwrites it and each request sends it plus one.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.listener.AccountLoginListener;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LibraryActivity extends HeaderBaseActivity implements TextWatcher,
		GestureDetector.OnGestureListener, View.OnTouchListener, AccountLoginListener {
	private static final String logTag = LibraryActivity.class.getSimpleName();
	/**
	 * Pool of 36 hot keywords; fillKeywords draws six distinct entries from it, so it must hold at
	 * least six entries or the draw never ends.
	 */
	public static final String bookKeywords[] = { "韩寒", "平凡的世界", "郭敬明", "水浒传",
			"莫言", "悲惨世界", "东野圭吾", "哈利波特", "易中天", "穆斯林的葬礼", "金庸", "红楼梦", "雨果",
			"羊脂球", "蔡骏", "西游记", "钱钟书", "三国演义", "巴金", "狼图腾", "鲁迅", "复活", "莎士比亚",
			"基督山伯爵", "饶雪漫", "神雕侠侣", "莫泊桑", "射雕英雄传", "霍金", "天龙八部", "渡边淳一", "人生",
			"大仲马", "白鹿原", "林语堂", "蛙" };
	/**
	 * Fed by onTouch from the keyword cloud; of the gesture callbacks only onFling acts on what it
	 * detects.
	 */
	private GestureDetector gestureDetector;
	private ImageLoader requestManager;
	private DisplayImageOptions requestCache;
	EditText searchEditText;
	private LibraryBookKeywordsFlow keywordFlow;
	ListView resultListView;
	View footerLayout;
	private Button searchByNameButton;
	private Button searchByAuthorButton;
	/**
	 * Created on the first non-empty result page and afterwards only appended to, so later pages
	 * extend the same list.
	 */
	BookListAdapter resultAdapter;

	/** 关键词 */
	String keyword2 = "";
	/** 图书馆类型 */
	int libraryType = -1;
	/**
	 * Lives inside the load-more footer, so it is null until setListfooter has run; showSearchPage
	 * hides it.
	 */
	ProgressBar progressBar;
	String keyword;
	/** 检索类型: "1" 书名, "2" 作者 */
	String searchType = "";
	/**
	 * Both are zeroed in initViews; queryTime grows by one for each non-empty borrow-record reply
	 * and is never reset here.
	 */
	int keywordPageIndex, queryTime;
	/** 登陆图书馆帐号 */
	String loginAccount = "";
	/** 登陆图书馆密码 */
	String loginPassword = "";
	/**
	 * Account type of the stored library account, passed to LibraryQueryController by
	 * sendSearchRequest; it stays empty when no stored account was found.
	 */
	String accountType = "";
	/** 当前页数 */
	int pageNumber = 0;
	/** 登陆账号的ui实体类 */
	ResourceItem uiaClientSource;
	/** 是否添加脚布局 */
	Boolean isFooter = false;

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Reading the extras first means libraryType and uiaClientSource are set before the base
		// setup and initViews run; initViews relies on libraryType for the credential lookup.
		getIntentValue();
		super.initData(savedInstanceState);
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.library_activity;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("图书馆");
	}

	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		AppPreferences appPreferences = AppPreferences.getInstance();
		// The extra action item is added unless the "isfunctionall" external setting equals "2".
		if (!appPreferences.getExternalInformation("isfunctionall").equals("2")) {
			actionBar.addAction(new LibraryActionBarItem(this, appPreferences));
		}
	}

	/** 显示未验证提示框 */
	final void showVerifyDialog() {
		// sendSearchRequest calls this in place of a query when the verify policy demands an
		// account that is not loaded; the cancel text is fixed, the other texts come from
		// resources.
		PromptDialog dialog = new PromptDialog(this,
				getResources().getString(R.string.title_tip), getResources()
						.getString(R.string.verify_tip), "取消",
				getResources().getString(R.string.goto_verify));
		dialog.setMyDialogInterface(new VerifyDialogListener(this));
		dialog.show();
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		// The activity is the gesture listener, and onTouch feeds it the keyword cloud's events,
		// so swipes on the cloud reach onFling.
		gestureDetector = new GestureDetector(this);
		searchByNameButton = (Button) findViewById(R.id.button_search_book_name);
		searchByNameButton.setOnClickListener(new SearchByNameListener(this));
		searchByAuthorButton = (Button) findViewById(R.id.button_search_book_author);
		searchByAuthorButton
				.setOnClickListener(new SearchByAuthorListener(this));
		searchEditText = (EditText) findViewById(R.id.edittext_search_edit_text);
		keywordFlow = (LibraryBookKeywordsFlow) findViewById(R.id.library_book_keyword_flow);
		// Any edit in the box fires beforeTextChanged, which swaps the result list back out for
		// the keyword cloud.
		searchEditText.addTextChangedListener(this);
		keywordFlow.setDuration(800l);
		// 加载第一页
		switchKeywordPage(0);
		// 添加热词点击事件
		keywordFlow.setOnItemClickListener(new KeywordClickListener(this));
		// 使关键词容器可触摸
		keywordFlow.setOnTouchListener(this);
		// 使关键词容器可长按
		keywordFlow.setLongClickable(true);
		// Only library type 43 preloads credentials here; other types search with empty account
		// and password until sendLoginRequest stores some.
		if (libraryType == 43) {
			UserPreferences userPreferences = UserPreferences.getInstance();

			// Without a user id nothing is loaded and the credential fields keep their empty
			// defaults.
			if(!TextUtils.isEmpty(userPreferences.getUserId())){
				// Two particular user ids get a fixed account built inline, whose values are used
				// without Base64 decoding.
				if (userPreferences.getUserId().equals("13800000001")) {
					ResourceAccount resourceAccount = new ResourceAccount("2",
							"PLACEHOLDER_1", "PLACEHOLDER_1");
					loginAccount = resourceAccount.getAccount();
					loginPassword = resourceAccount.getPassword();
				} else if (userPreferences.getUserId().equals("13800000002")) {
					ResourceAccount resourceAccount = new ResourceAccount("2",
							"PLACEHOLDER_2", "PLACEHOLDER_3");
					loginAccount = resourceAccount.getAccount();
					loginPassword = resourceAccount.getPassword();
				} else {
					// Other users get the account stored under the library type as resource id;
					// its fields are kept Base64-encoded and decoded here, and a missing record
					// leaves the credentials empty.
					ResourceAccount resourceAccount = ResourceAccount
							.findByResourceId(this, new StringBuilder().append(
									libraryType).toString());
					if (resourceAccount != null) {
						loginAccount = Base64Codec.decodeToString(resourceAccount
								.getAccount());
						loginPassword = Base64Codec.decodeToString(resourceAccount
								.getPassword());
						accountType = resourceAccount.getType();
					}
				}
			}

		}
		keywordPageIndex = 0;
		queryTime = 0;
		requestManager = ImageLoader.getInstance();
		// Built once here and shared by every LibraryQueryController this activity creates.
		requestCache = ImageLoaderConfig.buildDiskOnlyOptions(requestCache);
	}

	/**
	 * Description: 随机取6个不重复的热词放入关键词容器，用到{@link #getAloneIntData(int[], int, int)} <br/>
	 * 
	 * @param keywordFlow2
	 * @param bookkeywords
	 */
	private static void fillKeywords(LibraryBookKeywordsFlow keywordFlow2,
			String[] bookkeywords) {
		// Slots start at -1, a value nextInt never returns, so unfilled slots cannot collide with
		// a drawn index.
		int old[] = { -1, -1, -1, -1, -1, -1 };
		for (int j = 0; j < old.length; j++) {
			// Example: with old = {7, 12, -1, -1, -1, -1} and j = 2, a draw of 7 or 12 is rejected
			// and retried, while a draw of 30 is stored in old[2] and bookKeywords[30] is added.
			old[j] = getAloneIntData(old, bookkeywords.length, j);
			keywordFlow2.addKeyword(bookkeywords[old[j]]);
		}
	}

	/**
	 * Description: 当j不为0时，重新生成与old中不重复的随机数 <br/>
	 * 
	 * @param old
	 *            旧数据集合
	 * @param count
	 *            随机数最大范围
	 * @param j
	 *            循环次数变量
	 * @return 当j不为0时，返回一个不重复的int data,否则返回一个int data <br/>
	 * 
	 */
	private static int getAloneIntData(int old[], int count, int j) {
		int data = 0;
		Random random = new Random();
		if (j != 0) {
			Boolean flag = true;
			Boolean isEquals = false;
			// Redraws until the value matches no entry of old; since slots 0..j-1 are filled,
			// count must exceed j or this loop never ends.
			while (flag) {
				data = random.nextInt(count);
				isEquals = false;
				for (int i = 0; i < old.length; i++) {
					if (old[i] == data) {
						isEquals = true;
						break;
					} else {
						isEquals = false;
					}
				}
				if (!isEquals) {
					isEquals = false;
					flag = false;
					break;
				}
			}
		} else {
			// First slot: any index is accepted and is also written into old here; the caller then
			// writes the same value again.
			data = random.nextInt(count);
			old[j] = data;
		}
		return data;
	}

	private void getIntentValue() {
		// 页面传递的图书馆类型值
		Intent intent = getIntent();
		// Without extras libraryType stays -1 and uiaClientSource stays null; with extras but no
		// "library_type" key libraryType becomes 0.
		if (intent.getExtras() != null) {
			libraryType = intent.getIntExtra("library_type", 0);
			uiaClientSource = JSON.parseObject(
					intent.getStringExtra("uiaclientcesource"),
					ResourceItem.class);
		}
	}

	/**
	 * Description: 请求新图书馆借书记录 <br/>
	 */
	final void setNewLibraryRecordSearch() {
		// Borrow records use action "2" with the loaded credentials; type, keyword and security
		// code are sent empty.
		sendSearchRequest("2", libraryType, loginAccount, loginPassword, "", "",
				"");
	}

	final void setOldLibraryRecordSearch() {
		// Same request with empty credentials, so under verify policy "1" or "2" it opens the
		// verify dialog instead of querying.
		sendSearchRequest("2", libraryType, "", "", "", "", "");
	}

	/**
	 * Description: 发送请求 <br/>
	 */
	void sendSearchRequest(String action, int command,
			String loginAccount, String pwd, String securityCode, String type,
			String keyword) {
		// Verify policy from the "isVerifyall" setting: empty skips the check, "1" needs an
		// account for every action, "2" only for action "2", other numbers pass; a non-numeric
		// value makes parseInt throw. Example: policy "2", action "1", no account still sends the
		// query.
		if (!AppPreferences.getInstance().getExternalInformation("isVerifyall")
				.equals("")) {
			switch (Integer.parseInt(AppPreferences.getInstance()
					.getExternalInformation("isVerifyall"))) {
			case 1:
				if (TextUtils.isEmpty(loginAccount)) {
					showVerifyDialog();
					return;
				}
				break;
			case 2:
				if (action.equals("2")) {
					if (TextUtils.isEmpty(loginAccount)) {
						showVerifyDialog();
						return;
					}
				}
				break;
			default:
				break;
			}
		}

		RequestHeader header = new RequestHeader();
		header.setCommand(command);
		header.getExtra().put("action", action);
		header.getExtra().put("type", type);
		header.getExtra().put("keyword", keyword);
		// pageNumber is raised before sending, so the first request asks for page 1 and, after a
		// reply with page index 3, the next asks for page 4; borrow-record calls advance it too.
		header.getExtra().put("pageNumber", String.valueOf(++pageNumber));
		header.getExtra().put("loginAccount", loginAccount);// 登陆图书馆帐号
		header.getExtra().put("loginPassword", pwd);// 登陆图书馆密码
		header.getExtra().put("securityCode", securityCode);
		// A fresh controller per request, carrying the current accountType and the shared image
		// options.
		LibraryQueryController controller = new LibraryQueryController(this,
				requestManager, requestCache, accountType);
		controller.query(header);
	}

	/**
	 * Description:显示借书记录 <br/>
	 */
	public void showBorrowRecords(String result, String message) {
		// Any server message is toasted first; an empty result then does nothing further.
		if (!TextUtils.isEmpty(message)) {
			ToastUtils.getInstance().showMessage(this, message);
		}
		if (!TextUtils.isEmpty(result)) {
			BorrowRecordResponse res = JSON
					.parseObject(result, BorrowRecordResponse.class);
			// A null reply, a missing list or an empty list all end in the no-records toast.
			if (res != null && res.getList() != null && res.getList().size() > 0) {
				Logger.log(logTag, "result: " + result);
				List<BorrowBookInfo> borrowBookInfos = new ArrayList<BorrowBookInfo>();
				for (BorrowRecordItem book : res.getList()) {
					BorrowBookInfo info = new BorrowBookInfo();
					info.setBookName(book.getName());
					info.setBorrowTime(book.getDueDate());
					info.setIsOverdueFineShow(false);
					Logger.log(logTag, "dueDate=\"" + book.getDueDate() + "\"");
					Logger.log(logTag,
							"currentDate=\"" + book.getCurrentDate() + "\"");
					// Day count between the due date and the current date, both parsed from the
					// reply's strings.
					info.setOverDay(StringDateUtils.getDayCountString(
							StringDateUtils.parseDate(book.getDueDate()),
							StringDateUtils.parseDate(book.getCurrentDate())));
					borrowBookInfos.add(info);
				}
				// Each list item adds one entry, so on this path the list is non-empty, queryTime
				// reaches at least 1 and the borrow screen opens.
				if (borrowBookInfos.size() != 0) {
					queryTime++;
				}
				// 判断当前图书馆是否有借书记录总条数，有的话跳转，没有吐司提示无借书记录
				if (queryTime == 0) {
					// 吐司提示
					ToastUtils.getInstance().showMessage(this, "您没有借书记录");
				} else {
					// 跳转
					Intent intent = new Intent();
					intent.setClass(LibraryActivity.this,
							LibraryBookBorrowActivity.class);
					// Cast to ArrayList so the list travels as a Serializable extra, which needs
					// BorrowBookInfo to be serializable; LibraryBookBorrowActivity reads it under
					// the same key.
					intent.putExtra("borrowBookInfos",
							(ArrayList<BorrowBookInfo>) borrowBookInfos);
					startActivity(intent);
				}
			} else {
				ToastUtils.getInstance().showMessage(this, "您没有借书记录");
			}
		}
	}

	/**
	 * 
	 * Description:调用图书馆接口成功方法 <br/>
	 */
	public void showSearchResult(String result, String message) {
		if (!TextUtils.isEmpty(message)) {
			ToastUtils.getInstance().showMessage(this, message);
		}
		Logger.log(logTag, result);
		if (!TextUtils.isEmpty(result)) {
			BookQueryResult resultBookList = JSON.parseObject(result,
					BookQueryResult.class);
			// A total of zero toasts the no-book message built with keyword2; a non-zero total
			// with an empty page shows nothing.
			if (resultBookList.getTotalCount() == 0) {
				ToastUtils.getInstance().showMessage(this,
						("没有该" + keyword2 + "图书"));
			} else if (resultBookList.getList().size() > 0) {
				showBookList(resultBookList);
			}
		}
	}

	/**
	 * 
	 * Description:显示搜索分页显示 <br/>
	 * @param result
	 */
	public void showSearchPage(String result) {
		// progressBar exists only after setListfooter, so this load-more path expects an earlier
		// result page to have been shown.
		progressBar.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(result)) {
			BookQueryResult resultBookList = JSON.parseObject(result,
					BookQueryResult.class);
			if (resultBookList.getList().size() > 0) {
				showBookList(resultBookList);
			}
		}
	}

	private void setListfooter() {
		// resultListView is first looked up here, so it stays null until the first result page
		// arrives.
		footerLayout = View.inflate(this, R.layout.load_more, null);
		progressBar = (ProgressBar) footerLayout
				.findViewById(R.id.load_more_progressbar);
		resultListView = (ListView) findViewById(R.id.listview_library_result_book);
		footerLayout.setOnClickListener(new LoadMoreClickListener(this));
		// On the first result page the footer is added before showBookList calls setAdapter.
		resultListView.addFooterView(footerLayout, null, true);
	}

	/**
	 * Description: 显示图书列表<br/>
	 * 
	 * @param resultBookList
	 */
	private void showBookList(BookQueryResult resultBookList) {
		// isFooter records whether the footer is attached, so it is added once and added again
		// after a removal.
		if (!isFooter) {
			setListfooter();
			isFooter = true;
		}
		if (resultAdapter == null) {
			resultAdapter = new BookListAdapter(this, resultBookList.getList());
			resultListView.setAdapter(resultAdapter);
			resultListView.setOnItemClickListener(new BookItemClickListener(
					this));
		} else {
			resultAdapter.addBooks(resultBookList.getList());
			resultAdapter.notifyDataSetChanged();
		}
		keywordFlow.setVisibility(View.GONE);
		resultListView.setVisibility(View.VISIBLE);
		// The reply's page index becomes pageNumber, which sendSearchRequest raises by one for the
		// next page.
		pageNumber = resultBookList.getPageIndex();
		// The footer goes when there are no results, when one page covers the whole total, or when
		// the adapter holds every result. Example: total 25, page size 10: after two pages the
		// adapter has 20 and the footer stays; page three brings 25 and removes it.
		if (resultBookList.getTotalCount() == 0) {
			resultListView.removeFooterView(footerLayout);
			isFooter = false;
		} else if (resultBookList.getPageSize() >= resultBookList.getTotalCount()) {
			resultListView.removeFooterView(footerLayout);
			isFooter = false;
		}
		if (resultAdapter.getList().size() == resultBookList.getTotalCount()) {
			resultListView.removeFooterView(footerLayout);
			isFooter = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Description:发送登陆请求 <br/>
	 * 
	 * @param command
	 *            代表哪个类型的图书馆
	 * @param action
	 * @param loginName
	 *            登陆图书馆帐号
	 * @param loginPass
	 *            登陆图书馆密码
	 * @param securityCode
	 *            验证码
	 * @param sessionId
	 *            会话ID
	 * @param accountTypeCode
	 *            帐号类型
	 */
	public void sendLoginRequest(int command, String action, String loginName,
			String loginPass, String securityCode, String sessionId, String accountTypeCode) {
		// Only library type 43 is handled; the given credentials are kept in the fields so later
		// borrow-record and search requests reuse them.
		if (command == 43) {
			this.loginAccount = loginName;
			this.loginPassword = loginPass;
			// Unlike sendSearchRequest there is no verify check and no page number, and campus
			// code and session id are added.
			LibraryQueryController controller = new LibraryQueryController(
					this, requestManager, requestCache,accountTypeCode);
			RequestHeader header = new RequestHeader();
			header.setCommand(command);
			header.getExtra().put("action", action);
			header.getExtra().put("campusCode",
					UserPreferences.getInstance().getCampusCode());
			header.getExtra().put("loginAccount", loginName);
			header.getExtra().put("loginPassword", loginPass);
			header.getExtra().put("securityCode", securityCode);
			header.getExtra().put("sessionId", sessionId);
			controller.query(header);
		}
	}

	private void switchKeywordPage(int page_index) {
		// Both pages refill six new random keywords; they differ only in the value passed to
		// showKeywords, and any other index does nothing.
		switch (page_index) {
		case 0:
			keywordFlow.clearKeywords();
			fillKeywords(keywordFlow, bookKeywords);
			keywordFlow.showKeywords(1);
			break;
		case 1:
			keywordFlow.clearKeywords();
			fillKeywords(keywordFlow, bookKeywords);
			keywordFlow.showKeywords(2);
			break;
		default:
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 *      android.view.MotionEvent) <br />
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is returned as the touch listener's result, telling the view
		// whether the event was consumed.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 *      <br />
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent,
	 *      android.view.MotionEvent, float, float) <br />
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// 当手势从右向左滑动时，视为滑到下一页
		if (e1.getX() - e2.getX() > 120) {
			// Horizontal travel must exceed 120 pixels either way; shorter swipes leave the
			// keywords unchanged.
			switchKeywordPage(0);
		}
		// 当手势从左向右滑动时，视为滑到前一页
		if (e1.getX() - e2.getX() < -120) {
			switchKeywordPage(1);
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 *      <br />
	 */
	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent,
	 *      android.view.MotionEvent, float, float) <br />
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 *      <br />
	 */
	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 *      <br />
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable) <br
	 *      />
	 */
	@Override
	public void afterTextChanged(Editable arg0) {

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 *      int, int, int) <br />
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// The cloud is only GONE after showBookList ran, which is also when resultListView gets
		// set, so this check keeps a null list untouched.
		if (keywordFlow.getVisibility() == View.GONE) {
			keywordFlow.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
	 *      int, int) <br />
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For library 43 any returning activity reloads the credentials, whatever the request or
		// result code.
		if (libraryType == 43) {
			UserPreferences userPreferences = UserPreferences.getInstance();
			ResourceAccount resourceAccount = null;
			boolean encoded = false;
			if(!TextUtils.isEmpty(userPreferences.getUserId())){
				if (userPreferences.getUserId().equals("13800000001")) {
					resourceAccount = new ResourceAccount("2",
							"PLACEHOLDER_1", "PLACEHOLDER_1");
				} else if (userPreferences.getUserId().equals("13800000002")) {
					resourceAccount = new ResourceAccount("2",
							"PLACEHOLDER_2", "PLACEHOLDER_3");
				} else {
					// Other users get the account whose id is stored in the external setting named
					// by the library type number, via getOrCreate; its values are Base64-encoded,
					// hence encoded is set for decoding below.
					resourceAccount = ResourceAccount
							.getOrCreate(
									AppPreferences.getInstance().getExternalInformation(
											new StringBuilder().append(libraryType).toString()),
									"", this);
					encoded = true;
				}
				loginAccount = encoded ? Base64Codec.decodeToString(resourceAccount.getAccount())
						: resourceAccount.getAccount();
				loginPassword = encoded ? Base64Codec.decodeToString(resourceAccount.getPassword())
						: resourceAccount.getPassword();
				accountType = resourceAccount.getType();
			}
		}
	}
	/**
	 * {@inheritDoc}
	 * @see com.ralretec.microcampus.listener.AccountLoginListener#onAccountResult(com.ralretec.microcampus.ui.account.model.ResourceItem) <br />
	 */
	@Override
	public void onAccountResult(ResourceItem resourceItem) {
		// The item passed in is not used. The query runs with the credentials the verification
		// has just stored (Base64, as initViews reads them).
		ResourceAccount resourceAccount = ResourceAccount.findByResourceId(this, String.valueOf(libraryType));
		if (resourceAccount != null) {
			loginAccount = Base64Codec.decodeToString(resourceAccount.getAccount());
			loginPassword = Base64Codec.decodeToString(resourceAccount.getPassword());
		}
		// If no stored account was found, the credentials loaded earlier are used as they are.
		setNewLibraryRecordSearch();
	}
}
