/*
 * Loads the next page of station results for TrafficActivity's current transport type. It shows a
 * loading label and a progress indicator, advances currentPage, and sends a city POI search. The
 * keyword is the user's city followed by a station word chosen by transportType.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.ralretec.microcampus.storage.UserPreferences;

class TrafficSearchClickListener
  implements View.OnClickListener
{
  final TrafficActivity activity;

  TrafficSearchClickListener(TrafficActivity paramTrafficActivity)
  {
    this.activity = paramTrafficActivity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.loadMoreText.setText("正在加载...");
    this.activity.loadMoreProgress.setVisibility(View.VISIBLE);
    // load the next result page for the current transport type
    TrafficActivity localTrafficActivity = this.activity;
    // The page number goes up before the search is sent. A type tap resets it to 0, so the first
    // press here requests page 1.
    localTrafficActivity.currentPage = (1 + localTrafficActivity.currentPage);
    // Type 0 searches for a railway station and type 1 for a long-distance bus station. Type 2
    // falls through to the search after the switch, which uses the word for airplane. Any other
    // value returns without searching.
    switch (this.activity.transportType)
    {
    default:
      return;
    case 0:
      this.activity.poiSearch.searchInCity(new PoiCitySearchOption().city(UserPreferences.getInstance().getUserCity()).keyword(new StringBuilder(String.valueOf(UserPreferences.getInstance().getUserCity())).append("火车站").toString()).pageNum(this.activity.currentPage));
      return;
    case 1:
      this.activity.poiSearch.searchInCity(new PoiCitySearchOption().city(UserPreferences.getInstance().getUserCity()).keyword(new StringBuilder(String.valueOf(UserPreferences.getInstance().getUserCity())).append("长途客运站").toString()).pageNum(this.activity.currentPage));
      return;
    case 2:
    }
    this.activity.poiSearch.searchInCity(new PoiCitySearchOption().city(UserPreferences.getInstance().getUserCity()).keyword(new StringBuilder(String.valueOf(UserPreferences.getInstance().getUserCity())).append("飞机").toString()).pageNum(this.activity.currentPage));
  }
}
