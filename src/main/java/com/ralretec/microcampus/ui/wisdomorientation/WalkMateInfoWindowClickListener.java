/*
 * Closes the map's info window when it is tapped, reaching the map through the marker listener
 * that created this listener and that listener's WalkMateActivity.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import com.baidu.mapapi.map.InfoWindow;

class WalkMateInfoWindowClickListener
  implements InfoWindow.OnInfoWindowClickListener
{
  final WalkMateMarkerClickListener owner;

  WalkMateInfoWindowClickListener(WalkMateMarkerClickListener paramWalkMateMarkerClickListener)
  {
    this.owner = paramWalkMateMarkerClickListener;
  }

  @Override
  public void onInfoWindowClick()
  {
    this.owner.activity.baiduMap.hideInfoWindow();
  }
}
