/*
 * When notified, finds the first city in the host activity's list whose name equals the stored
 * located city name, saves its id as the located city code and shows its name in the text view.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.widget.TextView;

import com.ralretec.microcampus.storage.UserPreferences;

class LocateCityHandler implements LocateCityCallback {

	private final TextView cityTextView;

	final RefreshLocationClickListener host;

	LocateCityHandler(final RefreshLocationClickListener host,
			final TextView cityTextView) {
		this.host = host;
		this.cityTextView = cityTextView;
	}

	@Override
	public void onCityLocated() {
		for (CityInfo cityInfo : host.activity.cityList) {
			// With no matching name, the stored code and the text view stay unchanged.
			if (cityInfo.getCityName().equals(
					UserPreferences.getInstance().getLatitudeCityName())) {
				UserPreferences.getInstance().setLatitudeCityCode(
						String.valueOf(cityInfo.getCityId()));
				cityTextView.setText(cityInfo.getCityName());
				break;
			}
		}
	}
}
