/*
 * Shows a popup above a tapped walk-mate marker on the Baidu map. It inflates the overlay layout,
 * fills in the name from the marker's extra Bundle and sets a default avatar. It then asks the
 * activity's image loader to load the avatar URL into the same view and opens an InfoWindow at the
 * marker's position that closes when tapped.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.ralretec.microcampus.view.RoundImageView;
import com.ralretec.zhangshangxiyou.R;

class WalkMateMarkerClickListener
  implements BaiduMap.OnMarkerClickListener
{
  final WalkMateActivity activity;

  WalkMateMarkerClickListener(WalkMateActivity paramWalkMateActivity)
  {
    this.activity = paramWalkMateActivity;
  }

  @Override
  public boolean onMarkerClick(Marker marker)
  {
    LatLng localLatLng = marker.getPosition();
    WalkMateInfoWindowClickListener localWalkMateInfoWindowClickListener = new WalkMateInfoWindowClickListener(this);
    View localView = LayoutInflater.from(this.activity).inflate(R.layout.overlay_item_activity, null);
    RoundImageView localRoundImageView = (RoundImageView)localView.findViewById(R.id.avater);
    TextView localTextView = (TextView)localView.findViewById(R.id.name);
    Bundle localBundle = marker.getExtraInfo();
    localTextView.setText(localBundle.getString("name"));
    // The default image is set first, so the view shows a picture while the image loader works on
    // the URL stored under "avater".
    localRoundImageView.setImageResource(R.drawable.avatar_find_default);
    this.activity.imageLoader.displayImage(localBundle.getString("avater"), localRoundImageView, this.activity.displayOptions, new AvatarImageListener(this, localRoundImageView));
    this.activity.baiduMap.showInfoWindow(new InfoWindow(localView, localLatLng, localWalkMateInfoWindowClickListener));
    // Returning true marks the marker click as handled.
    return true;
  }
}
