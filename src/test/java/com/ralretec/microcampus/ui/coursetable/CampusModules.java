package com.ralretec.microcampus.ui.coursetable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers of the campus modules of issue 7: log in, open a module as the campus tab does, pass its verification. */
public final class CampusModules {

    private CampusModules() {
    }

    /**
     * Logs the seeded student in (TestEnv.login) after, when newId is given, the server's
     * list of the student's campus offers that module's plain variant instead of its new one
     * (e.g. "45" -> "1": the course table the student keeps and edits himself).
     */
    public static MainTabActivity login(String newId, String plainId) throws Exception {
        return TestEnv.login(store -> {
            for (JSONObject row : store.table("resources")) {
                if (newId != null && row.getString("resourceId").equals(newId)) {
                    row.put("resourceId", plainId);
                    row.put("sign", "0");
                }
            }
        });
    }

    /** Opens the campus module whose item the server handed over, as the campus tab does, and answers the intent it starts. */
    public static Intent open(MainTabActivity main, String resourceId) {
        TestEnv.openCampusApp(main, resourceId);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Waits for the school-system verification dialog the module shows and answers it with number and password. */
    public static void verify(String number, String password) {
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.verify_edit_account) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.verify_edit_account)).setText(number);
        ((EditText) dialog.findViewById(R.id.verify_edit_password)).setText(password);
        dialog.findViewById(R.id.sure_button).performClick();
    }
}
