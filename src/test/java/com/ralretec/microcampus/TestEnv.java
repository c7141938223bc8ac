package com.ralretec.microcampus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretec.microcampus.storage.AppPreferences;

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
        if (server == null) {
            server = new StubServer(new File("stubs/server/data")).start(StubServer.PORT);
        }
        server.store.reset();
        AppPreferences.getInstance().setServerVersion(1);
        AppPreferences.getInstance().setLocalServerUrl(LOCAL_URL);
        MicroCampusApp.serverVersion = 1;
        return server;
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
