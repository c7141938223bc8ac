/*
 * Obtains a network-based location fix from the Baidu LocationClient and passes it on. The
 * coordinates are uploaded and stored in AppPreferences, and the city name and code go to
 * UserPreferences before the optional LocateCityCallback is told. startLocation checks
 * connectivity, resets retryCount and starts the client. Each result arrives in LocationReceiver,
 * which stops the client and either handles the fix or calls retryLocation. Retries go through
 * requestLocation again until retryCount reaches maxRetries, after which the helper stops without
 * notifying the callback.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.wisdomorientation.WisdomOrientationRequest;
import com.ralretec.microcampus.ui.zhongxuesheng.LocateCityCallback;

/**
 * 使用百度地图定位当前用户位置
 */
public class LocationHelper {

    private final String tag = LocationHelper.class.getSimpleName();
    /**
     * retryCount is reset by each startLocation call, so each run gets at most four retries.
     */
    private final int maxRetries = 4;
    private int retryCount = 0;
    /**
     * Created once per helper with LocationReceiver already registered, so every start and stop
     * cycle reports to the same listener.
     */
    LocationClient locationClient;
    private Context context;
    private LocateCityCallback callback;

    public LocationHelper(Context context, LocateCityCallback callback) {
        this.context = context;
        this.locationClient = new LocationClient(context);
        this.locationClient.registerLocationListener(new LocationReceiver());
        this.callback = callback;
    }

    /**
     * Without a callback, a located city is only saved to preferences.
     */
    public LocationHelper(Context context) {
        this.context = context;
        this.locationClient = new LocationClient(context);
        this.locationClient.registerLocationListener(new LocationReceiver());
    }


    /**
     * 开启定位
     */
    public void startLocation() {
        // With no network the method returns before touching retryCount or the client.
        if (!ConnectivityUtils.isNetworkAvailable()) {
            Log.d(tag, "无网络可用!");
            return;
        }
        retryCount = 0;
        requestLocation();
    }

    private void requestLocation() {
        // The option is rebuilt and applied before every start, so retries use the same settings.
        setLocationOption();
        locationClient.start();
    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for latitude and longitude in Baidu's own coordinate system, and addrType
        // all requests address fields such as the city.
        option.setAddrType("all");
        option.setProdName("campusapp");
        option.setCoorType("bd09ll");
        option.setScanSpan(300);
        option.setPriority(2);
        option.disableCache(true);
        locationClient.setLocOption(option);

    }

    private void handleLocation(BDLocation location) {
        int error = location.getLocType();
        // Stopping after the first result keeps each start to a single fix.
        locationClient.stop();
        // Only network-derived fixes are accepted; any other location type, including a satellite
        // fix, goes to retryLocation.
        if (error == BDLocation.TypeNetWorkLocation) {
            String locateCityName = location.getCity();
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            // Coordinates are uploaded and saved before the city check, so they are kept even when
            // a missing city name leads to a retry.
            uploadLocation(latitude, longitude);
            AppPreferences.getInstance().setLongitude(String.valueOf(longitude));
            AppPreferences.getInstance().setLatitude(String.valueOf(latitude));
            if (!TextUtils.isEmpty(locateCityName)) {
                // Keeps the text before the first 市, so 北京市 becomes 北京.
                locateCityName = locateCityName.split("市")[0];
                Log.d(tag, "定位城市：" + locateCityName);
                UserPreferences.getInstance().setLatitudeCityName(locateCityName);
                UserPreferences.getInstance().setLatitudeCityCode(location.getCityCode());
                if (null != callback) {
                    callback.onCityLocated();
                }
            } else {
                retryLocation();
            }

        } else {
            retryLocation();
        }
    }

    /**
     * 更新用户经纬度
     *
     * @param latitude
     * @param longitude
     */

    public void uploadLocation(double latitude, double longitude) {
        // Sends the coordinates as extra fields with action "6". LocationUploadCallback receives
        // this helper and the same values so it can call this method again to resend.
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.getExtra().put("latitude", String.valueOf(latitude));
        requestHeader.getExtra().put("longitude", String.valueOf(longitude));
        requestHeader.getExtra().put("action", "6");
        WisdomOrientationRequest wisdomOrientationRequest = new WisdomOrientationRequest();
        wisdomOrientationRequest.sendWisdomRequest(requestHeader, new LocationUploadCallback(
                LocationHelper.this, latitude, longitude));
    }


    private void retryLocation() {
        locationClient.stop();
        Log.d(tag, "location failed");
        // With maxRetries at 4, a run makes at most five attempts in total; after that, failures
        // are only logged.
        if (retryCount < maxRetries) {
            retryCount++;
            requestLocation();
        }
    }

    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Any exception while handling is printed and dropped, and no retry is scheduled for
            // it.
            try {
                locationClient.stop();
                if (location == null) {
                    retryLocation();
                } else {
                    handleLocation(location);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onReceivePoi(BDLocation locatType) {

        }
    }


}
