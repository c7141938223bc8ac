/*
 * Builds the life home screen: two resource grids, each read from a stored JSON string, and a
 * banner carousel. loadResources fills both grids, shows cached banners when there are any, and
 * always requests fresh banners through HomeBannerApi with a BannerRequestCallback. Clicks and
 * selections on the grids go to helper listeners that receive this fragment. getResource looks an
 * id up across both grid adapters. A broadcast receiver registered in initData and removed in
 * onDestroy runs loadResources again when the broadcast flags a school change.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.listener.AccountLoginListener;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.base.HeaderBaseFragment;
import com.ralretec.microcampus.ui.homepage.apps.HomeAppItem;
import com.ralretec.microcampus.ui.homepage.apps.HomeBannerApi;
import com.ralretec.microcampus.ui.homepage.apps.AppGridAdapter;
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
 * 生活首页
 */
public class FragmentLive extends HeaderBaseFragment implements AccountLoginListener {
    /**
     * Pull-to-refresh container. Its refresh listener receives this fragment.
     */
    PullToRefreshScrollView refreshScrollView;

    MyGallery gallery;
    /**
     * Holds the banner gallery's indicator dots.
     */
    private LinearLayout bannerPointLayout;

    /**
     * Section wrappers hidden by loadResources when their grid has no items.
     */
    private LinearLayout featureLayout;
    private LinearLayout activityLayout;
    private FixedGridView featureGrid;
    private FixedGridView activityGrid;

    /**
     * Fills featureGrid from the "live_feature_resources_data" string. Created on the first
     * non-empty load and reused after that.
     */
    AppGridAdapter featureAdapter;

    /**
     * Fills activityGrid from the "live_activity_resources_data" string. Created on the first
     * non-empty load and reused after that.
     */
    AppGridAdapter activityAdapter;

    private ImageLoader imageLoader;

    DisplayImageOptions displayOptions = null;

    /**
     * Cached live banners. setBannerViewShow reads each item's avatar as an image URL.
     */
    List<HomeAppItem> banners;

    /**
     * Non-null only while registered, which guards against registering or unregistering twice.
     */
    private UserInfoChangedBroadcastReceiver userInfoReceiver = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        registerUserInfoReceiver();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initViews(View rootView) {
        // Runs first because loadResources, called at the end, builds adapters with imageLoader
        // and displayOptions.
        initImageLoader();

        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scroll_live);
        refreshScrollView.setScrollingWhileRefreshingEnabled(true);
        refreshScrollView.setOnRefreshListener(new LiveRefreshListener(this));
        
        gallery = (MyGallery) rootView.findViewById(R.id.live_gallery);
        bannerPointLayout = (LinearLayout) rootView.findViewById(R.id.live_point_layout);
        featureLayout = (LinearLayout) rootView.findViewById(R.id.layout_feature);
        activityLayout = (LinearLayout) rootView.findViewById(R.id.layout_activity);
        featureGrid = (FixedGridView) rootView.findViewById(R.id.grid_feature);
        activityGrid = (FixedGridView) rootView.findViewById(R.id.grid_activity);

        // Each grid gets its own click, long-click and selection listener, and every listener
        // receives this fragment.
        featureGrid.setOnItemClickListener(new LiveBannerItemClickListener(this));
        activityGrid.setOnItemClickListener(new LiveNewsItemClickListener(this));
        featureGrid.setOnLongClickListener(new LiveBannerLongClickListener(this));
        activityGrid.setOnLongClickListener(new LiveNewsLongClickListener(this));
        activityGrid.setOnItemSelectedListener(new LiveSelectionListener(this));
        featureGrid.setOnItemSelectedListener(new LiveSpinnerListener(this));

        loadResources();
    }

    @Override
    protected void setTitleName(ActionBar bar) {
        bar.setTitle("\u751f\u6d3b");
    }

    /**
     * 初始化ImageLoader
     *
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions, R.drawable.app_center_default_icon);
    }

    private void loadResources() {
        // Before parsing, the section is hidden and any existing adapter is emptied, so old items
        // do not remain when the new data is empty or does not parse. The section is shown again
        // only when the parse yields at least one item.
        String activityData = AppPreferences.getInstance().getExternalInformation("live_feature_resources_data");
        featureLayout.setVisibility(View.GONE);
        if (featureAdapter != null) {
            featureAdapter.setList(new ArrayList<ResourceItem>());
        }
        if (!TextUtils.isEmpty(activityData)) {
            List<ResourceItem> resits = JSON.parseArray(activityData, ResourceItem.class);
            if (resits != null && resits.size() > 0) {
                featureLayout.setVisibility(View.VISIBLE);
                if (featureAdapter == null) {
                    featureAdapter = new AppGridAdapter(getActivity(), resits, imageLoader, displayOptions, this);
                    featureGrid.setAdapter(featureAdapter);
                } else {
                    featureAdapter.setList(resits);
                }
            }
        }

        // Follows the same hide, empty and refill steps, using the second stored key and the
        // activity grid.
        String featureData = AppPreferences.getInstance().getExternalInformation("live_activity_resources_data");
        activityLayout.setVisibility(View.GONE);
        if (activityAdapter != null) {
            activityAdapter.setList(new ArrayList<ResourceItem>());
        }
        if (!TextUtils.isEmpty(featureData)) {
            List<ResourceItem> resits = JSON.parseArray(featureData, ResourceItem.class);
            if (resits != null && resits.size() > 0) {
                activityLayout.setVisibility(View.VISIBLE);
                if (activityAdapter == null) {
                    activityAdapter = new AppGridAdapter(getActivity(), resits, imageLoader, displayOptions, this);
                    activityGrid.setAdapter(activityAdapter);
                } else {
                    activityAdapter.setList(resits);
                }
            }
        }
        
        // A request is sent in both branches. Cached banners are shown first when present;
        // otherwise a progress dialog covers the wait.
        banners = AppPreferences.getInstance().getLiveBanners();
        if(banners.size()>0){
        	setBannerViewShow();
        	getLiveBanner();
        } else {
        	showProgressDialog(getActivity(), "\u6b63\u5728\u52a0\u8f7d", false, true);
        	getLiveBanner();
        }
    }
    
    public void getLiveBanner() {
		RequestHeader requestHeader = new RequestHeader();
        // The virtualCampusCode, cityName and cityId extras are each added only when the stored
        // value is non-empty.
        if(!TextUtils.isEmpty(UserPreferences.getInstance().getVirtualCampusCode())){
            requestHeader.getExtra().put("virtualCampusCode", UserPreferences.getInstance().getVirtualCampusCode());
        }
        if(!TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityName())){
            requestHeader.getExtra().put("cityName", UserPreferences.getInstance().getChooseCityName());
        }
        if(!TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityCode())){
            requestHeader.getExtra().put("cityId", UserPreferences.getInstance().getChooseCityCode());
        }

		HomeBannerApi homeBannerApi = new HomeBannerApi();
		// The reply goes to a BannerRequestCallback bound to this fragment.
		homeBannerApi.getLiveBanner(requestHeader, new BannerRequestCallback(this));
	}
    
    final void setBannerViewShow() {
		List<String> imageUrls = new ArrayList<String>();
		for(int i=0; i<banners.size(); i++) {	
			imageUrls.add(banners.get(i).getAvatar());
		}

		// A running gallery only has its images replaced. Otherwise it is initialised with
		// interval 3000 and the indicator drawables, and the click handler is attached once.
		if(gallery.isRunning()) {
			gallery.setImages(imageUrls);
		} else {
			gallery.init(getActivity(), imageUrls, null, 3000, bannerPointLayout, 
					R.drawable.indicator_campus_banner_focused, R.drawable.indicator_campus_banner_normal, 
					imageLoader, displayOptions);
			
			// 添加点击
			gallery.setGalleryItemClickListener(new BannerClickHandler(this));
		}
	}

    /**
     * Merges the feature items and then the activity items, and returns the first item whose
     * resourceId parses to id. If both lists hold id 12, the feature item is returned. Returns
     * null when no item matches. Integer.parseInt throws NumberFormatException for a resourceId
     * that is not numeric.
     */
    final ResourceItem getResource(int id){
        List<ResourceItem> resources = new ArrayList<ResourceItem>();
        if(featureAdapter!=null && featureAdapter.getData()!=null){
            resources.addAll(featureAdapter.getData());
        }
        if(activityAdapter!=null && activityAdapter.getData()!=null){
            resources.addAll(activityAdapter.getData());
        }
        for(int i=0; i<resources.size(); i++){
            if(id==Integer.parseInt(resources.get(i).getResourceId())){
                return resources.get(i);
            }
        }
        return null;
    }

    @Override
    public void onAccountResult(ResourceItem resource) {
        // Opens the resource through ResourceManager, passing null as the second argument.
        ResourceManager resourceManager = new ResourceManager(getActivity());
        resourceManager.setResourceOnClick(resource, null);
    }

    private void registerUserInfoReceiver() {
        if (null == userInfoReceiver) {
            userInfoReceiver = new UserInfoChangedBroadcastReceiver();
            IntentFilter intentfilter = new IntentFilter();
            // Same action as in FragmentCampus, so both screens react to one broadcast.
            intentfilter.addAction("com.ralretec.microcmapus.userinfoverify");
            getActivity().registerReceiver(userInfoReceiver, intentfilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, the field is cleared so that a later call does not unregister
        // again.
        if (null != userInfoReceiver) {
            getActivity().unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
    }

    /**
     *
     * 当高校发生变化时重新加载
     * 
     */
    public class UserInfoChangedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored unless the "school" extra is true. On a school change it shows the refresh
            // state and reloads the grids and banners, which sends a new banner request.
            boolean isSchoolVerify = intent.getBooleanExtra("school", false);
            if (isSchoolVerify) {
                refreshScrollView.setRefreshing();
                loadResources();
            }
        }
    }
    
}
