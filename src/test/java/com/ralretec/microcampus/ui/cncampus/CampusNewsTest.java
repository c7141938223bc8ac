/*
 * Walks the campus news app ("52") from its expandable category list into one category's news,
 * paged by a footer, and into a news page whose HTML the local server returns. The second test
 * marks the app's resource row for campus 0101082 before login and expects a dialog on tapping the
 * app, with no screen started.
 */
package com.ralretec.microcampus.ui.cncampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.homepage.FragmentCampus;
import com.ralretec.microcampus.ui.homepage.HomeTabs;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** J37: the campus's news categories, a list's items paged by the footer, and a news page. */
@RunWith(RobolectricTestRunner.class)
public class CampusNewsTest {

    @Test
    public void categoriesThenAListPagedByTheFooterThenTheNewsPage() throws IOException {
        NewsMainActivity main = TestEnv.openCampusApp("52", NewsMainActivity.class);
        TestEnv.idleUntil(() -> main.categories != null);
        // Two groups, and the second child of the first group is checked by its text.
        ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.expandable_list_view);
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("学术活动", groups.getExpandableListAdapter().getChild(0, 1));
        // clickRow walks the expandable list's flat adapter, which counts group rows and visible
        // child rows, and clicks the first whose item equals the category name.
        CampusApps.clickRow(groups, item -> item.equals("综合新闻"));

        NewsListItemActivity list = TestEnv.follow(main, NewsListItemActivity.class);
        TestEnv.idleUntil(() -> list.adapter != null);
        assertEquals("综合新闻第1条", list.adapter.getData().get(0).getTitle());
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        // The footer is at index 10, after the ten items of page one, which the activity's adapter
        // counts without it.
        View footer = listView.getAdapter().getView(10, null, listView);
        assertEquals(10, list.adapter.getCount());
        footer.performClick();
        // Page two adds two items: 10 + 2 = 12.
        TestEnv.idleUntil(() -> list.adapter.getCount() == 12);
        footer.performClick();
        TestEnv.idleUntil(() -> "没有更多新闻了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.adapter.getCount());

        CampusApps.clickRow(listView, item -> ((NewsItem) item).getTitle().equals("综合新闻第12条"));
        NewsWebActivity page = TestEnv.follow(list, NewsWebActivity.class);
        // The web screen's title is the category name, not the item's.
        assertEquals("综合新闻", page.title);
        assertTrue(CampusApps.loadedPage((WebView) page.findViewById(R.id.webview)).contains("这是综合新闻第12条的正文。"));
    }

    @Test
    public void newsNotOpenedAtTheCampusShowsTheNotOpenDialog() throws IOException {
        // The callback edits the store before login: resource "52" of campus 0101082 gets
        // isActivity "1", the case that should show the dialog.
        MainTabActivity main = TestEnv.login(store -> store.where("resources",
                r -> "0101082".equals(r.getString("campusCode")) && "52".equals(r.getString("resourceId"))).get(0).put("isActivity", "1"));
        HomeTabs.tab(main, R.id.layout_campus, FragmentCampus.class);
        TestEnv.tapCampusApp(main, "52");
        // Idling the main looper lets the tap's posted work run so the dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您暂未开通此功能，请到当地营业厅开通加强版。"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
