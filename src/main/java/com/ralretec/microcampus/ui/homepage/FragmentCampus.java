/*
 * Builds the campus home screen, first from cached data and then from the server. Cached banners
 * and news from AppPreferences are shown at once when non-empty. requestCampusData then asks
 * CampusDataRequest for fresh data, and the reply goes to a CampusDataCallback bound to this
 * fragment. Pull-to-refresh, banner clicks, news clicks and title clicks are each handled by a
 * helper object that receives this fragment. A broadcast receiver is registered in initData and
 * removed in onDestroy. When the broadcast flags a school change, it reloads the title, the cached
 * lists and the app grid.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.listener.AccountLoginListener;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.base.HeaderBaseFragment;
import com.ralretec.microcampus.ui.homepage.campus.AppGridAdapter;
import com.ralretec.microcampus.ui.homepage.campus.CampusBanner;
import com.ralretec.microcampus.ui.homepage.campus.CampusDataRequest;
import com.ralretec.microcampus.ui.homepage.campus.CampusNews;
import com.ralretec.microcampus.ui.homepage.campus.CampusNewsAdapter;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.MyGallery;
import com.ralretec.zhangshangxiyou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园功能
 * @file FragmentCampus.java
 * @package com.ralretec.microcampus.ui.homepage
 */
public class FragmentCampus extends HeaderBaseFragment implements AccountLoginListener {
	public static final String TAG = FragmentCampus.class.getSimpleName();

	/**
	 * Pull-to-refresh container found in initViews. onDestroy also calls onRefreshComplete on it,
	 * so it must be set before the fragment is destroyed.
	 */
	PullToRefreshScrollView refreshScrollView = null;

	/**
	 * Built by initImageLoader and shared by the banner gallery and the app grid adapter.
	 */
	DisplayImageOptions displayOptions = null;

	/**
	 * Starts empty but is replaced in initViews by the cached list from AppPreferences.
	 * setBannerViewShow reads its image URLs from here.
	 */
	ArrayList<CampusBanner> banners = new ArrayList<CampusBanner>();

	/**
	 * Replaced by the cached list in initViews and handed to CampusNewsAdapter by setNewsViewShow.
	 */
	ArrayList<CampusNews> news = new ArrayList<CampusNews>();

    /**
     * Created on the first setNewsViewShow call and reused after that.
     */
    private CampusNewsAdapter newsAdapter = null;

    /**
     * Banner carousel. pointLayout holds its indicator dots and is passed to it on init.
     */
    MyGallery gallery;
	LinearLayout pointLayout;

    private ListView newsListView;
    private FixedGridView appGridView;

    /**
     * @Fields cityNameView : 显示城市地名View
     */
    private TextView cityNameView;
    private ImageView exchangeCityIcon;

    private ImageLoader imageLoader;

    /**
     * Created the first time setAppViewShow finds at least one resource. Later calls only replace
     * its list.
     */
    AppGridAdapter appAdapter = null;
    /**
     * Keeps its last value when the stored JSON is empty, so a reload with no data leaves the
     * previous apps on screen.
     */
    private ArrayList<ResourceItem> resources = new ArrayList<ResourceItem>();

    /**
     * Non-null only while registered. This lets registerUserInfoReceiver and onDestroy each act at
     * most once.
     */
    private UserInfoChangedBroadcastReceiver userInfoReceiver = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        registerUserInfoReceiver();
    }

    @Override
	protected void initViews(View rootView) {
		refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.campus_pull_refresh_scrollview);
		// Lets the user keep scrolling while a refresh is running.
		refreshScrollView.setScrollingWhileRefreshingEnabled(true);
		refreshScrollView.setOnRefreshListener(new CampusRefreshListener(this));

		// Must run before setBannerViewShow and setAppViewShow, because both pass imageLoader and
		// displayOptions on.
		initImageLoader();

		gallery = (MyGallery) rootView.findViewById(R.id.campus_gallery);
		pointLayout = (LinearLayout) rootView.findViewById(R.id.campus_point_layout);

		newsListView = (ListView) rootView.findViewById(R.id.campus_news_listview);
		appGridView = (FixedGridView) rootView.findViewById(R.id.campus_app_gridview);

        // Cached content is rendered first so the screen is filled while the request runs. Each
        // list is rendered only when it has at least one item.
        banners = AppPreferences.getInstance().getCampusBanners();
        news = AppPreferences.getInstance().getCampusNews();
        if(banners.size()>0){
            setBannerViewShow();
        }
        if(news.size()>0){
            setNewsViewShow();
        }

		// 添加监听
		setNewsListClickListener();

		setAppViewShow();

		// Always sends a request, whether or not the cache had content.
		loadData();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.campus;
	}

	@Override
    protected void setTitleName(ActionBar bar){
        String campusName = UserPreferences.getInstance().getCampusName();
        // TextUtils.isEmpty treats both null and "" as empty, so either one gives the fixed
        // fallback title.
        bar.setTitle(TextUtils.isEmpty(campusName) ? "\u6211\u7684\u5927\u5b66" : campusName);
        // The city label and the exchange icon are set up only for user type "2". For any other
        // type they are hidden if an earlier call had found them.
        if(UserPreferences.getInstance().getUserType().equals("2")){
            cityNameView = (TextView) bar.findViewById(R.id.actionbar_back);
            cityNameView.setOnClickListener(new CampusTitleClickListener(this));
            // Width wraps the text, and the height equals the actionbar_height dimension in
            // pixels. A left margin of 5 pixels is applied below.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    bar.getResources().getDimensionPixelSize(R.dimen.actionbar_height));
            cityNameView.setVisibility(View.VISIBLE);
            layoutParams.setMargins(5, 0, 0, 0);
            cityNameView.setLayoutParams(layoutParams);
            // Names longer than three characters are cut. A five-character name shows its first
            // three characters plus "...", while a three-character name is shown whole.
            if(UserPreferences.getInstance().getChooseCityName().length()>3){
                cityNameView.setText(UserPreferences.getInstance().getChooseCityName().substring(0,3)+"...");
            } else{
                cityNameView.setText(UserPreferences.getInstance().getChooseCityName());
            }
            exchangeCityIcon = (ImageView)bar.findViewById(R.id.exchangecity_iv);
            // The icon is made visible only when a city name is stored, but its click listener is
            // attached either way.
            if(!TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityName())){
                exchangeCityIcon.setVisibility(View.VISIBLE);
            }
            exchangeCityIcon.setOnClickListener(new CampusTabClickListener(this));
        } else{
            // These fields are non-null here only if an earlier call went through the type "2"
            // branch.
            if(cityNameView!=null){
                cityNameView.setVisibility(View.GONE);
            }
            if(exchangeCityIcon!=null){
                exchangeCityIcon.setVisibility(View.GONE);
            }
        }
    }

	Handler handler = new CampusHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化ImageLoader
	 * 
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();

		// Receives the current options, which are null on first use, together with the fallback
		// drawable to use for missing images.
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions, R.drawable.app_center_default_icon);
	}
	

	/**
	 * 设置轮播图片列表
	 * 
	 */
	final void setBannerViewShow() {
		// URLs are added in banner order, so a gallery position maps to the banner at the same
		// index.
		List<String> imageUrls = new ArrayList<String>();
		for(int i=0; i<banners.size(); i++) {	
			imageUrls.add(banners.get(i).getImageUrl());
		}

		// A running gallery only has its images swapped. A new gallery is initialised with
		// interval 3000, the dot layout and the two indicator drawables, and the click listener is
		// attached only in that case, so it is set once.
		if(gallery.isRunning()) {
			gallery.setImages(imageUrls);
		} else {
			gallery.init(getActivity(), imageUrls, null, 3000, pointLayout, 
					R.drawable.indicator_campus_banner_focused, R.drawable.indicator_campus_banner_normal, 
					imageLoader, displayOptions);
			
			// 添加点击
			gallery.setGalleryItemClickListener(new CampusBannerItemListener(this));
		}
	}


    /**
     * 设置校园资讯列表
     */
    final void setNewsViewShow() {
        // The first call creates and attaches the adapter, and later calls hand the current news
        // list to it. The list height is recomputed through AppUiUtils each time the data changes.
        if (newsAdapter == null) {
            newsAdapter = new CampusNewsAdapter(getActivity(),news);
            newsListView.setAdapter(newsAdapter);
            AppUiUtils.setListViewHeightBasedOnChildren(newsListView);
        } else {
            newsAdapter.setCampusNews(news);
            AppUiUtils.setListViewHeightBasedOnChildren(newsListView);
        }
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * 设置校园应用列表
     */
    private void setAppViewShow() {
        // Reads the JSON string stored under "campus_resources_data". If fastjson parses it to
        // null, the null check below skips the adapter update.
        String data = AppPreferences.getInstance().getExternalInformation("campus_resources_data");
        if(!TextUtils.isEmpty(data)){
            resources = (ArrayList<ResourceItem>) JSON.parseArray(data, ResourceItem.class);
        }
        if(resources!=null && resources.size()>0){
            if (appAdapter == null) {
                appAdapter = new AppGridAdapter(getActivity(), resources, imageLoader, displayOptions,this);
                appGridView.setAdapter(appAdapter);
            } else {
                appAdapter.setList(resources);
            }
        }
    }

	/**
	 * 设置校园资讯列表监听
	 * 
	 */
	private void setNewsListClickListener() {
		newsListView.setOnItemClickListener(new CampusNewsItemClickListener(this));
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, the field is cleared so that a second call does not unregister
        // again.
        if (null != userInfoReceiver) {
            getActivity().unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
        // Ends any refresh still shown by the pull-to-refresh view.
        refreshScrollView.onRefreshComplete();
    }

    /**
	 * 下载服务器数据
	 * 
	 */
	private void loadData() {
		// Both branches request data. Only the indicator differs: a progress dialog when either
		// cached list is null or empty, and the pull-to-refresh header otherwise. For example, 3
		// cached banners and 0 news items take the dialog branch.
		if(banners==null || news==null || banners.size()==0 || news.size()==0){
			showProgressDialog(getActivity(), "\u6b63\u5728\u52a0\u8f7d\u6570\u636e", false, true);

            firstLoad = false;
            requestCampusData();
        } else{
            refreshScrollView.setRefreshing();
            firstLoad = false;
            requestCampusData();
        }
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Starts true, and loadData sets it to false before each request.
	 */
	boolean firstLoad = true;

	/**
	 * 从服务器端获取轮播数据和校园资讯数据
	 * 
	 */
	final void requestCampusData() {
		// The virtualCampusCode and cityName extras are each added only when the stored value is
		// non-empty.
		RequestHeader requestHeader = new RequestHeader();
        if(!TextUtils.isEmpty(UserPreferences.getInstance().getVirtualCampusCode())){
            requestHeader.getExtra().put("virtualCampusCode", UserPreferences.getInstance().getVirtualCampusCode());
        }
        if(!TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityName())){
            requestHeader.getExtra().put("cityName", UserPreferences.getInstance().getChooseCityName());
        }

		CampusDataRequest campusDataRequest = new CampusDataRequest();
		campusDataRequest.getCampusData(requestHeader, new CampusDataCallback(this));
	}

    private void registerUserInfoReceiver() {
        if (null == userInfoReceiver) {
            userInfoReceiver = new UserInfoChangedBroadcastReceiver();
            IntentFilter intentfilter = new IntentFilter();
            // Must match the action used in FragmentLive so both screens react to the same
            // broadcast.
            intentfilter.addAction("com.ralretec.microcmapus.userinfoverify");
            getActivity().registerReceiver(userInfoReceiver, intentfilter);
        }
    }

    @Override
    public void onAccountResult(ResourceItem resource) {
        // Opens the resource through ResourceManager, passing null as the second argument.
        ResourceManager resourceManager = new ResourceManager(getActivity());
        resourceManager.setResourceOnClick(resource, null);
    }

    /**
     * 打开城市选择界面
     * 
     * @param titleBar
     */
    public void initActionBar(View titleBar) {
        // titleBar is not used. The request is started on the activity with request code 5, so
        // Android delivers the result to the activity's onActivityResult and not to this
        // fragment's.
        Intent intent = new Intent(getActivity(), ChosseCityActivity.class);
        intent.putExtra("come_from", 5);
        getActivity().startActivityForResult(intent, 5);
    }

    /**
     * 
     * 校园资讯界面改变城市或高校的广播接收器
     * 
     */
    public class UserInfoChangedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only when the "school" extra is true. A missing extra defaults to false and
            // is ignored.
            boolean isSchoolVerify = intent.getBooleanExtra("school", false);
            if (isSchoolVerify) {
                String campusName = UserPreferences.getInstance().getCampusName();
                actionBar.setTitle(campusName.isEmpty()?"\u6211\u7684\u5927\u5b66":campusName);

                // The fields are reloaded from the cache, and the app grid is rebuilt before the
                // refresh state is shown. setTitleName runs again so the city label matches the
                // current user type.
                banners = AppPreferences.getInstance().getCampusBanners();
                news = AppPreferences.getInstance().getCampusNews();
                setAppViewShow();
                refreshScrollView.setRefreshing();
                setTitleName(actionBar);
            }
        }
    }
}
