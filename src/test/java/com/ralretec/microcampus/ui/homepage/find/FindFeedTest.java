/*
 * Checks the find tab's three feed pages: paging through the load-more footer, pull to refresh,
 * and praising a post and taking the praise back. feed() opens the find tab, presses one of three
 * page buttons, finds the pager fragment by its "android:switcher:<container id>:<page>" tag and
 * returns the inner ListView once rows exist. rows() and row() read views built by the adapter
 * while skipping header views, and FindPeopleTest and FindPostTest reuse them. The tests change
 * the stub store between actions and poll with idleUntil, because every load finishes
 * asynchronously.
 */
package com.ralretec.microcampus.ui.homepage.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.homepage.HomeTabs;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J10: the find tab's feed, its pages, a pull for the newest, praise and taking it back. */
@RunWith(RobolectricTestRunner.class)
public class FindFeedTest {

    @Test
    public void feedPagesRefreshesAndTogglesPraise() throws Exception {
        // A first load gives one page of 10 posts, with the newest first.
        ListView list = feed(TestEnv.login(), 0);
        assertEquals(10, rows(list).size());
        assertEquals("有人一起自习吗", rows(list).get(0));
        // The view built for the adapter's last position is treated as the load-more footer;
        // clicking it requests the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // The second page adds only 2 posts, giving 12, so a further request finds nothing and the
        // toast below appears.
        TestEnv.idleUntil(() -> rows(list).size() == 12);
        assertEquals("期末复习资料整理好了，需要的同学来拿", rows(list).get(11));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        TestEnv.idleUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));

        // praise the first post, then take the praise back: the count and the server follow
        row(list, 0).findViewById(R.id.layout_find_praise).performClick();
        // The first row is expected to be post 12; a count of 1 after the tap means the praise was
        // added locally, and the store must hold the matching row.
        TestEnv.idleUntil(() -> "1".equals(praiseText(list)));
        assertFalse(TestEnv.store().where("find_praises", p -> p.getLongValue("shareId") == 12 && p.getLongValue("userId") == 10001).isEmpty());
        row(list, 0).findViewById(R.id.layout_find_praise).performClick();
        // With no praise left, the count view falls back to the word label instead of showing 0.
        TestEnv.idleUntil(() -> "赞".equals(praiseText(list)));
        assertTrue(TestEnv.store().where("find_praises", p -> p.getLongValue("shareId") == 12).isEmpty());

        // praised meanwhile on another device: the server refuses, the row stays as it is
        JSONObject elsewhere = new JSONObject();
        elsewhere.put("id", 100);
        elsewhere.put("shareId", 12);
        elsewhere.put("userId", 10001);
        // Writing the praise straight into the store leaves the app's row still showing it as not
        // praised, so the next tap sends a praise the server refuses.
        TestEnv.store().insert("find_praises", elsewhere);
        row(list, 0).findViewById(R.id.layout_find_praise).performClick();
        TestEnv.idleUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the row's label unchanged rather than counting the praise.
        assertEquals("赞", praiseText(list));

        // a pull brings a post written meanwhile to the top
        JSONObject post = new JSONObject();
        post.put("userId", 10002);
        post.put("content", "图书馆今晚延长开放");
        // A creation time of now makes the new post the newest, so a refresh should place it
        // first.
        post.put("createAt", System.currentTimeMillis());
        TestEnv.store().insert("find_posts", post);
        View pull = list;
        // pullDown needs the pull-to-refresh wrapper, so the loop climbs from the inner ListView
        // through its parents to the first ancestor of that type.
        while (!(pull instanceof com.handmark.pulltorefresh.library.PullToRefreshListView)) {
            pull = (View) pull.getParent();
        }
        TestEnv.pullDown(pull);
        TestEnv.idleUntil(() -> "图书馆今晚延长开放".equals(rows(list).get(0)));
    }

    @Test
    public void alumnusTabHoldsTheCampusAndAttentionTabTheFollowedUsers() throws Exception {
        // The callback edits the store before login; both sides are set, 10001's following and
        // 10003's followers, so the two arrays agree.
        MainTabActivity main = TestEnv.login(store -> {
            ((JSONArray) store.find("users", "id", 10001).get("following")).add(10003);
            ((JSONArray) store.find("users", "id", 10003).get("followers")).add(10001);
        });
        ListView alumnus = feed(main, 1);
        // The alumnus page must list exactly these seven posts in this order.
        assertEquals(Arrays.asList("宿舍楼下的猫又胖了", "新开的奶茶店排队好长", "终于考完了！", "校园歌手大赛报名开始了 http://example.org/singer",
                "周末一起去爬山吗？", "今天食堂的红烧肉不错", "期末复习资料整理好了，需要的同学来拿"), rows(alumnus));
        ListView attention = feed(main, 2);
        // The attention page must list only the five posts of users the reader follows, including
        // the 10003 seeded above.
        assertEquals(Arrays.asList("有人一起自习吗", "早起背单词第30天", "篮球赛我们班赢了", "求推荐好看的电影", "北方师范的图书馆新馆真漂亮"), rows(attention));
    }

    /** The list of feed page (0 nationwide, 1 alumnus, 2 attention) of the find tab, once loaded. */
    public static ListView feed(MainTabActivity main, int page) {
        HomeTabs.tab(main, R.id.layout_find, com.ralretec.microcampus.ui.homepage.FindTabFragment.class);
        // The page number indexes the button array, so only 0, 1 and 2 are valid; any other value
        // throws ArrayIndexOutOfBoundsException.
        main.findViewById(new int[] {R.id.btn_nationwide, R.id.btn_alumnus, R.id.btn_attention}[page]).performClick();
        // The tag follows the pager's naming, e.g. page 1 gives "android:switcher:" + the
        // container id + ":1"; the wait ends once the pager has created that fragment.
        TestEnv.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.layout_find_content + ":" + page) != null);
        FindInfoFragment fragment = (FindInfoFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.layout_find_content + ":" + page);
        // getRefreshableView unwraps the pull-to-refresh view to the plain ListView inside it.
        ListView list = fragment.listView.getRefreshableView();
        // A page that loads no posts never satisfies this wait.
        TestEnv.idleUntil(() -> rows(list).size() > 0);
        return list;
    }

    /** The contents of the posts a feed list shows. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Skips headers at the start and footers at the end, e.g. 1 header, 10 posts and 1 footer
        // give a count of 12, and i runs from 1 to 10.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(((android.widget.TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_find_info_content)).getText().toString());
        }
        return rows;
    }

    public static View row(ListView list, int index) {
        // The index counts posts only; the header count is added to get the adapter position.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String praiseText(ListView list) {
        // Reads the praise count view of the first post's row.
        return ((android.widget.TextView) row(list, 0).findViewById(R.id.text_find_praise_count)).getText().toString();
    }
}
