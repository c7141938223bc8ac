/*
 * Shows the user's position on a Baidu map and marks nearby users fetched from the server.
 * initData sets up the map, a location client that asks for a fix every 1000 ms, and listeners
 * built from helper classes that are given this activity. The first usable fix centres the map and
 * calls requestNearbyUsers, whose callback is also given this activity. showUsers draws one marker
 * per user. The static isPaused flag is set in onPause and cleared in onResume, and while it is
 * set the location callback and showUsers do nothing.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.wisdomorientation.model.NearbyUser;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class WalkMateActivity extends HeaderBaseActivity {
	private MapView mapView;
	BaiduMap baiduMap;
	LocationClient locationClient;
	BitmapDescriptor locationIcon;
	private Button gotoSchoolButton;
	private TextView campusText;

	/**
	 * Loaded when the activity is constructed and recycled in onDestroy.
	 */
	BitmapDescriptor geoCodingIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

	/**
	 * Static, so the flag is shared by every instance of this activity rather than kept per
	 * screen.
	 */
	private static boolean isPaused = false;
	
	ImageLoader imageLoader = null;
	DisplayImageOptions displayOptions = null;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mapView = (MapView) findViewById(R.id.map_mapview);
		baiduMap = mapView.getMap();
		//设置logo不可见
		mapView.removeViewAt(1);
		gotoSchoolButton = (Button)findViewById(R.id.goto_school);
		gotoSchoolButton.setOnClickListener(new TogetherToSchoolClickListener(this));
		imageLoader = ImageLoader.getInstance();
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions, R.drawable.avatar_find_default);
		// Field initializers run during construction, before initData, so markerClickListener and
		// the other listener fields are already set when they are registered here.
		baiduMap.setOnMarkerClickListener(markerClickListener);

		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this); // 声明LocationClient类
		locationClient.registerLocationListener(locationListener); // 注册监听
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A fix is requested every 1000 ms, so onReceiveLocation keeps firing; only the first
		// handled fix triggers a server query.
		option.setScanSpan(1000);
		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_mylocation);
		// NORMAL mode does not move the camera on location updates; the map is centred by hand on
		// the first fix instead.
		baiduMap.setMyLocationConfigeration(new MyLocationConfigeration(MyLocationConfigeration.LocationMode.NORMAL, true, locationIcon));
		locationClient.setLocOption(option);
		// Started after setLocOption so the 1000 ms span and bd09ll coordinates apply from the
		// first request.
		locationClient.start();

		//用户放大缩小改变地图时的监听器
		baiduMap.setOnMapStatusChangeListener(mapStatusListener);
		
		campusText = (TextView) findViewById(R.id.campus_text);
		campusText.setText(UserPreferences.getInstance().getCampusName());
		showProgressDialog("正在加载...",true,false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_overlay;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("结伴而行");
	}
	
	/**
	 * 从服务器拿到查询的结果后，根据结果在地图上进行打点。在这个基础上，需要对点进行信息绑定。
	 */
	void showUsers(List<NearbyUser> nearbyUsers) {
		// Returns without drawing when paused, when the map is gone, or on a null or empty list;
		// markers are added on top of existing overlays without clearing them first.
		if(!isPaused&&mapView!=null&&baiduMap!=null&&nearbyUsers!=null && nearbyUsers.size() > 0) {
			for(int i=0; i<nearbyUsers.size(); i++) {
				Bundle bundle = new Bundle();
				bundle.putString("name", nearbyUsers.get(i).getUserName());
				bundle.putString("avater", nearbyUsers.get(i).getUserLogo());
				LatLng latLng = new LatLng(nearbyUsers.get(i).getLatitude(), nearbyUsers.get(i).getLongitude());
				//LatLng確定方位，icon設定圖標，extraInfo這裡是放個bundle，是bundle中放個name和avater
				// 构建Marker图标
				MarkerOptions options = null;
				
				
				// Only the exact string 男 gets the boy icon; a null, empty or any other value
				// falls through to the girl icon.
				if(!TextUtils.isEmpty(nearbyUsers.get(i).getSex())&&nearbyUsers.get(i).getSex().equals("男")) {
					options = new MarkerOptions()
							.position(latLng)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_boy_site))
							.zIndex(9)
							.extraInfo(bundle);
				}else {
					options = new MarkerOptions()
					.position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_girl_site))
					.zIndex(9)
					.extraInfo(bundle);
				}
				//在MapView中添加Marker圖標
				if(options != null) {
					if(baiduMap == null){
						return;
					}
					baiduMap.addOverlay(options);
				}
			}
		}
	}
	
	/**
	 * 请求服务器，根据distance参数，去查询各个点的信息。
	 */
	public void requestNearbyUsers(String distance, LatLng latLng) {
		RequestHeader requestHeader = new RequestHeader();
		// Every value travels as a string in the request extras; action code 7 is sent with the
		// distance and the centre coordinates, and the reply goes to a WalkMateRequestCallback
		// built with this activity.
		requestHeader.getExtra().put("distance", String.valueOf(distance));
		requestHeader.getExtra().put("latitude", String.valueOf(latLng.latitude));
		requestHeader.getExtra().put("longitude", String.valueOf(latLng.longitude));
		requestHeader.getExtra().put("action", "7");
		new WisdomOrientationRequest().sendWisdomRequest(requestHeader, new WalkMateRequestCallback(this));
	}

	/**
	 * 清除所有Overlay
	 */
	public void clearOverlay(View view) {
		// Removes every overlay on the map, including the user markers added by showUsers.
		baiduMap.clear();
	}

	/**
	 * 重置Overlay，即清除所有Overlay
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	
	
	@Override
	protected void onPause() {
		isPaused = true;
		// Stopping the client ends the 1000 ms polling while the screen is hidden; onResume
		// restarts it.
		locationClient.stop();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		isPaused = false;
		// initData has already started the client before the first onResume, so the check avoids
		// starting it twice.
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		geoCodingIcon.recycle();

	}

	/**
	 * 点击marker进行事件的触发
	 */
	public BaiduMap.OnMarkerClickListener markerClickListener = new WalkMateMarkerClickListener(this);

	/**
	 * 获取定位信息后做的处理。
	 * 这是LocationListener的一个实现，定位后会回调如下方法。
	 */
	public class LocationReceiver implements BDLocationListener {

		/**
		 * 定位后的回调方法。
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each of these cases ends the callback and dismisses the loading dialog, so the
			// dialog does not stay up for a fix that is ignored.
			if (isPaused || location == null || mapView == null || baiduMap == null) {
				dismissProgressDialog();
				return;
			}
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			// 设置定位数据
			if(baiduMap == null){
				dismissProgressDialog();
				return;
			}
			if (baiduMap != null) {
				baiduMap.setMyLocationData(locData);
			}

			//设置中心点
			if (firstLocation) {
				// Cleared before anything else, so later fixes only move the location dot and
				// never re-centre the map or query again.
				firstLocation = false;
				LatLng cenpt = new LatLng(location.getLatitude(), location.getLongitude()); // 用给定的经纬度构造一个地理坐标点
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cenpt);
				if (baiduMap != null) {
					baiduMap.animateMapStatus(u);
				}
				
				if(cenpt == null){
					dismissProgressDialog();
					return;
				}
				requestNearbyUsers("0", cenpt);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public LocationReceiver locationListener = new LocationReceiver();
	
	/**
	 * Set only here and cleared on the first handled fix; it is not reset in onResume, so coming
	 * back to the screen does not re-centre the map.
	 */
	boolean firstLocation = true;
	LatLng currentLatLng = null;
	String lastDistance = "0.0";


	public BaiduMap.OnMapStatusChangeListener mapStatusListener = new MapStatusListener(this);

}
