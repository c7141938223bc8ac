/*
 * Stand-in for the Baidu search SDK's TransitRouteLine: one public transport route, as a list of
 * walking, bus and subway steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine {

	private final int duration;
	private final List<TransitStep> steps;

	/**
	 * @param duration the whole trip in seconds
	 */
	public TransitRouteLine(int duration, List<TransitStep> steps) {
		this.duration = duration;
		this.steps = steps;
	}

	/** The whole trip in seconds. */
	public int getDuration() {
		return duration;
	}

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public static class TransitStep {

		public enum TransitRouteStepType {
			BUSLINE,
			SUBWAY,
			WAKLING
		}

		private final TransitRouteStepType stepType;
		private final int distance;
		private final int duration;
		private final VehicleInfo vehicleInfo;
		private final LatLng entrance;
		private final LatLng exit;

		/**
		 * @param distance metres
		 * @param duration seconds
		 * @param vehicleInfo the line ridden, null for a walk
		 */
		public TransitStep(TransitRouteStepType stepType, int distance, int duration, VehicleInfo vehicleInfo,
				LatLng entrance, LatLng exit) {
			this.stepType = stepType;
			this.distance = distance;
			this.duration = duration;
			this.vehicleInfo = vehicleInfo;
			this.entrance = entrance;
			this.exit = exit;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		public int getDistance() {
			return distance;
		}

		public int getDuration() {
			return duration;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}

		public LatLng getEntrance() {
			return entrance;
		}

		public LatLng getExit() {
			return exit;
		}
	}
}
