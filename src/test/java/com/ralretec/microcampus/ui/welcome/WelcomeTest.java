package com.ralretec.microcampus.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.account.LoginManager;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** J1: the splash with a stored login logs in again and lands on the main tabs; without one, on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void storedLoginLogsInAgainAndLandsOnMainTabsElseOnLoginScreen() throws Exception {
        TestEnv.login();
        // what the guide's start button records; an SD card for the welcome image
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.getInstance().setExternalBooleanStatus("is_first_open_client", true);
        TestEnv.store().find("users", "account", TestEnv.STUDENT).put("name", "张三丰");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestEnv.idleUntil(() -> "张三丰".equals(UserPreferences.getInstance().getUserName()));
        TestEnv.advance(2000);
        TestEnv.follow(welcome, MainTabActivity.class);
        // the splash fetched the campus's welcome image
        File image = new File(WelcomeImageManager.getInstance(welcome).imageDir + "0101082.png");
        TestEnv.idleUntil(image::exists);

        LoginManager.getInstance().setLoginFlag(false);
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestEnv.advance(2000);
        LoginActivity login = TestEnv.follow(welcome, LoginActivity.class);
        assertEquals(TestEnv.STUDENT, ((android.widget.EditText) login.findViewById(com.ralretec.zhangshangxiyou.R.id.user_account)).getText().toString());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aStoredAdWithoutDatesStillLetsTheSplashLogIn() throws Exception {
        TestEnv.login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppPreferences.getInstance().setExternalBooleanStatus("is_first_open_client", true);
        // an ad kept from an earlier start whose show date and deadline are empty
        AppPreferences.getInstance().setStringPreference("welcome_image_data",
                "{\"imageType\": \"1\", \"imageName\": \"ad1\", \"showDate\": \"\", \"deadline\": \"\"}");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestEnv.advance(2000);
        TestEnv.await(welcome, MainTabActivity.class);
    }
}
