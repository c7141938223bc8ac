/*
 * Stores the wheel's new position in WheelViewActivity.selectedIndex, which WheelConfirmListener
 * later uses to pick the item to return.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import com.ralretec.microcampus.view.OnWheelChangedListener;
import com.ralretec.microcampus.view.WheelView;

class WheelChangeListener implements OnWheelChangedListener{
	final WheelViewActivity activity;

	WheelChangeListener(WheelViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.selectedIndex = newValue;
	}
}
