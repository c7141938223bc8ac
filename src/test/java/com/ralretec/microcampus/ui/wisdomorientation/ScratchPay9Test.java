package com.ralretec.microcampus.ui.wisdomorientation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScratchPay9Test {
    @Test
    public void verify() throws Exception {
        Activity main = TestEnv.login("13800138001", "654321");
        TestEnv.idleUntil(() -> ((AdapterView<?>) main.findViewById(R.id.campus_app_gridview)).getAdapter() != null);
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.campus_app_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("71".equals(((ResourceItem) grid.getAdapter().getItem(i)).getResourceId())) {
                grid.getAdapter().getView(i, null, grid).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + TestEnv.texts(d.getWindow().getDecorView()));
        ((EditText) d.findViewById(R.id.verify_edit_account)).setText("2013210002");
        ((EditText) d.findViewById(R.id.verify_edit_password)).setText("stu002");
        d.findViewById(R.id.sure_button).performClick();
        TestEnv.idleUntil(() -> !UserPreferences.getInstance().getWisdomOrientationStudentCode().isEmpty());
        TestEnv.advance(100);
        System.out.println("CODE " + UserPreferences.getInstance().getWisdomOrientationStudentCode() + " toast " + ShadowToast.getTextOfLatestToast() + " next " + shadowOf(main).getNextStartedActivity());
        System.out.println("PROGRESS " + CampusTab.server().store.table("orientation_progress"));
    }
}
