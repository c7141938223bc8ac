/*
 * Returns the wheel's current choice under the extra key with result code -1 (Activity.RESULT_OK),
 * then finishes the activity.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.content.Intent;
import android.view.View;

class WheelConfirmListener implements View.OnClickListener {

    final WheelViewActivity activity;

    WheelConfirmListener(WheelViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 设置intent回传选中的值
        Intent intent = new Intent();
        // selectedIndex holds whatever WheelChangeListener last stored; if the wheel never moved,
        // it keeps the activity's initial value.
        intent.putExtra("key", (String) activity.items.get(activity.selectedIndex));
        activity.setResult(-1, intent);
        activity.finish();
    }
}
