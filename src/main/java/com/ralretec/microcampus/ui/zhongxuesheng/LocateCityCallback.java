/*
 * Callback fired once a located city result is ready.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

public interface LocateCityCallback {
	void onCityLocated();
}
