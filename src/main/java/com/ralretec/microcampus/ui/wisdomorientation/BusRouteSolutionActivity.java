/*
 * Shows the start and end station names passed as the "startstation" and "endstation" extras. It
 * lists the transit route lines held by MicroCampusApp, and item clicks are handled by
 * RouteItemClickListener.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class BusRouteSolutionActivity extends HeaderBaseActivity {

	TextView startStationView;
	TextView endStationView;
	ListView routeListView;
	String startStation;
	String endStation;
	private List<TransitRouteLine>  routeLines;

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		startStationView = (TextView) findViewById(R.id.start_station_tv);
		endStationView = (TextView) findViewById(R.id.end_station_tv);
		routeListView = (ListView) findViewById(R.id.bus_route_solution_list);
		startStation = getIntent().getStringExtra("startstation");
		endStation = getIntent().getStringExtra("endstation");
		// The route lines come from the application object, not the Intent, so they must be stored
		// there before this screen opens.
		routeLines = MicroCampusApp.getInstance().getRouteLine();
		startStationView.setText(startStation);
		endStationView.setText(endStation);
	
		setStep();

	}
 
	
	/**
	 * Builds a new adapter and click listener on each call, so calling it again shows whatever
	 * routeLines holds at that moment.
	 */
	public void setStep(){
		TransitRouteAdapter busRouteSolutionAdapter = new TransitRouteAdapter(this,
				routeLines);
		routeListView.setAdapter(busRouteSolutionAdapter);
		routeListView.setOnItemClickListener(new RouteItemClickListener(BusRouteSolutionActivity.this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bus_transportation_list;
	}

	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("线路选择");
	}

}
