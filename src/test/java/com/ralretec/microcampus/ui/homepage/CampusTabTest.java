/*
 * Tests the campus tab after login. The first test waits for three news rows, checks both banners
 * and the news texts, follows a news row and a banner into web pages the stub server serves, waits
 * for the banner picture to replace its loading image, then taps every app in the grid and
 * compares each resource id and started activity with MODULES. The second test logs in with the
 * store changed so the library is not opened at the campus, or the card top-up is limited while
 * the student is on another network, and checks that each tap shows its dialog or toast and starts
 * nothing.
 */
package com.ralretec.microcampus.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.view.MyGallery;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8: the campus tab's banners, news and app grid; each app opens its module through ResourceManager. */
@RunWith(RobolectricTestRunner.class)
public class CampusTabTest {

    /** The seeded campus's apps in grid order, with the activity each tap opens. */
    private static final String[] MODULES = {
        "71", "wisdomorientation.WisdomOrientationActivity", "70", "tutor.FindTutorActivity",
        "45", "coursetable.CourseListActivity", "46", "campuscard.CampusCardNewActivity", "44", "score.ScoreQueryActivity",
        "43", "library.LibraryActivity", "8", "yellowpage.YellowPageActivity", "20", "yixuncard.YixunActivity",
        "23", "delivery.DeliveryActivity", "30", "feiyoung.FeiYoungActivity", "35", "payment.PaymentActivity",
        "36", "common.WebViewActivity", "37", "phemptyroom.PhEmptyRoomActivity", "38", "recruit.RecruitActivity",
        "39", "announcement.AnnounceMentMainNewActivity", "40", "jdemptyroom.JdEmptyRoomActivity",
        "41", "jdsectrade.SecTradeActivity", "42", "jdhottips.HotTopicsActivity", "59", "zhangting.ZhangTingActivity",
        "52", "cncampus.NewsMainActivity", "54", "anhui.onjob.JobActivity", "55", "ahyjlibrary.LibraryMainActivity",
        "6701", "activity.ActivityNewActivity", "6702", "vote.VoteActivity"};

    @Test
    public void campusTabShowsItsBannersNewsAndAppsThatOpenTheirModules() throws Exception {
        // Logs in with the store as seeded, then shows the campus tab.
        MainTabActivity main = TestEnv.login();
        FragmentCampus campus = HomeTabs.tab(main, R.id.layout_campus, FragmentCampus.class);
        ListView news = (ListView) campus.getView().findViewById(R.id.campus_news_listview);
        // News arrive asynchronously; three rows means the list is loaded.
        TestEnv.idleUntil(() -> news.getAdapter() != null && news.getAdapter().getCount() == 3);

        assertEquals(Arrays.asList("新生开学典礼", "校园歌手大赛"), Arrays.asList(campus.banners.get(0).getTitle(), campus.banners.get(1).getTitle()));
        assertEquals(2, campus.banners.size());
        // A news row shows exactly two texts, the title and then the date.
        assertEquals(Arrays.asList("我校学生在程序设计竞赛中获奖", "2015-01-08"), TestEnv.texts(news.getAdapter().getView(0, null, news)));
        assertEquals("寒假留校学生登记", ((com.ralretec.microcampus.ui.homepage.campus.CampusNews) news.getAdapter().getItem(2)).getNewsTitle());

        // Row 1 opens a web page whose URL ends in the campus code's path, and the stub server's
        // page for it holds that news title.
        news.performItemClick(null, 1, 1);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url").endsWith("/news/0101082/exam.html"));
        assertTrue(CampusApps.page(page.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url")).contains("<dd>关于期末考试安排的通知</dd>"));
        MyGallery gallery = (MyGallery) campus.getView().findViewById(R.id.campus_gallery);
        // Clicks the banner the gallery has selected.
        gallery.performItemClick(null, gallery.getSelectedItemPosition(), 0);
        // Gallery positions wrap over the two banners, so position 5 is banner 1.
        String title = campus.banners.get(gallery.getSelectedItemPosition() % 2).getTitle();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(title, banner.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title"));
        assertTrue(CampusApps.page(banner.getStringExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url")).contains("<dd>" + title + "</dd>"));
        // the banner's picture, from the server, in place of the loading one
        ImageView picture = (ImageView) gallery.getAdapter().getView(gallery.getSelectedItemPosition(), null, gallery);
        // The drawable is first the loading image and is replaced once the picture arrives from
        // the server.
        TestEnv.idleUntil(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.young_image_loading);

        GridView grid = (GridView) campus.getView().findViewById(R.id.campus_app_gridview);
        List<String> opened = new ArrayList<String>();
        // Each cell is tapped through its view, then the activity it started is read; resource id
        // and activity class without the package prefix are added in turn.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TestEnv.tap(grid.getAdapter().getView(i, null, grid));
            Intent next = shadowOf(main).getNextStartedActivity();
            opened.add(((ResourceItem) grid.getAdapter().getItem(i)).getResourceId());
            opened.add(next.getComponent().getClassName().replace("com.ralretec.microcampus.ui.", ""));
        }
        // Equality checks both the order and the number of apps in the grid.
        assertEquals(Arrays.asList(MODULES), opened);
    }

    @Test
    public void closedAndPhoneOnlyAppsShowTheCodesOwnDialogAndToast() throws Exception {
        // the library not opened at this campus: its not-open dialog, and nothing starts
        MainTabActivity main = TestEnv.login(store -> resource(store, "43").put("isActivity", "1"));
        HomeTabs.tab(main, R.id.layout_campus, FragmentCampus.class);
        TestEnv.tapCampusApp(main, "43");
        // Running the main looper lets the dialog appear before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您暂未开通此功能，请到当地营业厅开通加强版。"));
        // No intent is started for an app the campus has not opened.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // the card top-up for telecom users only, tapped by a user of another network
        main = TestEnv.login(store -> {
            // Marks the top-up app's availability and puts the student on network type 1, which
            // the tap answers with a toast.
            resource(store, "20").put("available", "1");
            store.find("users", "account", TestEnv.STUDENT).put("netType", "1");
        });
        HomeTabs.tab(main, R.id.layout_campus, FragmentCampus.class);
        TestEnv.tapCampusApp(main, "20");
        assertEquals("该功能只支持电信用户使用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * The seeded campus's row for a resource id; get(0) throws when there is none.
     */
    private static JSONObject resource(stubserver.Store store, String id) {
        return store.where("resources", r -> "0101082".equals(r.getString("campusCode")) && id.equals(r.getString("resourceId"))).get(0);
    }
}
