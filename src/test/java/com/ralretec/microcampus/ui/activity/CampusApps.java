package com.ralretec.microcampus.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.zhangshangxiyou.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

/** Test helpers of the campus apps' screens (issues 10 and 11): a row clicked, the load-more row, the pages web views load, a kept file forgotten. */
public final class CampusApps {

    private CampusApps() {
    }

    /** Opens the page's file chooser for a picture, as its file input does, and returns the gallery pick it starts (request 1). */
    public static ShadowActivity.IntentForResult choosePicture(Activity page, WebView web) throws Exception {
        WebChromeClient chrome = Shadows.shadowOf(web).getWebChromeClient();
        Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
        open.setAccessible(true);
        open.invoke(chrome, (ValueCallback<Uri>) uri -> { }, "image/*");
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        return pick;
    }

    /** Clicks the first row of list (header and footer rows counted, as the list holds them) whose item matches. */
    public static void clickRow(ListView list, Predicate<Object> which) {
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItem(position) != null && which.test(adapter.getItem(position))) {
                list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    /** The list's load-more row (layout load_more), as the list shows it. */
    public static View footer(ListView list) {
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.load_more_progressbar) != null) {
                return row;
            }
        }
        throw new AssertionError("no load-more row");
    }

    /** The page that the web view loaded last, fetched from the stand-in server (its HTML). */
    public static String loadedPage(WebView webView) throws IOException {
        return page(Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    /** The page at url, fetched from the stand-in server (its HTML). */
    public static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Deletes the user's kept file (R.string id), as on a fresh install. */
    public static void forget(int file) {
        Context app = RuntimeEnvironment.getApplication();
        new File(app.getString(R.string.user_file_dir) + UserPreferences.getInstance().getUserId() + "/" + app.getString(file)).delete();
    }
}
