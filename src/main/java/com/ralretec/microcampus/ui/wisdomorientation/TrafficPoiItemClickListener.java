/*
 * Reacts to a tap on a station in TrafficActivity's popup list. It highlights the row, records the
 * station's location and name as the trip's start, shows a progress dialog, starts the campus
 * location search from that point and closes the popup.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

class TrafficPoiItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TrafficActivity activity;

  TrafficPoiItemClickListener(TrafficActivity paramTrafficActivity)
  {
    this.activity = paramTrafficActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    this.activity.wayAdapter.setSelectedPosition(position);
    // getPrice holds PoiInfo entries at the same positions as the tapped rows.
    this.activity.userLocation = ((PoiInfo)this.activity.wayAdapter.getPrice().get(position)).location;
    this.activity.startStation = ((PoiInfo)this.activity.wayAdapter.getPrice().get(position)).name;
    this.activity.showProgressDialog("正在查找...", true, true);
    this.activity.searchCampusLocation(this.activity.userLocation);
    this.activity.popupWindow.dismiss();
  }
}
