/*
 * Stand-in for the Baidu map SDK's MyLocationData: the user's position shown by the my-location
 * layer.
 */
package com.baidu.mapapi.map;

public class MyLocationData {

	public final double latitude;
	public final double longitude;

	MyLocationData(Builder builder) {
		this.latitude = builder.latitude;
		this.longitude = builder.longitude;
	}

	public static class Builder {
		private double latitude;
		private double longitude;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		/** Accuracy and direction are not kept, as nothing is drawn. */
		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
