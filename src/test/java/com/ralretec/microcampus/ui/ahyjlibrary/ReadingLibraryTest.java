/*
 * Drives the reading library campus app from its category list into one category's articles and
 * then into a single article. The test opens app "55" through TestEnv and waits for the category
 * adapter. It clicks the first category and follows the screen that starts, then pages the article
 * list through its footer row until the server sends nothing more. Last, it checks that tapping
 * the final article starts WebViewActivity with the category title and a URL whose HTML holds that
 * article's heading.
 */
package com.ralretec.microcampus.ui.ahyjlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.ui.library.LibraryTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J28: the reading library (55): its categories, a category's articles page by page, an article's page. */
@RunWith(RobolectricTestRunner.class)
public class ReadingLibraryTest {

    @Test
    public void aCategoryListsItsArticlesPageByPageAndOpensOne() throws Exception {
        LibraryMainActivity main = TestEnv.openCampusApp("55", LibraryMainActivity.class);
        TestEnv.idleUntil(() -> main.listView.getAdapter() != null);
        assertEquals(List.of("馆藏推荐", "读者指南"), LibraryTest.rows(main.listView));

        main.listView.performItemClick(null, 0, 0);
        LibraryListItemActivity articles = TestEnv.follow(main, LibraryListItemActivity.class);
        ListView list = articles.listView;
        TestEnv.idleUntil(() -> articles.adapter != null);
        // Newest first, five to a page, under the footer that loads more.
        assertEquals(List.of("《红楼梦》人物谈", "重读《骆驼祥子》", "《边城》的湘西", "《平凡的世界》与青春", "读《活着》", "上拉查看更多数据"),
                LibraryTest.rows(list));
        // The footer is the list's sixth row (index 5), after the five first-page articles; the
        // same View is clicked twice below.
        View footer = list.getAdapter().getView(5, null, list);
        footer.performClick();
        // Page two brings two articles, so the activity's adapter, which unlike the list's adapter
        // holds no footer row, grows from 5 to 7.
        TestEnv.idleUntil(() -> articles.adapter.getCount() == 7);
        assertEquals(List.of("《围城》里的婚姻", "《白鹿原》导读"), LibraryTest.rows(list).subList(5, 7));
        footer.performClick();
        // A third page is empty: no rows are added and a toast reports the end instead.
        TestEnv.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有更多文章了", ShadowToast.getTextOfLatestToast());
        assertEquals(7, articles.adapter.getCount());

        // Position 6 is the seventh row, the last article from page two; the title extra carries
        // the category name, not the article's.
        list.performItemClick(null, 6, 6);
        Intent page = shadowOf(articles).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("馆藏推荐", page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title"));
        String html = CampusApps.page(page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url"));
        assertTrue(html, html.contains("<h1>《白鹿原》导读</h1>"));
    }
}
