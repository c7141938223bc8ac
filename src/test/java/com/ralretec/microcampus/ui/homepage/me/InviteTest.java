/*
 * Tests the invite screens, which are opened from the me tab after a login against the test
 * server. For a fresh account, the tests run its own code shown next to an empty tally, then an
 * unknown code, its own code and a valid code, and then a second exchange that both the screen and
 * the server refuse. They also check an old account's blocked exchange and a share to a chat
 * platform that carries the account's code. The three helpers at the end hold the view lookups
 * that every step repeats.
 */
package com.ralretec.microcampus.ui.homepage.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** J18 invitations: the invite code exchange and the invited friends; J16's sharing of the app with one's invite code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Test
    public void newUserTakesAValidCodeOnceAndTheInviterSeesIt() throws Exception {
        InvitedActivity invited = MeSteps.open("13800138001", "654321", R.id.layout_invite, InvitedActivity.class);
        // A fresh account starts with no invited friends and no points, and the test goes on only
        // after the screen has filled in this line.
        TestEnv.idleUntil(() -> text(invited, R.id.invited_result).equals("已成功邀请0位好友，获取0积分"));
        // This is the account's own code, which is submitted below and must be refused.
        assertEquals("XY3M7P", text(invited, R.id.invitedcode_tv));
        InviteCodeExchangeActivity exchange = openExchange(invited);
        // The exchange screen must hold the user's own code before the submissions, since one of
        // them expects that code to be refused.
        TestEnv.idleUntil(() -> "XY3M7P".equals(exchange.inviteCode));

        // The refusal of an unknown code arrives later as a toast, so the test waits for it.
        submit(exchange, "XY0000");
        TestEnv.idleUntil(() -> "请输入正确的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        submit(exchange, "XY3M7P");
        // There is no wait here, so the own-code refusal must be shown at once by the screen
        // itself.
        assertEquals("不能输入自己的邀请码", ShadowToast.getTextOfLatestToast());
        // This is the inviter's code typed in lower case, and it is still accepted.
        submit(exchange, "xy8k2q");
        // The success dialog says that both users get 50 points.
        TestEnv.idleUntil(() -> TestEnv.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("兑换成功，您和您的朋友将各获取50积分奖励。"));
        MeSteps.confirm();
        // Confirming the dialog closes the exchange screen.
        assertTrue(exchange.isFinishing());

        // the same user again: told by the screen, and refused by the server
        InviteCodeExchangeActivity again = openExchange(invited);
        // Once an account has exchanged, the reopened screen turns its button into an
        // already-exchanged notice and disables it.
        TestEnv.idleUntil(() -> again.submitButton.getText().toString().equals("亲，您已经兑换过积分了！"));
        assertFalse(again.submitButton.isClickable());
        // performClick runs the listener even on an unclickable view, so this submit still reaches
        // the server, whose refusal comes back as a toast.
        submit(again, "XY5R4T");
        TestEnv.idleUntil(() -> "您已经兑换过积分了".equals(ShadowToast.getTextOfLatestToast()));

        // The inviter logs in while the server data is kept, so the exchange above still counts.
        InvitedActivity inviter = MeSteps.entry(TestEnv.loginKeepingData(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD),
                R.id.layout_invite, InvitedActivity.class);
        // Two friends at 50 points each make 100, and only one of those invitations comes from
        // this test.
        TestEnv.idleUntil(() -> text(inviter, R.id.invited_result).equals("已成功邀请2位好友，获取100积分"));
    }

    @Test
    public void oldUserCannotExchange() throws Exception {
        InvitedActivity invited = MeSteps.open(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD, R.id.layout_invite, InvitedActivity.class);
        InviteCodeExchangeActivity exchange = openExchange(invited);
        // The account is not new, so the button says it cannot exchange and is disabled.
        TestEnv.idleUntil(() -> exchange.submitButton.getText().toString().equals("亲，您不是新用户,不能兑换！"));
        assertFalse(exchange.submitButton.isClickable());
    }

    @Test
    public void sharingTheAppToWechatCarriesTheInviteCode() throws Exception {
        InvitedActivity invited = MeSteps.open(TestEnv.STUDENT, TestEnv.STUDENT_PASSWORD, R.id.layout_invite, InvitedActivity.class);
        // The student account's code must be on screen before sharing, since the shared text is
        // checked for it.
        TestEnv.idleUntil(() -> text(invited, R.id.invitedcode_tv).equals("XY8K2Q"));
        Map<String, Object> shared = new HashMap<String, Object>();
        // Only a completed share fills the map, while errors and cancels leave it empty, so the
        // wait below holds only on success.
        ShareSDK.getPlatform(invited, "Wechat").setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                shared.putAll(res);
            }

            public void onError(Platform platform, int action, Throwable throwable) {
            }

            public void onCancel(Platform platform, int action) {
            }
        });
        ViewGroup platforms = (ViewGroup) invited.findViewById(R.id.invite_listview);
        for (int i = 0; i < platforms.getChildCount(); i++) {
            // The entry for the chat platform is found by its label among the list's children and
            // then pressed.
            if (TestEnv.texts(platforms.getChildAt(i)).contains("微信好友")) {
                platforms.getChildAt(i).performClick();
            }
        }
        TestEnv.idleUntil(() -> !shared.isEmpty());
        // The shared text carries the code inside square brackets.
        assertTrue(((String) shared.get("text")).contains("[XY8K2Q]"));
    }

    private static InviteCodeExchangeActivity openExchange(InvitedActivity invited) {
        ((ViewGroup) invited.findViewById(R.id.exchange_ll)).getChildAt(0).performClick();
        return TestEnv.follow(invited, InviteCodeExchangeActivity.class);
    }

    private static void submit(InviteCodeExchangeActivity exchange, String code) {
        ((EditText) exchange.findViewById(R.id.invitation_code_et)).setText(code);
        exchange.submitButton.performClick();
    }

    private static String text(InvitedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
