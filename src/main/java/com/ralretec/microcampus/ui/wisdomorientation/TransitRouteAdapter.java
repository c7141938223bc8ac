/*
 * Adapts Baidu transit route lines to list rows. Each row sums its route's steps to build the
 * vehicle sequence, the total distance in kilometres and the bus station count. The duration shown
 * comes from the route line as hours and minutes. Each step total is recomputed on every getView
 * call, and nothing is cached between rows.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteAdapter extends BaseAdapter {
	Context context;
	List<TransitRouteLine> routeLines;
	LayoutInflater inflater;
	
	/**
	 * Leaves context, routeLines and inflater null. getCount and getView need the two-argument
	 * constructor.
	 */
	TransitRouteAdapter() {
		
	}
	
	public TransitRouteAdapter(Context context, List<TransitRouteLine> routeLines) {
		this.context = context;
		this.routeLines = routeLines;
		this.inflater = LayoutInflater.from(context);
	}
	
	List<String> nameList = new ArrayList<String>();
	
	public List<String> getNameList() {
		return nameList;
	}

	List<String> timeList = new ArrayList<String>();
	
	public List<String> getTimeList() {
		return timeList;
	}

	@Override
	public int getCount() {
		return routeLines.size();
	}

	@Override
	public Object getItem(int position) {
		return routeLines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RouteViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.busroute_item, null);
			viewHolder = new RouteViewHolder();
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.textview_recruit_child_title);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.textview_recruit_child_time);
			viewHolder.distanceText = (TextView) convertView.findViewById(R.id.textview_recruit_child_distance);
			viewHolder.stationNumText = (TextView) convertView.findViewById(R.id.textview_recruit_child_stationnum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RouteViewHolder) convertView.getTag();
		}
		TransitRouteLine routeLine = routeLines.get(position);
		//步行部分
		List<String> vehicleNameList = new ArrayList<String>();
		float walkTotalDistance = 0;
		float totalDistance = 0;
		//乘坐部分
		int passStationNum = 0;
		
		// Every step adds to totalDistance, but only bus and subway steps add vehicle titles, and
		// only bus steps add passed stations.
		List<TransitStep> allStep = routeLine.getAllStep();
		float duration = routeLine.getDuration();
		for (int j = 0; j < allStep.size(); j++) {
			TransitStep step = allStep.get(j);
			totalDistance += step.getDistance();
			duration += step.getDuration();
			// A subway step adds its title but no stations, so the "共计N站" count covers bus stops
			// only.
			if (step.getStepType() == TransitRouteStepType.SUBWAY) {
				vehicleNameList.add(step.getVehicleInfo().getTitle());
			} else if (step.getStepType() == TransitRouteStepType.WAKLING) {
				walkTotalDistance += step.getDistance();
			} else if (step.getStepType() == TransitRouteStepType.BUSLINE) {
				passStationNum += step.getVehicleInfo().getPassStationNum();
				vehicleNameList.add(step.getVehicleInfo().getTitle());
			}
		}
		String vehicleName = "";
		// Titles are joined with "->" between neighbours: [A, B, C] gives "A->B->C", a single
		// title has no arrow, and a walk-only route gives an empty title.
		for (int j = 0; j < vehicleNameList.size(); j++) {
			if (j == 0 && j == vehicleNameList.size()-1) {
				vehicleName = vehicleName + vehicleNameList.get(j);
			} else if (j == 0){
				vehicleName = vehicleName + vehicleNameList.get(j) + "->";
			} else if (j == vehicleNameList.size()-1) {
				vehicleName = vehicleName + vehicleNameList.get(j);
			} else {
				vehicleName = vehicleName + vehicleNameList.get(j) + "->";
			}
		}
		viewHolder.titleText.setText(vehicleName);
		// The route's own duration is formatted, not the summed step durations.
		viewHolder.timeText.setText("约" + formatDuration(routeLine.getDuration()));
		// Metres become kilometres by float division: 12500 gives "12.5千米".
		viewHolder.distanceText.setText(totalDistance / 1000 + "千米");
		viewHolder.stationNumText.setText("共计" + passStationNum + "站");
		return convertView;
	}

	/**
	 * The float is cast to int before dividing, so fractions of a second are dropped. For example,
	 * 3725.9 becomes 3725 seconds, which is 62 minutes, giving "1小时2分". Anything under 60 seconds
	 * gives "0小时0分".
	 */
	public String formatDuration(float secondDuration) {
		System.out.println(""+secondDuration+"秒");
		int minuteDuration = (int) secondDuration / 60;
		int hourDuration = minuteDuration / 60;
		int minuteDurationRest = minuteDuration % 60;
		return ""+hourDuration+"小时"+minuteDurationRest+"分";
	}
	
	class RouteViewHolder {
		TextView titleText;
		TextView timeText;
		TextView distanceText;
		TextView stationNumText;
	}
}
