package com.ralretec.microcampus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.welcome.WelcomeActivity;
import com.ralretec.zhangshangxiyou.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared test helpers: the stand-in server, the main looper, and what a screen shows. */
public final class TestEnv {

    public static final String LOCAL_URL = "http://" + StubServer.HOST + ":" + StubServer.PORT;

    private static StubServer server;

    private TestEnv() {
    }

    /**
     * Starts the stand-in server once per test JVM, with its data fresh for each test, and points
     * the app at it the way ServerConfigActivity does: server version 1 and the local URL.
     */
    public static StubServer server() throws IOException {
        // A test class of another Robolectric configuration runs in a sandbox of its own, with its
        // own copy of this class: the server that another sandbox started last is stopped first.
        Object earlier = System.getProperties().get(StubServer.class.getName());
        if (server == null || earlier != server) {
            if (earlier != null) {
                try {
                    earlier.getClass().getMethod("stop").invoke(earlier);
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            }
            server = new StubServer(new File("stubs/server/data")).start(StubServer.PORT);
            System.getProperties().put(StubServer.class.getName(), server);
        }
        server.store.reset();
        freshAppState();
        AppPreferences.getInstance().setServerVersion(1);
        AppPreferences.getInstance().setLocalServerUrl(LOCAL_URL);
        MicroCampusApp.serverVersion = 1;
        return server;
    }

    /**
     * Test classes of one Robolectric configuration share their static fields, while each test
     * gets a new Application with empty files: the app's preference singletons are dropped (so
     * they open the new Application's files) and its cached DAOs closed, as on a fresh install;
     * so are its task executors, whose few threads an earlier test's countdowns (60 s loops of
     * the code screens) would still hold.
     */
    private static void freshAppState() {
        try {
            String[][] singletons = {{AppPreferences.class.getName(), "sInstance"}, {UserPreferences.class.getName(), "instance"},
                    {TaskExecutor.class.getName(), "instance"}, {TaskExecutor2.class.getName(), "instance"}};
            for (String[] singleton : singletons) {
                java.lang.reflect.Field instance = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        DAOManager.getInstance().closeAll();
    }

    /** The seeded student: verified, bound, campus 0101082 holding every module (see /work/tools/LOGIN_READY). */
    public static final String STUDENT = "13800138000";
    public static final String STUDENT_PASSWORD = "123456";

    /**
     * Starts the server (fresh data) and logs account in from the program's start (loginKeepingData).
     */
    public static MainTabActivity login(String account, String password) throws IOException {
        server();
        return loginKeepingData(account, password);
    }

    /**
     * The login screen as the program's start reaches it: the splash of WelcomeActivity (the guide
     * was seen on an earlier run, no login stored or logged out) hands on to it.
     */
    public static LoginActivity loginScreen() {
        AppPreferences.getInstance().setExternalBooleanStatus("is_first_open_client", true);
        UserPreferences.getInstance().setLoginSuccess(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        advance(2000);
        return follow(welcome, LoginActivity.class);
    }

    /**
     * Logs account in from the program's start against the server's data as it stands: on the
     * login screen account and password are typed and login pressed; waits for MainTabActivity
     * and returns it, built and shown.
     */
    public static MainTabActivity loginKeepingData(String account, String password) {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.user_account)).setText(account);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().getComponent().getClassName().equals(MainTabActivity.class.getName()));
        return follow(login, MainTabActivity.class);
    }

    /** Logs the seeded student in: login(STUDENT, STUDENT_PASSWORD). */
    public static MainTabActivity login() throws IOException {
        return login(STUDENT, STUDENT_PASSWORD);
    }

    /** Runs the main looper until done holds, failing after 15 seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on by millis, running what falls due. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The activity that a started the last, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity a, Class<T> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The texts of the visible TextViews (buttons too) under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
