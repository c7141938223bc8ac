/*
 * Returns the leave time picked in LeaveTimeSelectorActivity to its caller when the activity
 * accepts it. Otherwise it leaves the screen open and shows a toast asking for a correct time.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class ConfirmTimeClickListener implements View.OnClickListener {

    final LeaveTimeSelectorActivity activity;

    ConfirmTimeClickListener(LeaveTimeSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only an accepted time is returned, as RESULT_OK with the four fields under the keys
        // month, day, hour and minute.
        if (activity.isValidLeaveTime()) {
            Intent intent = new Intent();
            intent.putExtra("month", activity.selectedMonth);
            intent.putExtra("day", activity.selectedDay);
            intent.putExtra("hour", activity.selectedHour);
            intent.putExtra("minute", activity.selectedMinute);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            ToastUtils.getInstance().showMessage(activity, "请选择正确的时间");
        }
    }

}
