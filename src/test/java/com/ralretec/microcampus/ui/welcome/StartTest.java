package com.ralretec.microcampus.ui.welcome;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * J1 and J2: the app starts from WelcomeActivity, lands on the guide on a first run, and the
 * guide's start button goes on to the login screen. Also the README's start command: it prints the
 * screen the start lands on and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstRunLandsOnGuideWhoseStartButtonGoesToLogin() throws IOException {
        TestEnv.server();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestEnv.advance(2000);
        GuideActivity guide = TestEnv.follow(welcome, GuideActivity.class);
        print(guide);

        ViewPager pager = (ViewPager) guide.findViewById(R.id.welcome_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        TestEnv.advance(1000);
        View start = guide.findViewById(R.id.welcome_button);
        assertTrue(start.performClick());

        TestEnv.follow(guide, LoginActivity.class);
        assertTrue(AppPreferences.getInstance().getExternalBooleanStatus("is_first_open_client"));
        assertTrue(guide.isFinishing());
    }

    /** Prints the activity and its visible texts, and saves a PNG of its window. */
    static void print(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("Landed on " + activity.getClass().getName() + ": " + TestEnv.texts(root));
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
