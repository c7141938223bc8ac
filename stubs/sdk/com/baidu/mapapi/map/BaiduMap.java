/*
 * Stand-in for the Baidu map SDK's BaiduMap: the map model of a MapView, without a renderer. It
 * records the markers added to it, the map status (centre and zoom), the my-location layer and its
 * data, and the info window; moving the map tells the status listener. An info window's view is
 * put into the MapView, and a tap on it reaches the window's click listener.
 */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView mapView;
	private final List<Marker> overlays = new ArrayList<Marker>();
	private MapStatus mapStatus = new MapStatus(null, 12f);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private InfoWindow infoWindow;
	private OnMapStatusChangeListener onMapStatusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** Nothing is drawn, so no tap on the map or a marker reaches these listeners. */
	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		onMapStatusChangeListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfigeration configeration) {
	}

	/**
	 * Kept only while the my-location layer is enabled.
	 */
	public void setMyLocationData(MyLocationData data) {
		if (myLocationEnabled) {
			myLocationData = data;
		}
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public final MapStatus getMapStatus() {
		return mapStatus;
	}

	/**
	 * Moves the map at once (there is nothing to animate) and reports start, change and finish to
	 * the status listener.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		MapStatus old = mapStatus;
		mapStatus = update.applyTo(old);
		if (onMapStatusChangeListener != null) {
			onMapStatusChangeListener.onMapStatusChangeStart(old);
			onMapStatusChangeListener.onMapStatusChange(mapStatus);
			onMapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	public final Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		overlays.add(marker);
		return marker;
	}

	/**
	 * The markers on the map, in the order they were added.
	 */
	public List<Marker> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Marker>(overlays));
	}

	/**
	 * Removes every marker; the my-location layer and the info window stay.
	 */
	public void clear() {
		overlays.clear();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		final View view = window.getView();
		if (view == null) {
			return;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		final InfoWindow.OnInfoWindowClickListener listener = window.getListener();
		if (listener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onInfoWindowClick();
				}
			});
		}
		mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void hideInfoWindow() {
		if (infoWindow != null && infoWindow.getView() != null) {
			mapView.removeView(infoWindow.getView());
		}
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}
}
