/*
 * Drives student verification from the me tab's bind screen against the test server. A wrong
 * student password leaves the module accounts empty. The right one fills them and marks the user
 * verified in the server's store. The private submit helper repeats the tap, confirm and form
 * steps, so the test can submit twice with different passwords on the same screen.
 */
package com.ralretec.microcampus.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.ui.account.AccountSteps;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.MeSteps;
import com.ralretec.microcampus.ui.homepage.me.VerifyBindActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: verify as a student and bind the campus account from the me tab's "认证绑定" (VerifyBindActivity, command 17). */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    @Test
    public void wrongStudentPasswordIsRefusedAndTheRightOneBindsTheModules() throws Exception {
        // This user's resource 45 account must start empty, since the assertion below checks that
        // before any submit.
        MainTabActivity main = TestEnv.login("13800138001", "654321");
        VerifyBindActivity bind = MeSteps.entry(main, R.id.layout_verify, VerifyBindActivity.class);
        LinearLayout rows = (LinearLayout) bind.findViewById(R.id.uiaresource_ll);
        assertEquals("课程表认证", ((TextView) rows.getChildAt(0).findViewById(R.id.resource_title)).getText().toString());
        assertEquals("", ResourceAccount.findByResourceId(bind, "45").getAccount());

        // The first attempt uses a password the server refuses. The account must stay empty
        // afterwards, so a failed attempt stores nothing locally.
        submit(bind, rows, "stu999");
        AccountSteps.awaitToast("学号或密码错误");
        assertEquals("", ResourceAccount.findByResourceId(bind, "45").getAccount());

        submit(bind, rows, "stu002");
        // Binding completes asynchronously, so the test idles until resource 45 gets an account
        // before it reads any other resource.
        TestEnv.idleUntil(() -> !ResourceAccount.findByResourceId(bind, "45").getAccount().isEmpty());
        // Stored accounts are Base64 encoded, so the student number is compared after decoding.
        // Resource 71 is checked as well as 45.
        assertEquals("2013210002", Base64Codec.decodeToString(ResourceAccount.findByResourceId(bind, "71").getAccount()));
        JSONObject user = TestEnv.store().find("users", "account", "13800138001");
        // The server's record must carry isVerified "0" and the student number under the key
        // verifidNumber, as the store keeps it.
        assertEquals("0", user.getString("isVerified"));
        assertEquals("2013210002", user.getString("verifidNumber"));
        // the row now offers to cancel the verification
        rows.getChildAt(0).performClick();
        // Once verified, tapping the row no longer leads to the form. It shows a dialog whose text
        // names the bound student number.
        Dialog logout = AccountSteps.awaitDialog(R.id.ok_btn);
        assertTrue(((TextView) logout.findViewById(R.id.tip_content1_text)).getText().toString().contains("2013210002"));
    }

    /** Taps the course table row, confirms, and submits student number 2013210002 with password. */
    private static void submit(VerifyBindActivity bind, LinearLayout rows, String password) {
        // Each tap first shows a confirm prompt, and its ok button must be pressed before the form
        // dialog appears. That is why awaitDialog is called twice with different view ids.
        rows.getChildAt(0).performClick();
        AccountSteps.awaitDialog(R.id.ok_btn).findViewById(R.id.ok_btn).performClick();
        Dialog form = AccountSteps.awaitDialog(R.id.verify_edit_account);
        // The hint check makes sure the dialog found is the student-number form and not the prompt
        // before it.
        assertEquals("请输入学号", ((EditText) form.findViewById(R.id.verify_edit_account)).getHint().toString());
        ((EditText) form.findViewById(R.id.verify_edit_account)).setText("2013210002");
        ((EditText) form.findViewById(R.id.verify_edit_password)).setText(password);
        form.findViewById(R.id.sure_button).performClick();
    }
}
