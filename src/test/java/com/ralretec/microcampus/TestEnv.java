package com.ralretec.microcampus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.http.TaskExecutor2;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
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
import java.util.function.Consumer;

import stubserver.Store;
import stubserver.StubServer;

/** Shared test helpers: the stand-in server, logging in, the main looper, opening a campus app, a finger's taps and pulls, and what a screen shows. */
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

    /** The seeded student: verified, bound, campus 0101082 holding every module (see stubs/server/data/users.json). */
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
     * Logs the seeded student in as login() does, after changing the fresh server data with
     * fixture (a campus whose modules are closed, a user of another network...).
     */
    public static MainTabActivity login(Consumer<Store> fixture) throws IOException {
        fixture.accept(server().store);
        return loginKeepingData(STUDENT, STUDENT_PASSWORD);
    }

    /** The data of the stand-in server that server() started, as the app's requests have left them (server() would reset them). */
    public static Store store() {
        return server.store;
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
        pressLogin(login, account, password);
        return await(login, MainTabActivity.class);
    }

    /** Types account and password on the login screen and presses login (the server's data stays as it is). */
    public static void pressLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.user_account)).setText(account);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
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

    /** Waits until a has started the given screen, and builds it (follow). */
    public static <T extends Activity> T await(Activity a, Class<T> next) {
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null
                && shadowOf(a).peekNextStartedActivity().getComponent().getClassName().equals(next.getName()));
        return follow(a, next);
    }

    /** Opens from main the campus app the server listed under resourceId, as the campus tab does (ResourceManager.openResource). */
    public static void openCampusApp(Activity main, String resourceId) {
        String items = AppPreferences.getInstance().getExternalInformation("campus_resources_data");
        for (ResourceItem item : JSON.parseArray(items, ResourceItem.class)) {
            if (item.getResourceId().equals(resourceId)) {
                new ResourceManager(main).openResource(item, null);
                return;
            }
        }
        throw new AssertionError("the campus tab lists no app " + resourceId);
    }

    /** Opens from main the campus app under resourceId (openCampusApp) and returns the screen it starts. */
    public static <T extends Activity> T openCampusApp(Activity main, String resourceId, Class<T> screen) {
        openCampusApp(main, resourceId);
        return follow(main, screen);
    }

    /** Logs the seeded student in (fresh server data) and opens the campus app under resourceId; returns the screen it starts. */
    public static <T extends Activity> T openCampusApp(String resourceId, Class<T> screen) throws IOException {
        return openCampusApp(login(), resourceId, screen);
    }

    /** Taps (presses and releases) the app's cell of the campus tab's grid, once the grid shows the apps, as a user opens a module. */
    public static void tapCampusApp(Activity main, String resourceId) {
        idleUntil(() -> campusGrid(main) != null && campusGrid(main).getAdapter() != null && campusGrid(main).getAdapter().getCount() > 0);
        AdapterView<?> grid = campusGrid(main);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (resourceId.equals(((ResourceItem) grid.getAdapter().getItem(i)).getResourceId())) {
                tap(grid.getAdapter().getView(i, null, grid));
                return;
            }
        }
        fail("no app " + resourceId + " on the campus tab");
    }

    private static AdapterView<?> campusGrid(Activity main) {
        return (AdapterView<?>) main.findViewById(R.id.campus_app_gridview);
    }

    /** A finger pressed on view and lifted. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Presses the (first) action button of the screen's action bar. */
    public static void tapAction(Activity screen) {
        ViewGroup actions = (ViewGroup) screen.findViewById(R.id.actionbar_actions);
        if (actions.getChildCount() == 0) {
            fail("no action on the action bar");
        }
        actions.getChildAt(0).performClick();
    }

    /** A finger pulling the view down from its top and letting go, as a pull to refresh. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
        for (int y = 10; y <= 600; y += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    /**
     * Pulls the list up from its end with a finger, as the user does for more: lays out its screen (480x800),
     * scrolls to the end, then drags 400 pixels up from the middle and lets go.
     */
    public static void pullUp(PullToRefreshListView view) {
        View root = view.getRootView();
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
        }
        float x = view.getWidth() / 2f;
        float from = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, from - 20 * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, from - 400, 0));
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
