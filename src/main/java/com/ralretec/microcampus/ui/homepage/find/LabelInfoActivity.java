/*
 * Shows the posts under one label in two ViewPager pages, hottest at index 0 and newest at index
 * 1, each a pull-to-refresh list with its own FindInfoListAdapter. The shared sortType field picks
 * which list each request, banner update, footer state and broadcast update applies to;
 * onPageChosen switches it and loads a page's first batch while that list is empty.
 * requestLabelData sends type, createAt, labelId and shareId, and LabelDataCallback swaps in the
 * sortType captured at request time while it fills the list and banner. One footer view, one
 * banner header and one shadow overlay serve both lists.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabelGroup;
import com.ralretec.microcampus.ui.homepage.find.model.LabelBanner;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签详情页面
 */
public class LabelInfoActivity extends HeaderBaseActivity
        implements TabIndicatorPageChangeListener.PageSelectListener, FindInfoListAdapter.PraiseListener {

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private String labelTitle;
    private long labelId;//标签id
    private RelativeLayout rootLayout;
    private ViewPager pager;//ViewPager 最新 最热
    private View newestView;
    private View hotestView;
    private ImageView tabIndicator;
    private TextView newestText;
    private TextView hotestText;
    private PullToRefreshListView newestList;
    private PullToRefreshListView hotestList;
    /**
     * Width of the tab indicator in pixels and its offset inside one half-screen tab; both are set
     * by initTabIndicator and read by initPager, so initPager has to run after it.
     */
    private int tabWidth;
    private int tabOffset;
    TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    /**
     * A single load-more footer; it is added to a list's ListView the first time that list
     * receives refresh data.
     */
    private View footerView;
    FindInfoListAdapter newestAdapter;//最新
    FindInfoListAdapter hotestAdapter;//最热
    private LayoutInflater inflater;//灰色图层
    LinearLayout shadowLayout;
    private LinearLayout headerLayout;//header
    private ImageView bannerImage;
    /**
     * Banner from the latest label response, written by LabelDataCallback.onHandleResponse and
     * read by updateBanner and the banner click handler.
     */
    private LabelBanner banner = null;
    /**
     * Either "hotest" or "newest"; selects which list and adapter the request, display and
     * broadcast code act on. initData starts it at "hotest".
     */
    String sortType;// hotest|newest|
    SharePopup homepageHelper;
    private List<View> pageViews = new ArrayList<View>();//2个view button
    private int currentTab = 1;
    private RefreshFindBroadCaseReceiver refreshReceiver;
    /**
     * Set true by updateBanner when the banner has a non-empty image URL and false when the banner
     * is null; a banner with an empty image URL leaves it unchanged.
     */
    boolean hasBanner = false;

    @Override
    protected int getLayoutId() {
        return R.layout.find_label_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Order matters: getIntentData sets labelId before the first request, initViews finds the
        // views the later steps use, initTabIndicator computes tabWidth and tabOffset before
        // initPager passes them on, and both lists exist before the request's callback fills them.
        getIntentData();
        initLoaders();
        initViews();
        initTabIndicator();
        initPager();
        initNewestList();
        initHotestList();
        // The first load is for the hottest list, which is pager page 0; createAt 0 makes the
        // callback treat it as a refresh.
        sortType = "hotest";
        showProgressDialog("正在加载数据", false, true);
        requestLabelData(0, 0);
        // 监听更新评论的次数
        registerRefreshReceiver();
        initShadow();
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        // Reads the extras again so labelTitle is set here whether or not initData has run.
        getIntentData();
        actionBar.setTitle(labelTitle);
    }

    /**
     * 获取传递的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        labelTitle = intent.getStringExtra("title");
        // labelId falls back to 1 when the "labelId" extra is missing; labelTitle is null when
        // "title" is absent.
        labelId = intent.getLongExtra("labelId", 1);
    }

    /**
     * 初始化图片加载器
     */
    private void initLoaders() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageLoaderConfig.buildDefaultOptions(displayOptions);
    }

    /**
     * 绑定控件
     */
    private void initViews() {
        pager = (ViewPager) findViewById(R.id.find_lable_viewpager);
        newestView = View.inflate(this, R.layout.find_label_info_view, null);
        hotestView = View.inflate(this, R.layout.find_label_info_view, null);
        tabIndicator = (ImageView) findViewById(R.id.find_tab_indicator);
        // hotestView is added first so it becomes pager page 0 and newestView page 1.
        pageViews.add(hotestView);
        pageViews.add(newestView);
        newestText = (TextView) findViewById(R.id.newest_text);
        hotestText = (TextView) findViewById(R.id.hotest_text);
        // Index 1 selects the newest page, 0 the hottest page, and 2 marks the banner image
        // handler.
        newestText.setOnClickListener(new LabelTabClickListener(1));
        hotestText.setOnClickListener(new LabelTabClickListener(0));
        footerView = View.inflate(this, R.layout.load_more, null);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more_textview);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
        loadMoreText.setText("上拉查看更多数据");
        footerView.setOnClickListener(new LabelInfoLoadMoreClickListener(this));
        homepageHelper = new SharePopup(this, rootLayout, "0", new LabelInfoDismissListener(this));
        headerLayout = (LinearLayout) View.inflate(this, R.layout.find_label_info_header, null);
        bannerImage = (ImageView) headerLayout.findViewById(R.id.banner_image);
        bannerImage.setOnClickListener(new LabelTabClickListener(2));
    }

    /**
     * 标签tab的Click
     */
    private class LabelTabClickListener implements View.OnClickListener {
        /**
         * 0 and 1 are pager page numbers; 2 means the banner image was tapped.
         */
        private int tabIndex;

        /**
         * 构造器
         *
         * @param index
         */
        public LabelTabClickListener(int index) {
            super();
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            switch (tabIndex) {
                case 0:
                    pager.setCurrentItem(0);
                    break;
                case 1:
                    pager.setCurrentItem(1);
                    break;
                case 2:
                    // The banner image becomes reachable only after updateBanner has added the
                    // header, which needs a non-null banner with a non-empty image URL.
                    String imageUrl = banner.getImageUrl();
                    String detailUrl = banner.getDetailUrl();
                    String title = banner.getTitle();
                    // A non-empty banner title replaces labelTitle, so the share text in the
                    // WebViewActivity branch uses it.
                    if (!TextUtils.isEmpty(title)) {
                        labelTitle = title;
                    }
                    // Nothing opens unless both the image URL and the detail URL are non-empty.
                    if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(detailUrl)) {
                        // Boolean.parseBoolean is true only for the text "true" in any case, which
                        // opens WebViewBaseActivity; any other value, including null, opens
                        // WebViewActivity.
                        if (Boolean.parseBoolean(banner.getUrlProp())) {
                            Intent intent = new Intent(LabelInfoActivity.this, WebViewBaseActivity.class);
                            intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", banner.getTitle());
                            intent.putExtra("minititle", "我在校园通里使用了[" + banner.getTitle() + "]功能，推荐你使用，赶快到应用市场下载“校园通”试试吧。");
                            intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url",
                                    banner.getDetailUrl());
                            intent.putExtra("title", banner.getTitle());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LabelInfoActivity.this, WebViewActivity.class);
                            intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", banner.getTitle());
                            intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", banner.getDetailUrl());
                            intent.putExtra("minititle", "我在校园通里查看了[" + labelTitle + "]，推荐你查看，赶快到应用市场下载“校园通”试试吧。");
                            startActivity(intent);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        pager.setAdapter(new PageViewListAdapter(pageViews));
        // tabWidth, tabOffset and currentTab are passed as int values, so later changes to these
        // fields don't reach the listener.
        TabIndicatorPageChangeListener listener = new TabIndicatorPageChangeListener(tabIndicator, tabWidth, tabOffset, currentTab, newestText, hotestText);
        pager.setOnPageChangeListener(listener);
        // Registering this activity makes onPageChosen run whenever the selected page changes.
        listener.setPageSelectInterface(this);
    }

    /**
     * 初始化最新列表
     */
    private void initNewestList() {
        newestList = (PullToRefreshListView) newestView.findViewById(R.id.list_find_label_info);
        // Starts as pull-from-start only; setViewShow switches it to BOTH and adds the footer when
        // the first data arrives.
        newestList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        newestAdapter = new FindInfoListAdapter(this, new ArrayList<CachedInfo>(), imageLoader, displayOptions,
                new LabelInfoViewAdder(this));
        newestAdapter.setPraiseListener(this);
        newestList.setAdapter(newestAdapter);
        newestAdapter.setLabelClickble(false);
        setListViewListener(newestList);
    }

    /**
     * 初始化tab
     */
    private void initTabIndicator() {
        int width = AppPreferences.getInstance().getDeviceWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
        // Each tab is half the screen and the indicator is three fifths of it: on a 1080-pixel
        // screen a tab is 540 wide, the indicator 540 / 5 * 3 = 324 with a left margin of 108, and
        // tabOffset = (540 - 324) / 2 = 108. Integer division truncates, so 1081 gives the same
        // values.
        params.width = (width / 2 / 5) * 3;
        params.leftMargin = (width / 2 / 5);
        tabIndicator.setLayoutParams(params);
        tabWidth = (width / 2 / 5) * 3;
        tabOffset = ((width / 2) - tabWidth) / 2;
        // The matrix shifts the indicator image right by tabOffset pixels within its view.
        Matrix matrix = new Matrix();
        matrix.postTranslate(tabOffset, 0);
        tabIndicator.setImageMatrix(matrix);
    }

    /**
     * 初始化最热列表
     */
    private void initHotestList() {
        hotestList = (PullToRefreshListView) hotestView.findViewById(R.id.list_find_label_info);
        hotestList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        hotestAdapter = new FindInfoListAdapter(this, new ArrayList<CachedInfo>(), imageLoader, displayOptions,
                new LabelInfoCardAdder(this));
        hotestAdapter.setPraiseListener(this);
        hotestList.setAdapter(hotestAdapter);
        hotestAdapter.setLabelClickble(false);
        setListViewListener(hotestList);
    }

    /**
     * 初始化灰色图层
     */
    private void initShadow() {
        inflater = LayoutInflater.from(this);
        rootLayout = (RelativeLayout) findViewById(R.id.find_label_layout);
        // Inflated with no parent, so the match-parent layout params are set by hand before it is
        // added.
        shadowLayout = (LinearLayout) inflater.inflate(R.layout.shadow, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        shadowLayout.setLayoutParams(params);
        // Added last to the RelativeLayout so it is drawn above the earlier children; it stays
        // hidden until made visible.
        rootLayout.addView(shadowLayout);
        shadowLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏灰色图层
     */
    public void hideShadow() {
        shadowLayout.setVisibility(View.GONE);
    }

    /**
     * 设置列表的监听
     */
    private void setListViewListener(PullToRefreshListView listView) {
        listView.setOnRefreshListener(new LabelInfoRefreshListener(this, listView));
        listView.setOnItemClickListener(new LabelInfoItemClickListener(this));
        listView.setOnPullEventListener(new LabelInfoFooterStateListener(this, listView));
    }

    /**
     * 设置加载文字
     */
    private void setLoadingLabels() {
        ILoadingLayout loadingLayoutProxy = null;
        // getLoadingLayoutProxy(false, true) returns only the end (pull-up) loading layout of the
        // list chosen by sortType.
        if (sortType.equals("newest")) {
            loadingLayoutProxy = newestList.getLoadingLayoutProxy(false, true);
        } else {
            loadingLayoutProxy = hotestList.getLoadingLayoutProxy(false, true);
        }
        // Blanks every label and the drawable, so pulling up from the end shows no loading text.
        loadingLayoutProxy.setLastUpdatedLabel("");
        loadingLayoutProxy.setLoadingDrawable(null);
        loadingLayoutProxy.setRefreshingLabel("");
        loadingLayoutProxy.setReleaseLabel("");
        loadingLayoutProxy.setPullLabel("");
    }

    /**
     * 设置adapter的数据
     */
    @SuppressWarnings("unchecked")
    private void setViewShow(boolean refresh, List<CachedInfo> list) {
        if (refresh == true) { // refresh
            if (sortType.equals("newest")) {
                // An adapter count of 0 marks the list's first data, so the mode becomes BOTH to
                // allow pulling from the end and the footer is added at that point only.
                if (newestAdapter.getCount() == 0) {
                    newestList.setMode(PullToRefreshBase.Mode.BOTH);
                    ((ListView) newestList.getRefreshableView()).addFooterView(footerView);
                }
                newestAdapter.setData(list);
            } else {
                if (hotestAdapter.getCount() == 0) {
                    hotestList.setMode(PullToRefreshBase.Mode.BOTH);
                    ((ListView) hotestList.getRefreshableView()).addFooterView(footerView);
                }
                hotestAdapter.setData(list);
            }
            // Only a refresh resets the end labels; appended pages leave them as they are.
            setLoadingLabels();
        } else { // load more
            if (sortType.equals("newest")) {
                newestAdapter.appendData(list);
            } else {
                hotestAdapter.appendData(list);
            }
        }
    }

    private void updateBanner() {
        if (banner != null) {
            String imageUrl = banner.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                hasBanner = true;
                if (sortType.equals("newest")) {
                    // The banner is added only while the ListView reports exactly one header, so a
                    // list that already has the banner header doesn't get it a second time.
                    if (((ListView) newestList.getRefreshableView()).getHeaderViewsCount() == 1) {
                        ((ListView) newestList.getRefreshableView()).addHeaderView(headerLayout);
                        imageLoader.displayImage(imageUrl, bannerImage, displayOptions);
                    }
                } else {
                    if (((ListView) hotestList.getRefreshableView()).getHeaderViewsCount() == 1) {
                        ((ListView) hotestList.getRefreshableView()).addHeaderView(headerLayout);
                        imageLoader.displayImage(imageUrl, bannerImage, displayOptions);
                    }
                }
            }
        } else {
            // A null banner clears hasBanner and removes the header from the current list only.
            hasBanner = false;
            if (sortType.equals("newest")) {
                ((ListView) newestList.getRefreshableView()).removeHeaderView(headerLayout);
            } else {
                ((ListView) hotestList.getRefreshableView()).removeHeaderView(headerLayout);
            }
        }
    }

    /**
     * 加载更多列表数据
     */
    final void getMoreInfos() {
        if (sortType.equals("newest")) {
            // Runs only when the current adapter already holds items, since the last item supplies
            // the paging key; with an empty list nothing happens and the footer stays clickable.
            if (newestAdapter != null && newestAdapter.getData() != null
                    && newestAdapter.getCount() > 0) {
                // The footer stays unclickable until onLoadComplete turns it back on, so a second
                // tap can't start an overlapping request.
                footerView.setClickable(false);
                loadMoreProgress.setVisibility(View.VISIBLE);
                // The newest list pages by the last item's createAt with shareId 0; the hottest
                // list also sends the last item's id, e.g. a last item with createAt 500 and id 55
                // requests createAt=500, shareId=55.
                requestLabelData(newestAdapter.getData().get(
                                newestAdapter.getCount() - 1).getCreateAt(),
                        0);
            }
        } else {
            if (hotestAdapter != null && hotestAdapter.getData() != null
                    && hotestAdapter.getCount() > 0) {
                footerView.setClickable(false);
                loadMoreProgress.setVisibility(View.VISIBLE);
                requestLabelData(
                        hotestAdapter.getData()
                                .get(hotestAdapter.getCount() - 1)
                                .getCreateAt(),
                        hotestAdapter.getData().get(hotestAdapter.getCount() - 1)
                                .getId());
            }
        }
    }

    /**
     * 请求数据
     */
    final void requestLabelData(long createAt, long shareId) {
        RequestHeader header = new RequestHeader();
        // All four values go into the header's extra map as strings, and type is taken from
        // sortType at call time.
        header.getExtra().put("type", sortType);
        header.getExtra().put("createAt", String.valueOf(createAt));
        header.getExtra().put("labelId", String.valueOf(labelId));
        header.getExtra().put("shareId", String.valueOf(shareId));
        FindRequest findRequest = new FindRequest();
        // A createAt of 0 makes the callback treat the reply as a refresh; any other value makes
        // it an appended page.
        findRequest.getLabelData(header, new LabelDataCallback(createAt));
    }

    /**
     * 标签信息回调
     */
    private class LabelDataCallback extends RequestCallback {

        private boolean isRefresh = true;
        private String message;
        /**
         * requestType captures sortType when the callback is built, so a reply that arrives after
         * the user switched pages still fills the list it was requested for.
         */
        private String requestType = sortType;

        /**
         * 构造器
         *
         * @param createAt
         */
        public LabelDataCallback(long createAt) {
            // createAt 0, as in requestLabelData(0, 0), marks a refresh; a load-more passes the
            // last item's createAt instead.
            if (createAt == 0) {
                isRefresh = true;
            } else {
                isRefresh = false;
            }
        }

        @Override
        protected Object onHandleResponse(ResponseBody response) {
            // An empty result gives null, which onSuccess handles like an empty list; the message
            // is kept for the toast.
            String json = (String) response.getExtra().get("result");
            message = response.getMessage();
            if (TextUtils.isEmpty(json)) {
                return null;
            } else {
                FindLabelGroup findLabelGroup = JSON.parseObject(json, FindLabelGroup.class);
                // banner is overwritten on every non-empty reply, with null too when
                // getLabelBanner returns null, which then makes updateBanner remove the header.
                banner = findLabelGroup.getLabelBanner();
                return CachedInfo.fromInfoSet(findLabelGroup);
            }
        }

        @Override
        protected void onSuccess(Object t) {
            onLoadComplete();
            // sortType is set to requestType while the banner and list are updated so they act on
            // the requested list, then restored so the visible page's type is unchanged.
            String currentType = sortType;
            sortType = requestType;
            updateBanner();
            @SuppressWarnings("unchecked")
            List<CachedInfo> list = (List<CachedInfo>) t;
            if (list != null && list.size() > 0) {
                setViewShow(isRefresh, list);
            } else {
                // With no items, a refresh shows "no newest data" and a load-more "no more data",
                // unless the server message is non-empty.
                if (isRefresh) {
                    ToastUtils.getInstance().showMessage(
                            LabelInfoActivity.this,
                            TextUtils.isEmpty(message) ? "无最新数据" : message);
                } else {
                    ToastUtils.getInstance().showMessage(
                            LabelInfoActivity.this,
                            TextUtils.isEmpty(message) ? "无更多数据" : message);
                }
            }
            sortType = currentType;
        }

        @Override
        protected void onFailure(AppExceptionHandler error) {
            super.onFailure(error);
            if (replyWanted) {
                error.showError();
            }
            // The loading state is reset on failure too, so the spinner and footer don't stay in
            // loading mode.
            onLoadComplete();
        }

    }

    /**
     * 打开信息详情页面
     */
    public void openInfoDetail(CachedInfo info) {
        Intent intent = new Intent(this, FindInfoCenterDetailActivity.class);
        // The cached item is turned back into find info and sent as JSON under "find_info", the
        // same extra FindInfoItemClickListener uses.
        intent.putExtra("find_info", JSON.toJSONString(CachedInfo.toFindInfo(info)));
        startActivity(intent);
    }

    /**
     * 加载完成后恢复列表的加载状态
     */
    private void onLoadComplete() {
        dismissProgressDialog();
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreText.setText("上拉查看更多数据");
        footerView.setClickable(true);
        // Both lists are checked because either may be refreshing; onRefreshComplete is called
        // only on a list that is.
        if (newestList.isRefreshing()) {
            newestList.onRefreshComplete();
        }
        if (hotestList.isRefreshing()) {
            hotestList.onRefreshComplete();
        }
    }

    /**
     * 在url后拼接公共参数
     */
    public static String getSplicingUrl(String url) {
        // Appends permit, phoneNum, resource, clientVersion and campusCode to the URL as they are,
        // e.g. "page" becomes "page?&permit=P&phoneNum=M&resource=R&clientVersion=V&campusCode=C".
        String isFeiYoungOrZhangting = AppPreferences.getInstance()
                .getClientResourceContainFeiYoungOrZhangting();
        String permit;
        // 从偏好设置中获取permit
        if (UserPreferences.getInstance().getPhoneType().equals("0")) {
            permit = UserPreferences.getInstance().getUserPermit();
        } else {
            permit = "\"" + UserPreferences.getInstance().getUserPermit()
                    + "\"";
        }
        // indexOf gives -1 when there is no '?' and 0 when it is the first character; both count
        // as absent and add a '?'.
        if (url.indexOf("?") < 1) {
            // 若url中不包含?
            url = url + "?";
        }
        url = url + "";
        // 若先前url没有拼接permit，则加上permit
        if (url.indexOf("permit=") < 1) {
            url = url + "&permit=" + permit;
        }
        // 拼接phoneNum
        url = url + "&phoneNum=" + UserPreferences.getInstance().getUserMobile();
        // 拼接resource
        url = url + "&resource=" + isFeiYoungOrZhangting;
        // 拼接clientVersion
        url = url + "&clientVersion" + "="
                + MicroCampusApp.getAppContext().getString(R.string.app_version);
        // 拼接campusCode
        url = url + "&campusCode"
                + "=" + UserPreferences.getInstance().getCampusCode();
        return url;
    }

    /**
     * 点赞与取消点赞开始
     */
    @Override
    public void onPraiseStarted() {
        showProgressDialog("正在加载...", false, true);
    }

    /**
     * 点赞与取消点赞完成
     */
    @Override
    public void onPraiseFinished() {
        dismissProgressDialog();
    }

    @Override
    public void onPageChosen(int position) {
        // Position 1 is the newest page and 0 the hottest, as in pageViews; a page's first batch
        // is requested only while its adapter is empty, so going back to a loaded page makes no
        // request.
        if (position == 1) {
            sortType = "newest";
            if (newestAdapter.getCount() == 0) {
                showProgressDialog("正在加载数据", false, true);
                requestLabelData(0, 0);
            }
        } else if (position == 0) {
            sortType = "hotest";
            if (hotestAdapter.getCount() == 0) {
                showProgressDialog("正在加载数据", false, true);
                requestLabelData(0, 0);
            }
        }
    }

    private void registerRefreshReceiver() {
        // The null check stops the receiver from being registered twice; onDestroy unregisters it
        // only if it was created.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshFindBroadCaseReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ralretec.microcampus.find.updateCount");
            intentFilter.addAction("com.ralretec.microcampus.find.updatePraise");
            registerReceiver(refreshReceiver, intentFilter);
        }
    }

    public class RefreshFindBroadCaseReceiver extends BroadcastReceiver {

        public RefreshFindBroadCaseReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the adapter for the current sortType is updated, so the list on the other page
            // keeps its old counts.
            if (intent.getAction().equals("com.ralretec.microcampus.find.updateCount")) {
                Bundle bundle = intent.getBundleExtra("update");
                boolean isPraise = bundle.getBoolean("isPraise");
                int praiseCount = bundle.getInt("praiseCount");
                int commentCount = bundle.getInt("commentCount");
                // infoId falls back to 0 when the bundle lacks it.
                long infoId = bundle.getLong("infoId", 0);
                if (sortType.equals("newest")) {
                    if (newestAdapter != null) {
                        newestAdapter.updatePraiseAndComment(isPraise, praiseCount, commentCount, infoId);
                    }
                } else {
                    if (hotestAdapter != null) {
                        hotestAdapter.updatePraiseAndComment(isPraise, praiseCount, commentCount, infoId);
                    }
                }
            } else if (intent.getAction().equals("com.ralretec.microcampus.find.updatePraise")) {
                Bundle bundle = intent.getBundleExtra("praise");
                boolean isPraise = bundle.getBoolean("isPraise");
                int praiseCount = bundle.getInt("praiseCount");
                // This broadcast carries only the praise state and count, with no comment count.
                long infoId = bundle.getLong("infoId");
                if (sortType.equals("newest")) {
                    if (newestAdapter != null) {
                        newestAdapter.updatePraise(isPraise, praiseCount, infoId);
                    }
                } else {
                    if (hotestAdapter != null) {
                        hotestAdapter.updatePraise(isPraise, praiseCount, infoId);
                    }
                }
            }
        }

    }

    /**
     * 注销广播接收者
     */
    @Override
    protected void onDestroy() {
        // 注销广播接收者
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

}
