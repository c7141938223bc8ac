/*
 * Switches TrafficActivity to another transport type when a row in the type list is tapped. It
 * resets paging to page 0, marks the row and stores the position as transportType. It then empties
 * and hides the station list, starts a city POI search with the matching keyword and sets the
 * header title to match. TrafficSearchClickListener later continues paging from this count.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.ralretec.microcampus.storage.UserPreferences;

class TrafficTypeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TrafficActivity activity;

  TrafficTypeItemClickListener(TrafficActivity paramTrafficActivity)
  {
    this.activity = paramTrafficActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    this.activity.currentPage = 0;
    this.activity.modeAdapter.setSelectedPosition(position);
    this.activity.transportType = position;
    // The old results are cleared and the adapter is told at once, so stations of the previous
    // type are not shown while the new search runs.
    this.activity.wayAdapter.getPrice().clear();
    this.activity.wayAdapter.notifyDataSetChanged();
    // The list is hidden until new results arrive.
    this.activity.childListView.setVisibility(View.INVISIBLE);
    // Position 0 searches railway stations with the title train, and 1 searches long-distance bus
    // stations with the title bus. Position 2 falls through to the airplane search. Any other
    // position returns after the list has already been cleared.
    switch (this.activity.transportType)
    {
    default:
      return;
    case 0:
      this.activity.poiSearch.searchInCity(new PoiCitySearchOption().city(UserPreferences.getInstance().getUserCity()).keyword(new StringBuilder(String.valueOf(UserPreferences.getInstance().getUserCity())).append("火车站").toString()).pageNum(this.activity.currentPage));
      this.activity.subjectText.setText("火车");
      return;
    case 1:
      this.activity.poiSearch.searchInCity(new PoiCitySearchOption().city(UserPreferences.getInstance().getUserCity()).keyword(new StringBuilder(String.valueOf(UserPreferences.getInstance().getUserCity())).append("长途客运站").toString()).pageNum(this.activity.currentPage));
      this.activity.subjectText.setText("汽车");
      return;
    case 2:
    }
    this.activity.poiSearch.searchInCity(new PoiCitySearchOption().city(UserPreferences.getInstance().getUserCity()).keyword(new StringBuilder(String.valueOf(UserPreferences.getInstance().getUserCity())).append("飞机").toString()).pageNum(this.activity.currentPage));
    this.activity.subjectText.setText("飞机");
  }
}
