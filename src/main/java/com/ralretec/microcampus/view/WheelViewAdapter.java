package com.ralretec.microcampus.view;

import android.content.Context;

import com.ralretec.microcampus.util.AppUiUtils;

import java.util.List;

/**
 * Binds a list of strings to a wheel: the wheel shows the items in date-text size, starts at
 * selectedIndex and gets this binder's change and scroll listeners.
 */
public class WheelViewAdapter extends ListWheelAdapter {

    public WheelViewAdapter(Context context, WheelView wheelView, List<String> items, int selectedIndex) {
        super(items);
        wheelView.setAdapter(this);
        wheelView.textSize = AppUiUtils.getDateTextSize(context);
        wheelView.setCurrentItem(selectedIndex);
        wheelView.addChangingListener(new WheelListenerSetChangedListener(this));
        wheelView.addScrollingListener(new WheelListenerSetScrollListener(this));
    }
}
