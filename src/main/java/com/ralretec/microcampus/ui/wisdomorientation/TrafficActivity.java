/*
 * Helps a user reach campus by public transport on a Baidu map. The map tracks the device
 * location, and a dropdown popup offers three transport modes on the left and matching points of
 * interest on the right. POI results are filtered by transportType before being appended to the
 * right list. A geocode of the campus name feeds a transit search from userLocation to the campus.
 * A single route is drawn directly, while several are stored on the application object and handed
 * to BusRouteSolutionActivity, whose returned position selects the route drawn in
 * onActivityResult. Package-visible fields such as startStation, transportType and userLocation
 * are read here and are visible to the same-package listener classes this screen creates.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园交通查询界面
 */
public class TrafficActivity extends HeaderBaseActivity implements BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
	/**
	 * Start name passed to the route chooser as "startstation".
	 */
	String startStation;
	private String campusName;
	/**
	 * Selects the POI name filter in onGetPoiResult. Values 0, 1 and 2 follow the order of modes
	 * (火车, 汽车, 飞机), and any other value keeps no results.
	 */
	int transportType;
	private RelativeLayout subjectLayout;
	private ImageView subjectIcon;
	private ImageView subjectIndicator;
	TextView subjectText;
	PopupWindow popupWindow;
	ListView childListView;
	LinearLayout shadowLayout;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;
	LocationClient locationClient;
	BitmapDescriptor myLocationIcon;
	LatLng userLocation;
	MessageCategoryPopupAdapter modeAdapter;
	MessageCategoryPopupAdapter wayAdapter;
	/**
	 * Page number from the latest successful POI result.
	 */
	int currentPage;
	OverlayManager currentOverlay = null;
	boolean showMarkers = true;
	/**
	 * Static, so the paused flag is shared by every instance of this activity. Location and
	 * transit callbacks return early while it is true.
	 */
	private static boolean isPaused = false;
	MapView mapView = null;
	BaiduMap baiduMap = null;
	RoutePlanSearch routePlanSearch = null;
	public MyLocationListener locationListener = new MyLocationListener();
	/**
	 * Lets only the first location fix move the camera; later fixes just update the location
	 * marker.
	 */
	boolean firstLocation = true;
	private List<String> modes = new ArrayList<String>();
	/**
	 * Request code used for BusRouteSolutionActivity and checked in onActivityResult.
	 */
	private int routeRequestCode = 1;
	PoiSearch poiSearch = null;
	private List<PoiInfo> poiResults = new ArrayList<PoiInfo>();
	GeoCoder geoCoder = null;
	private View popupView,footerView;
	private ListView rootListView;
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Order matters here. modes must hold its three entries before initViews gives it to the
		// mode adapter, and initViews creates the popup window that onPause dismisses.
		initMap();
		initModes();
		initViews();
	}

	public void initMap() {
		mapView = (MapView) findViewById(R.id.map);
		baiduMap = mapView.getMap();
		// 初始化检索模块, 注册事件监听
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// 添加监听
		baiduMap.setOnMapClickListener(this);

		// 初始化公交路线的检索模块
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		// 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this.locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, with coordinates in bd09ll, the map's own
        // latitude-longitude system.
        option.setScanSpan(1000);
        myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_mylocation);
	    baiduMap.setMyLocationConfigeration(new MyLocationConfigeration(MyLocationConfigeration.LocationMode.NORMAL, true, myLocationIcon));
        locationClient.setLocOption(option);
        locationClient.start();
        //获取用户所在的校园名
        this.campusName = UserPreferences.getInstance().getCampusName();
        // Removes the map view's child at index 1, which depends on the child order the map SDK
        // creates.
        mapView.removeViewAt(1);
        //初始化地址解码模块
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        poiResults = new ArrayList<PoiInfo>();
	}
	
	/**
     * 定位结果监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores fixes while paused, since onPause also pauses the map view.
            if (isPaused) { 
                return;
            }
            if (location == null || mapView == null || baiduMap == null)
                return;
            // The heading is a fixed 100 rather than a value read from the fix.
            MyLocationData locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            if (baiduMap != null) {
                baiduMap.setMyLocationData(locationData);
            }
            // 首次定位
            if (firstLocation) {
                firstLocation=false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                if (baiduMap != null) {
                    baiduMap.animateMapStatus(u);
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(TrafficActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                  .show();
            return;
        }
        // 创建PlanNode
        PlanNode andr = PlanNode.withLocation(userLocation);
        PlanNode img = PlanNode.withLocation(result.getLocation());
        // 查询
        routePlanSearch.transitSearch(new TransitRoutePlanOption().city(UserPreferences.getInstance().getUserCity())
              .from(andr).to(img));
    }
    
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
        	Toast.makeText(TrafficActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                  .show();
        }
    }

	/**
	 * 根据校区地址名查找地址信息
	 */
	public void searchCampusLocation(LatLng loc) {
		// Clears all overlays, including any previously drawn route, before geocoding the stored
		// campus name in the user's city.
		baiduMap.clear();
		// 设置查询条件
		geoCoder.geocode(new GeoCodeOption().city(UserPreferences.getInstance().getUserCity())
		      .address(UserPreferences.getInstance().getCampusName()));
	}
    
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * 得到步行路线查询结果
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	/**
	 * 得到公交路线查询结果
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
		// Results that arrive while paused are dropped before the progress dialog is dismissed.
		if (isPaused) { 
			return;
		}
		dismissProgressDialog();
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(TrafficActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			Toast.makeText(TrafficActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// The route count picks the display. With 3 lines, the list goes to the
				// application object and the chooser opens. With exactly 1, it is drawn at once.
				// With none, nothing is shown.
				if (result.getRouteLines() != null
						&& result.getRouteLines().size() > 1) {
					Intent intent = new Intent(this, BusRouteSolutionActivity.class);
					intent.putExtra("startstation", startStation);
					intent.putExtra("endstation", campusName);
					// Stored on the application object instead of the intent, so onActivityResult
					// can read the same list back by the chosen index.
					MicroCampusApp.getInstance().setRouteLine(result.getRouteLines());
		        	this.startActivityForResult(intent, routeRequestCode);
				} else if (result.getRouteLines() != null
						&& result.getRouteLines().size() == 1) {
					CampusRouteOverlay overlay = new CampusRouteOverlay(baiduMap);
					// The overlay handles marker taps, and currentOverlay keeps a reference to the
					// route on screen.
					baiduMap.setOnMarkerClickListener(overlay);
					currentOverlay = overlay;
					overlay.setData(result.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}
			}
	}

	/**
	 * 得到驾车路线查询结果
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}
	
	/**
	 * 自定义交通方案显示地图标注的覆盖物管理器
	 *
	 */
    private class CampusRouteOverlay extends TransitRouteOverlay {

        public CampusRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // showMarkers starts true and is not changed in this class, so the custom start and
            // end icons are used.
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }
	
	@Override
	public void onMapClick(LatLng point) {
	    baiduMap.hideInfoWindow();
	}
	
	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	protected void onPause() {
		isPaused = true;
		// popupWindow must already exist, which initViews guarantees through initPopupWindow.
		popupWindow.dismiss();
		// Location updates stop while paused and restart in onResume only if the client is not
		// already running.
		locationClient.stop();
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		isPaused = false;
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the search modules and the map view; the location client was already stopped in
		// onPause.
		routePlanSearch.destroy();
		poiSearch.destroy();
		geoCoder.destroy();
		//在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		locationClient.unRegisterLocationListener(locationListener);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.traffic_activity;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("来校交通");
	}

	private void initViews() {
		subjectIcon = (ImageView) findViewById(R.id.image_subject_icon);
		subjectIndicator = (ImageView) findViewById(R.id.image_subject_indicator);
		subjectText = (TextView) findViewById(R.id.text_subject);
		subjectLayout = (RelativeLayout) findViewById(R.id.layout_subject);
		popupView = View.inflate(this, R.layout.traffic_mode_choose_activity, null);
		// Footer row for loading further POI pages; its text resets to the idle prompt each time a
		// POI result arrives.
		footerView = View.inflate(this, R.layout.load_more, null);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_textview);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
		loadMoreText.setText("点击查看更多");
		footerView.setOnClickListener(new TrafficSearchClickListener(this));
		rootListView = (ListView) popupView.findViewById(R.id.root_listview);
		childListView = (ListView) popupView.findViewById(R.id.child_listview);
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		childListView.addFooterView(footerView);
		shadowLayout = (LinearLayout) findViewById(R.id.shadow);
		// The kind argument fixes the row layouts: mode rows use the left layout with selectable
		// backgrounds, and way rows use the right layout.
		modeAdapter = new MessageCategoryPopupAdapter(this, "mode");
		wayAdapter = new MessageCategoryPopupAdapter(this, "way");
		modeAdapter.setMode(modes);
		rootListView.setAdapter(modeAdapter);
		childListView.setAdapter(wayAdapter);
		rootListView.setOnItemClickListener(new TrafficTypeItemClickListener(this));
		childListView.setOnItemClickListener(new TrafficPoiItemClickListener(this));
		subjectLayout.setOnClickListener(new SubjectClickListener());
		initPopupWindow();
	}
	
	private void initModes() {
		modes.add("火车");
		modes.add("汽车");
		modes.add("飞机");
	}
	
	private class SubjectClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.layout_subject:
					subjectIcon.setBackgroundResource(R.drawable.icon_site_pressed);
					subjectText.setSelected(true);
					subjectIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_up);
					showPopup();
					break;
				default:
					break;
			}
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == routeRequestCode) {
                CampusRouteOverlay overlay = new CampusRouteOverlay(baiduMap);
                baiduMap.setOnMarkerClickListener(overlay);
                currentOverlay = overlay;
                // Falls back to index 0 if no position extra is returned. The list read is the one
                // stored before the chooser opened, so position 2 draws the third route.
                overlay.setData((TransitRouteLine) MicroCampusApp.getInstance().getRouteLine().get(data.getIntExtra("position",0)));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	private void showPopup() {
		rootListView.setVisibility(View.VISIBLE);
		// Drops the popup under the subject bar, shifted 5 px right, and shows the shadow layer
		// behind it.
		popupWindow.showAsDropDown(this.subjectLayout, 5, 0);
		shadowLayout.setVisibility(View.VISIBLE);
	}

	private void initPopupWindow() {
		// Popup height is half the stored device height minus 100, so 1920 gives 860; integer
		// division rounds down for odd heights.
		int height = AppPreferences.getInstance().getDeviceHeight() * 1 / 2 - 100;
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, height, true);
		// On older Android, a background drawable is needed for outside touches and back presses
		// to dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new TrafficPopupDismissListener(this));
	}

	/**
	 * Restores the tab to its normal look, undoing SubjectClickListener; it is called once POI
	 * results are shown.
	 */
	private void setTabView() {
		this.subjectIcon.setBackgroundResource(R.drawable.icon_site_normal);
		this.subjectText.setSelected(false);
		this.subjectIndicator.setBackgroundResource(R.drawable.bg_tutor_tab_indicator_down);
	}

	/**
	 * poi搜索结果数据
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		loadMoreText.setText("点击查看更多");
		loadMoreProgress.setVisibility(View.GONE);
		// A missing result or any error code other than NO_ERROR stops here.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.getInstance().showMessage(this, "没有找到你要查找的信息");
			return;
		}
		// 当前页码
		currentPage = result.getCurrentPageNum();
		// 获取Poi检索总页数
		result.getTotalPageNum();
		// A fresh list is made each time, so the adapter, which appends, never receives its own
		// list. Results from every page therefore accumulate in the right-hand list.
		poiResults = new ArrayList<PoiInfo>();
		for (PoiInfo info : result.getAllPoi()) {
			// Filters by name according to the mode. Under type 0, a name such as "北站" passes
			// because it contains 站. Under type 1, the same name is dropped unless it also
			// contains 汽车 or 客运.
			if (transportType == 0) {
				if (info.name.contains("火车") || info.name.contains("站")) {
					poiResults.add(info);
				}
			} else if (transportType == 1) {
				if (info.name.contains("汽车") || info.name.contains("客运")) {
					poiResults.add(info);
				}
			} else if (transportType == 2) {
				poiResults.add(info);
			}
		}
		wayAdapter.setWay(poiResults);
		childListView.setVisibility(View.VISIBLE);
		setTabView();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
}
