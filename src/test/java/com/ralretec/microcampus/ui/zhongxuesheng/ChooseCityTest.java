/*
 * Robolectric tests of the city chooser, opened from the campus tab by a user of type "2". They
 * cover the city list sorted by pinyin initial, the letter bar that scrolls it, the search box
 * with its result list, and the located-city row at the top, whose refresh runs the lookup again.
 * Choosing a city, by search or from the located row, finishes the page once it has stored the
 * city name and a virtual campus code, saved the campus resources and sent a broadcast;
 * assertBound checks all of this. The "baidu.location" property, set before each test and cleared
 * after it, gives the position and city the located row shows.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.welcome.WelcomeActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityTest {

    private ChosseCityActivity page;

    /** A middle-school user (type "2") logs in where the location stand-in finds Beijing, then taps the campus tab's city. */
    @Before
    public void openFromTheCampusTab() throws Exception {
        System.setProperty("baidu.location", "39.9042,116.4074,北京市,131");
        StubServer server = TestEnv.server();
        // The new user is a clone of the student's row with its own id, account and user type, so
        // the same password logs it in.
        JSONObject pupil = (JSONObject) server.store.find("users", "account", TestEnv.STUDENT).clone();
        pupil.put("id", 10009);
        pupil.put("account", "13900000009");
        pupil.put("userType", "2");
        server.store.insert("users", pupil);
        MainTabActivity main = TestEnv.loginKeepingData("13900000009", pupil.getString("password"));
        CampusApps.forget(R.string.city_file);

        // The back button in the campus fragment's action bar opens the chooser; the page is then
        // found among the started activities.
        main.getSupportFragmentManager().findFragmentByTag("FragmentCampus").getView().findViewById(R.id.actionbar_back).performClick();
        page = TestEnv.follow(main, ChosseCityActivity.class);
        // The cities load asynchronously, so the test waits for the whole list of 22 before any
        // assertion.
        TestEnv.idleUntil(() -> page.cityList.size() == 22);
    }

    @After
    public void noLocation() {
        System.clearProperty("baidu.location");
    }

    @Test
    public void citiesByLetterSearchAndBindOne() {
        List<String> initials = new ArrayList<String>();
        for (CityInfo city : page.cityList) {
            initials.add(city.getPinyin().substring(0, 1));
        }
        List<String> sorted = new ArrayList<String>(initials);
        // A copy sorted in natural order is compared with the original, which proves the list
        // already runs in initial order.
        sorted.sort(null);
        assertEquals(sorted, initials);
        assertEquals("安庆", page.cityList.get(0).getCityName());
        // touching C on the letter bar brings the first C city (after the located-city row) to the top
        MyLetterListView letters = page.letterListView;
        long t = SystemClock.uptimeMillis();
        // The touch lands at 3.5/27 of the bar's height, the middle of the fourth of 27 equal
        // bands, which the comment above names as C.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 3.5f / 27, 0));
        TestEnv.advance(100);
        // The located-city row takes position 0 of the list view and cityList starts at position
        // 1, hence the +1 on the index of the first "c".
        assertEquals(initials.indexOf("c") + 1, page.cityListView.getFirstVisiblePosition());

        EditText search = page.findViewById(R.id.search_ed);
        // A query that matches no city still shows the search layout; tapping its first row hides
        // the layout again.
        search.setText("火星");
        assertEquals(View.VISIBLE, page.searchLayout.getVisibility());
        shadowOf(page.searchListView).performItemClick(0);
        assertEquals(View.GONE, page.searchLayout.getVisibility());
        search.setText("阳");
        // The match is a substring anywhere in the name: 沈阳 and 咸阳 both contain 阳, and they come
        // back in this order.
        assertEquals(Arrays.asList("沈阳", "咸阳"), names(page.searchResults));
        search.setText("北");
        shadowOf(page.searchListView).performItemClick(0);
        // Tapping the first result for 北 binds 北京 and closes the chooser; binding goes through the
        // server, hence the idling.
        TestEnv.idleUntil(page::isFinishing);
        assertBound("北京", "V110100");

        // the program started again: the campus tab loads the city's banners and news, and the server tells it has none
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestEnv.advance(2000);
        TestEnv.await(welcome, MainTabActivity.class);
        TestEnv.idleUntil(() -> "暂无校园资讯".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void locateThenBindTheLocatedCity() {
        ListView list = page.cityListView;
        // Position 0 of the adapter is the located-city row; it is built directly so its views can
        // be watched.
        View located = list.getAdapter().getView(0, null, list);
        TextView name = located.findViewById(R.id.lng_city);
        assertEquals("北京", name.getText().toString());

        // A new position is set before refresh is tapped, so the lookup it triggers reports 西安市
        // and the row turns to 西安, the name without its trailing 市.
        System.setProperty("baidu.location", "34.2658,108.9541,西安市,233");
        located.findViewById(R.id.refresh_iv).performClick();
        TestEnv.idleUntil(() -> "西安".equals(name.getText().toString()));
        located.performClick();
        TestEnv.idleUntil(page::isFinishing);
        assertBound("西安", "V610100");
    }

    /**
     * Checks a binding: the chosen name and virtual campus code in the user preferences, exactly
     * four resource items stored as JSON under campus_resources_data, and a latest broadcast that
     * has this action and school=true.
     */
    private static void assertBound(String city, String virtualCampus) {
        assertEquals(city, UserPreferences.getInstance().getChooseCityName());
        assertEquals(virtualCampus, UserPreferences.getInstance().getVirtualCampusCode());
        List<ResourceItem> apps = JSON.parseArray(AppPreferences.getInstance().getExternalInformation("campus_resources_data"), ResourceItem.class);
        assertEquals(4, apps.size());
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.ralretec.microcmapus.userinfoverify", told.getAction());
        assertTrue(told.getBooleanExtra("school", false));
    }

    /**
     * Collects the city names in list order, so search results compare with a plain list.
     */
    private static List<String> names(List<CityInfo> cities) {
        List<String> names = new ArrayList<String>();
        for (CityInfo city : cities) {
            names.add(city.getCityName());
        }
        return names;
    }
}
