/*
 * Covers the social screens reached from the find feed: a user's home page with follow and
 * unfollow, the fans list, the message center with its unread badge, a label's page, and picking a
 * home page background. Each test logs in, sometimes seeding follow relations through the login
 * callback, opens the nationwide feed with FindFeedTest.feed, and moves between screens with
 * TestEnv.follow, passing the activity that starts the next one. Assertions check both the text on
 * screen and the users' following arrays in the stub store through following(). The last test sets
 * a static cursor on ChatTest's gallery provider for each case before delivering the picked URI.
 */
package com.ralretec.microcampus.ui.homepage.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.homepage.FindTabFragment;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.CropImageActivity;
import com.ralretec.microcampus.ui.tutor.ChatTest;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J12: a user's home page with follow and unfollow, his fans, the message center and a label's page. */
@RunWith(RobolectricTestRunner.class)
public class FindPeopleTest {

    @Test
    public void homePageFollowsAndUnfollowsAndListsTheFans() throws Exception {
        MainTabActivity main = TestEnv.login();
        ListView feed = FindFeedTest.feed(main, 0);
        FindFeedTest.row(feed, 0).findViewById(R.id.image_find_info_avatar).performClick();
        PersonalHomePageActivity home = TestEnv.follow(main, PersonalHomePageActivity.class);
        // The page is ready only when the profile is set and all 5 of the author's posts are
        // listed.
        TestEnv.idleUntil(() -> home.userProfile != null && FindFeedTest.rows(home.listView.getRefreshableView()).size() == 5);
        assertEquals("王五", text(home, R.id.name_text));
        assertEquals("粉丝 0", text(home, R.id.fans_text));
        assertEquals("北方师范的图书馆新馆真漂亮", FindFeedTest.rows(home.listView.getRefreshableView()).get(4));

        home.findViewById(R.id.follow_btn).performClick();
        TestEnv.idleUntil(() -> "粉丝 1".equals(text(home, R.id.fans_text)));
        // The Long literal matters: JSONArray.contains compares with equals, so an Integer 10003
        // would not match a stored Long.
        assertTrue(following(10001).contains(10003L));

        home.findViewById(R.id.fans_text).performClick();
        FollowAndFansActivity fans = TestEnv.follow(home, FollowAndFansActivity.class);
        TestEnv.idleUntil(() -> fans.adapter.getCount() == 1);
        assertEquals("张三", ((TextView) fans.adapter.getView(0, null, null).findViewById(R.id.follow_name_text)).getText().toString());
        // After the follow, the only fan is the logged-in user, and that row shows no follow
        // button.
        assertEquals(View.GONE, fans.adapter.getView(0, null, null).findViewById(R.id.follow_btn).getVisibility());

        // The same button now unfollows: the fan count returns to 0 and the store entry is
        // removed.
        home.findViewById(R.id.follow_btn).performClick();
        TestEnv.idleUntil(() -> "粉丝 0".equals(text(home, R.id.fans_text)));
        assertFalse(following(10001).contains(10003L));
    }

    @Test
    public void messageCenterListsWhatOthersDidToMyPostsAndALabelPageSortsItsPosts() throws Exception {
        MainTabActivity main = TestEnv.login();
        ListView feed = FindFeedTest.feed(main, 0);
        // The fragment is found by the tag "FindTabFragment", its simple class name, which is the
        // tag HomeTabs.tab looks up.
        FindTabFragment find = (FindTabFragment) main.getSupportFragmentManager().findFragmentByTag("FindTabFragment");
        TextView unread = (TextView) find.getView().findViewById(R.id.actionbar_num_warn);
        // The badge should count the 4 events the center lists below.
        TestEnv.idleUntil(() -> "4".equals(unread.getText().toString()));
        find.getView().findViewById(R.id.actionbar_action_view).performClick();
        FindInfoCenterActivity center = TestEnv.follow(main, FindInfoCenterActivity.class);
        TestEnv.idleUntil(() -> center.eventList.size() == 4);
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            // An event of type 0 is a comment and renders as "name:content"; any other type
            // renders as the name followed by the praise label.
            events.add(center.eventList.get(i).getUser().getName() + (center.eventList.get(i).getType() == 0 ? ":" + center.eventList.get(i).getContent() : " 赞"));
        }
        assertEquals("[李四:恭喜恭喜, 李四 赞, 王五:羡慕, 李四:真的吗，明天去试试]", events.toString());
        // Position and id 3 are passed as they are; the post the item opens is checked through the
        // JSON text in the find_info extra.
        center.listView.getRefreshableView().performItemClick(null, 3, 3);
        Intent post = shadowOf(center).getNextStartedActivity();
        assertTrue(post.getStringExtra("find_info").contains("今天食堂的红烧肉不错"));
        // those are read now: the next load of the feed counts only a comment made since
        JSONObject comment = new JSONObject();
        comment.put("id", 10);
        comment.put("shareId", 7);
        comment.put("userId", 10003);
        comment.put("content", "同喜");
        // The comment is added after the center was opened, so it is the only one that counts as
        // unread on the next load.
        TestEnv.store().insert("find_comments", comment);
        // The pull goes to the feed list found inside the find tab's content view, which makes the
        // feed reload and recount unread events.
        TestEnv.pullDown(find.getView().findViewById(R.id.layout_find_content).findViewById(R.id.list_find_info));
        TestEnv.idleUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("1", unread.getText().toString());

        FindFeedTest.row(feed, 1).findViewById(R.id.label_text).performClick();
        LabelInfoActivity label = TestEnv.follow(main, LabelInfoActivity.class);
        // The label has 3 posts; the "hottest" order differs from the "newest" order checked next
        // in the second and third places.
        TestEnv.idleUntil(() -> label.hotestAdapter.getCount() == 3);
        assertEquals("[宿舍楼下的猫又胖了, 北方师范的图书馆新馆真漂亮, 校园歌手大赛报名开始了 http://example.org/singer]", contents(label.hotestAdapter));
        label.findViewById(R.id.newest_text).performClick();
        TestEnv.idleUntil(() -> label.newestAdapter.getCount() == 3);
        assertEquals("[宿舍楼下的猫又胖了, 校园歌手大赛报名开始了 http://example.org/singer, 北方师范的图书馆新馆真漂亮]", contents(label.newestAdapter));
        assertTrue(label.hasBanner);
    }

    @Test
    public void aFanFollowedBackFromTheFansListStaysFollowedAfterAPullUntilUnfollowed() throws Exception {
        // The seeded data makes 10002 a follower of the reader, 10001, with both arrays updated.
        MainTabActivity main = TestEnv.login(store -> {
            ((JSONArray) store.find("users", "id", 10002).get("following")).add(10001);
            ((JSONArray) store.find("users", "id", 10001).get("followers")).add(10002);
        });
        ListView feed = FindFeedTest.feed(main, 0);
        FindFeedTest.row(feed, FindFeedTest.rows(feed).indexOf("终于考完了！")).findViewById(R.id.image_find_info_avatar).performClick();
        PersonalHomePageActivity home = TestEnv.follow(main, PersonalHomePageActivity.class);
        // One fan and a hidden follow button show that the opened home page is the reader's own.
        TestEnv.idleUntil(() -> "粉丝 1".equals(text(home, R.id.fans_text)));
        assertEquals(View.GONE, home.findViewById(R.id.follow_btn).getVisibility());
        home.findViewById(R.id.fans_text).performClick();
        FollowAndFansActivity fans = TestEnv.follow(home, FollowAndFansActivity.class);
        TestEnv.idleUntil(() -> fans.adapter.getCount() == 1);

        fans.adapter.getView(0, null, null).findViewById(R.id.follow_btn).performClick();
        // The follow-back is done once the adapter's first entry reports isFollow.
        TestEnv.idleUntil(() -> fans.adapter.getData().get(0).isFollow());
        assertTrue(following(10001).contains(10002L));
        // The entry's reference is kept so the wait below can tell, by identity, when the pull has
        // replaced the data.
        Object shown = fans.adapter.getData().get(0);
        TestEnv.pullDown(fans.listView);
        TestEnv.idleUntil(() -> fans.adapter.getData().get(0) != shown);
        // After the reload the fan must still show as followed, so that state comes from the
        // server's answer and not only from the local entry.
        assertTrue(fans.adapter.getData().get(0).isFollow());
        fans.adapter.getView(0, null, null).findViewById(R.id.follow_btn).performClick();
        TestEnv.idleUntil(() -> !fans.adapter.getData().get(0).isFollow());
        assertFalse(following(10001).contains(10002L));
    }

    @Test
    public void askingForMoreFansPastTheLastKeepsTheFansShown() throws Exception {
        MainTabActivity main = TestEnv.login(store -> {
            // The inclusive bounds add exactly 10 followers, 20001 through 20010, which fills one
            // page.
            for (long fan = 20001; fan <= 20010; fan++) {
                ((JSONArray) store.find("users", "id", 10001).get("followers")).add(fan);
            }
        });
        ListView feed = FindFeedTest.feed(main, 0);
        FindFeedTest.row(feed, FindFeedTest.rows(feed).indexOf("终于考完了！")).findViewById(R.id.image_find_info_avatar).performClick();
        PersonalHomePageActivity home = TestEnv.follow(main, PersonalHomePageActivity.class);
        TestEnv.idleUntil(() -> "粉丝 10".equals(text(home, R.id.fans_text)));
        home.findViewById(R.id.fans_text).performClick();
        FollowAndFansActivity fans = TestEnv.follow(home, FollowAndFansActivity.class);
        // All 10 fans arrive in the first load, so the load-more request below gets nothing new.
        TestEnv.idleUntil(() -> fans.adapter.getCount() == 10);

        fans.loadMoreView.performClick();
        // A hidden progress bar marks the end of the load-more request.
        TestEnv.idleUntil(() -> fans.loadMoreView.findViewById(R.id.load_more_progressbar).getVisibility() == View.GONE);
        // An empty extra page must leave the 10 fans shown rather than clearing the list.
        assertEquals(10, fans.adapter.getCount());
    }

    @Test
    public void aBackgroundFromAGalleryAppThatGivesNoFileOrNoRowGoesToCroppingAsItsUri() throws Exception {
        MainTabActivity main = TestEnv.login();
        ListView feed = FindFeedTest.feed(main, 0);
        FindFeedTest.row(feed, FindFeedTest.rows(feed).indexOf("终于考完了！")).findViewById(R.id.image_find_info_avatar).performClick();
        PersonalHomePageActivity home = TestEnv.follow(main, PersonalHomePageActivity.class);
        home.findViewById(R.id.homepage_bg_image).performClick();
        // The background picker is a popup window, reached as the latest popup the application has
        // shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button_local_photo).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Registers the gallery provider under the authority "gallery", so the content URI below
        // resolves to it.
        Robolectric.setupContentProvider(ChatTest.GalleryProvider.class, "gallery");
        Uri picked = Uri.parse("content://gallery/photo.jpg");

        // Each cursor is set before the result is delivered, and each case must still lead to
        // cropping.
        for (MatrixCursor cursor : ChatTest.GalleryProvider.withoutFile()) {
            ChatTest.GalleryProvider.cursor = cursor;
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            Intent crop = shadowOf(home).getNextStartedActivity();
            assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
            // The crop screen must receive the URI's string as src_file_path, and the angle must
            // be 0; a missing angle would read as the default -1 and fail.
            assertEquals(picked.toString(), crop.getStringExtra("src_file_path"));
            assertEquals(0, crop.getIntExtra("angle", -1));
        }
    }

    /**
     * Gives the contents in adapter order in List.toString form, e.g. "[a, b, c]".
     */
    private static String contents(FindInfoListAdapter adapter) {
        List<String> contents = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            contents.add(adapter.getItem(i).getContent());
        }
        return contents.toString();
    }

    /**
     * Returns the user's following array read from the stub store when called, so it reflects
     * changes the app has made by then.
     */
    private static JSONArray following(long user) {
        return (JSONArray) TestEnv.store().find("users", "id", user).get("following");
    }

    /**
     * Reads a text view's current text by its id on the home page.
     */
    private static String text(PersonalHomePageActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
