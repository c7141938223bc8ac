/*
 * Walks the four-step registration wizard (phone, code, password, personal info) and the
 * recommended-users screen against the stub server. It then checks the server's stored user and
 * the local preferences. The second test checks that an already registered phone and a wrong code
 * are both refused. The code is read from the server's store through AccountSteps.code. The campus
 * chooser, started for a result, is built by hand, and its result is fed back with receiveResult.
 */
package com.ralretec.microcampus.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** J4: register from the login screen: phone, code with countdown, password, personal info with campus, recommended users. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A phone number the tests expect to be unregistered, so the wizard can go past its first
     * step.
     */
    private static final String PHONE = "13712345678";

    @Test
    public void newPhoneRegistersChoosesCampusAndFollowsRecommendedUser() throws Exception {
        StubServer server = TestEnv.server();
        LoginActivity login = TestEnv.loginScreen();
        login.findViewById(R.id.register_button).performClick();
        RegisterNewActivityA phoneStep = TestEnv.follow(login, RegisterNewActivityA.class);
        AccountSteps.type(phoneStep, R.id.register_number_edittext, PHONE);
        AccountSteps.next(phoneStep);
        RegisterNewActivityB codeStep = TestEnv.await(phoneStep, RegisterNewActivityB.class);

        Button resend = (Button) codeStep.findViewById(R.id.get_secritycode);
        // Once the code is sent, the resend button starts counting down. Waiting for the 59-second
        // text shows that the countdown has begun.
        TestEnv.idleUntil(() -> resend.getText().toString().equals("59秒后重新发送"));
        AccountSteps.type(codeStep, R.id.secritycode_edittext, AccountSteps.code(server, PHONE));
        AccountSteps.next(codeStep);
        RegisterNewActivityC passwordStep = TestEnv.await(codeStep, RegisterNewActivityC.class);
        AccountSteps.type(passwordStep, R.id.password_edittext, "abc123");
        AccountSteps.next(passwordStep);
        // the new account logs in; without a campus it goes on to the personal info
        RegisterNewActivityD infoStep = TestEnv.await(passwordStep, RegisterNewActivityD.class);
        // The new account is already logged in after the password step, before any personal info
        // is filled in.
        assertTrue(UserPreferences.getInstance().getLoginSuccess());

        infoStep.findViewById(R.id.girl_icon_ll).performClick();
        AccountSteps.type(infoStep, R.id.name_edittext, "赵六");
        infoStep.findViewById(R.id.campus_edittext).performClick();
        // The campus field starts the chooser for a result. The intent is captured so the chooser
        // can be built here and its result delivered back.
        ShadowActivity.IntentForResult chooserIntent = shadowOf(infoStep).getNextStartedActivityForResult();
        RegisterChooseCampusActivity chooser = Robolectric.buildActivity(RegisterChooseCampusActivity.class, chooserIntent.intent).setup().get();
        AccountSteps.type(chooser, R.id.search_edit_text, "邮电");
        // Searching "邮电" must leave exactly one campus before the first row is clicked.
        TestEnv.idleUntil(() -> chooser.campusAdapter != null && chooser.campusAdapter.getCount() == 1);
        chooser.universityList.performItemClick(null, 0, 0);
        // The test waits for the chooser's bindable flag to become false after the click, and only
        // then presses next.
        TestEnv.idleUntil(() -> !chooser.bindable);
        AccountSteps.next(chooser);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent chosen = shadowOf(chooser).getResultIntent();
        // Passing the original intent lets receiveResult reach infoStep as the answer to its own
        // request, which fills in the campus name.
        shadowOf(infoStep).receiveResult(chooserIntent.intent, Activity.RESULT_OK, chosen);
        assertEquals("西安邮电大学", ((TextView) infoStep.findViewById(R.id.campus_edittext)).getText().toString());
        AccountSteps.next(infoStep);

        RecommendActivity recommend = TestEnv.await(infoStep, RecommendActivity.class);
        assertEquals(2, recommend.adapter.getCount());
        assertEquals("张三", recommend.adapter.getData().get(0).getName());
        // Tapping the first row's view selects that user. The assertion below then expects 10001
        // in the new user's following list.
        recommend.adapter.getView(0, null, null).performClick();
        AccountSteps.next(recommend);
        TestEnv.await(recommend, MainTabActivity.class);

        JSONObject user = server.store.find("users", "account", PHONE);
        // The store keeps the password as entered, so it is compared as plain text.
        assertEquals("abc123", user.getString("password"));
        assertEquals("0101082", user.getString("campusCode"));
        assertEquals("赵六", user.getString("name"));
        assertTrue(user.getJSONArray("following").contains(10001L));
        assertEquals("0101082", UserPreferences.getInstance().getCampusCode());
    }

    @Test
    public void registeredPhoneAndWrongCodeAreRefused() throws Exception {
        StubServer server = TestEnv.server();
        LoginActivity login = TestEnv.loginScreen();
        login.findViewById(R.id.register_button).performClick();
        RegisterNewActivityA phoneStep = TestEnv.follow(login, RegisterNewActivityA.class);
        AccountSteps.type(phoneStep, R.id.register_number_edittext, TestEnv.STUDENT);
        AccountSteps.next(phoneStep);
        // A registered phone opens the prompt screen. The test then stays on phoneStep and types a
        // new number.
        LoginPromptActivity prompt = TestEnv.await(phoneStep, LoginPromptActivity.class);
        assertEquals("该号码已注册,请重新输入手机号", ((TextView) prompt.findViewById(R.id.login_prompt_text)).getText().toString());

        AccountSteps.type(phoneStep, R.id.register_number_edittext, PHONE);
        AccountSteps.next(phoneStep);
        RegisterNewActivityB codeStep = TestEnv.await(phoneStep, RegisterNewActivityB.class);
        // Picks a code that always differs from the stored one: "000000", unless that is the real
        // code, in which case "111111".
        String wrong = AccountSteps.code(server, PHONE).equals("000000") ? "111111" : "000000";
        AccountSteps.type(codeStep, R.id.secritycode_edittext, wrong);
        AccountSteps.next(codeStep);
        AccountSteps.awaitToast("验证码错误,请重新输入");
        // A wrong code must show a toast and start no next step.
        assertEquals(null, shadowOf(codeStep).getNextStartedActivity());
    }
}
