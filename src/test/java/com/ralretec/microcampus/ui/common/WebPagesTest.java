/*
 * Runs the app's web views against pages from the local test server. One test covers the campus
 * portal: link following, the progress bar, the share popup and the back key. Others cover the
 * feedback page, which starts a song chooser backed by MediaStoreProvider and uploads the chosen
 * song, and picture picks that go on to cropping. The rest cover the picture viewer, which saves a
 * feed picture and deletes photos from a user's photo wall. Helpers find links, song rows, feed
 * rows and the wall grid, and sdCard marks external storage as mounted before each test.
 */
package com.ralretec.microcampus.ui.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.MediaStoreProvider;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.activity.CampusApps;
import com.ralretec.microcampus.ui.homepage.FindTabFragment;
import com.ralretec.microcampus.ui.homepage.FragmentLive;
import com.ralretec.microcampus.ui.homepage.HomeTabs;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.tutor.ChatTest;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.Uploads;

/** J49: web pages of the stand-in server in the app's web views, songs chosen from the media store and uploaded, the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void sdCard() {
        // Runs before each test, so saving pictures and reading songs find a mounted SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The address of the link with this text on the page. */
    public static String link(String html, String text) {
        // The text must be the whole anchor content; Pattern.quote keeps characters in the text
        // from acting as regex syntax.
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + Pattern.quote(text) + "<").matcher(html);
        assertTrue(html, m.find());
        // HTML writes & as &amp; in attributes, so href="/n?a=1&amp;b=2" gives "/n?a=1&b=2", the
        // URL a web view would load.
        return m.group(1).replace("&amp;", "&");
    }

    /** The names of the songs the chooser lists. */
    /** Logs in and opens the live tab's first feature, the feedback page. */
    static WebViewBaseActivity firstLiveFeature() throws Exception {
        MainTabActivity main = TestEnv.login();
        FragmentLive live = HomeTabs.tab(main, R.id.layout_live, FragmentLive.class);
        GridView features = (GridView) live.getView().findViewById(R.id.grid_feature);
        // The feature grid fills after the live tab loads, so the tap waits for at least one cell.
        TestEnv.idleUntil(() -> features.getAdapter() != null && features.getAdapter().getCount() > 0);
        TestEnv.tap(features.getAdapter().getView(0, null, features));
        WebViewBaseActivity page = TestEnv.follow(main, WebViewBaseActivity.class);
        return page;
    }

    static List<String> songs(AudioChooseActivity chooser) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < chooser.adapter.getCount(); i++) {
            View row = chooser.adapter.getView(i, null, chooser.audioList);
            // Each entry joins the row's name and size text with a space, for example "校歌.mp3
            // 1.71M".
            names.add(((TextView) row.findViewById(R.id.audio_name)).getText() + " " + ((TextView) row.findViewById(R.id.audio_size)).getText());
        }
        return names;
    }

    @Test
    public void campusPortalFromTheCampusTabShowsTheServersPageFollowsLinksAndShares() throws Exception {
        WebViewActivity portal = TestEnv.openCampusApp("36", WebViewActivity.class);
        WebView web = (WebView) portal.findViewById(R.id.webview_web);
        // The portal URL ends in the logged-in campus code.
        assertEquals(TestEnv.LOCAL_URL + "/portal/0101082", shadowOf(web).getLastLoadedUrl());
        String page = CampusApps.loadedPage(web);
        assertTrue(page, page.contains("<h3>西安邮电大学</h3>") && page.contains("陕西省西安市"));
        assertTrue(TestEnv.texts(portal.findViewById(R.id.actionbar)).contains("校园官网"));

        String news = link(page, "关于期末考试安排的通知");
        // Returning true means the client handled the link itself by loading it in the same web
        // view, as the last loaded URL shows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, news));
        assertEquals(news, shadowOf(web).getLastLoadedUrl());
        // advance(0) runs tasks due now: the bar is visible while loading and hidden once progress
        // reaches 100.
        TestEnv.advance(0);
        assertEquals(View.VISIBLE, portal.progressBar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        TestEnv.advance(0);
        assertEquals(View.GONE, portal.progressBar.getVisibility());

        // The action button opens the share popup and shows shadowView behind it.
        TestEnv.tapAction(portal);
        assertTrue(portal.tipPopup.isShowing());
        assertEquals(View.VISIBLE, portal.shadowView.getVisibility());

        // back walks back through the pages, and from the first one closes the screen
        shadowOf(web).setCanGoBack(true);
        // With a page to go back to, back calls goBack once and the screen stays open.
        portal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(portal.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // With nothing to go back to, back closes the screen.
        portal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(portal.isFinishing());
    }

    @Test
    public void feedbackPageUploadsASongChosenFromTheMediaStore() throws Exception {
        MediaStoreProvider.install();
        // 1,800,000 bytes is 1,800,000 / 1,048,576 ≈ 1.716 MB, which the chooser lists as 1.71M,
        // so the size is cut off rather than rounded.
        byte[] song = new byte[1800000];
        java.util.Arrays.fill(song, (byte) 'a');
        MediaStoreProvider.addAudio("校歌.mp3", song);
        File gone = MediaStoreProvider.addAudio("晚会.wav", song);
        // The second song's file is deleted but its media store row remains, so the chooser still
        // lists it.
        gone.delete();
        WebViewBaseActivity page = firstLiveFeature();
        String html = CampusApps.loadedPage(page.webView);
        assertTrue(html, html.contains("<h3>校园直通车</h3>"));
        String upload = link(html, "上传语音");

        // a song whose file is gone fails to upload; the one that is there is uploaded and posted on the page
        for (int chosen : new int[] {1, 0}) {
            // Each round opens the upload link anew, which starts the chooser for result with
            // request code 6.
            shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, upload);
            ShadowActivity.IntentForResult choose = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(6, choose.requestCode);
            AudioChooseActivity chooser = Robolectric.buildActivity(AudioChooseActivity.class, choose.intent).setup().get();
            TestEnv.idleUntil(() -> chooser.adapter != null);
            assertEquals(List.of("校歌.mp3 1.71M", "晚会.wav 1.71M"), songs(chooser));
            // Position 1 is the song whose file is gone, chosen first; position 0 follows.
            chooser.audioList.performItemClick(null, chosen, chosen);
            assertTrue(chooser.isFinishing());
            // The chooser's result code and intent are handed back to the page as if it had
            // returned.
            shadowOf(page).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
            // A failed upload shows a toast; a good one reloads the page with an audiourl query
            // parameter.
            TestEnv.idleUntil(() -> chosen == 1 ? "歌曲上传失败，请重试".equals(ShadowToast.getTextOfLatestToast())
                    : shadowOf(page.webView).getLastLoadedUrl().contains("audiourl="));
        }
        String posted = CampusApps.loadedPage(page.webView);
        // The last path segment of audiourl is the key under which Uploads holds the received
        // bytes, which must equal the song.
        String audio = Uri.parse(shadowOf(page.webView).getLastLoadedUrl()).getQueryParameter("audiourl");
        assertTrue(posted, posted.contains("<audio src=\"" + audio + "\">"));
        assertArrayEquals(song, Uploads.FILES.get(audio.substring(audio.lastIndexOf('/') + 1)));
    }

    @Test
    public void aPictureFromAGalleryAppThatGivesNoFileOrNoRowGoesToCroppingAsItsUri() throws Exception {
        WebViewBaseActivity page = firstLiveFeature();
        ShadowActivity.IntentForResult pick = CampusApps.choosePicture(page, page.webView);
        // Registers the gallery provider under the authority "gallery", matching the picked URI.
        Robolectric.setupContentProvider(ChatTest.GalleryProvider.class, "gallery");
        Uri picked = Uri.parse("content://gallery/photo.jpg");

        // For each cursor from withoutFile, the pick must still start cropping (request 3) with
        // the URI string as src_file_path and angle 0, not the default -1.
        for (MatrixCursor cursor : ChatTest.GalleryProvider.withoutFile()) {
            ChatTest.GalleryProvider.cursor = cursor;
            shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
            ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(3, crop.requestCode);
            assertEquals(picked.toString(), crop.intent.getStringExtra("src_file_path"));
            assertEquals(0, crop.intent.getIntExtra("angle", -1));
        }
    }

    @Test
    public void chooserListsOnlySongsAndRefreshesWhenTheMediaScanEnds() throws Exception {
        // No login runs in this test, so the server is started directly.
        TestEnv.server();
        MediaStoreProvider.install();
        MediaStoreProvider.addAudio("录音.amr", new byte[1000]);
        AudioChooseActivity chooser = Robolectric.buildActivity(AudioChooseActivity.class).setup().get();
        // The only file is an .amr recording, which the chooser does not list, so it reports that
        // there are no songs.
        TestEnv.idleUntil(() -> "暂无可选歌曲".equals(ShadowToast.getTextOfLatestToast()));

        // 3 × 1024 × 1024 / 2 = 1,572,864 bytes, exactly 1.5 MB, listed as "1.5M".
        MediaStoreProvider.addAudio("毕业歌.mp3", new byte[3 * 1024 * 1024 / 2]);
        // The media scan finished broadcast makes the chooser read the media store again.
        chooser.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        TestEnv.idleUntil(() -> chooser.adapter != null);
        assertEquals(List.of("毕业歌.mp3 1.5M"), songs(chooser));
        // 3 × 1024 × 1024 bytes is listed as "3.0M", and .wmv counts as a song.
        MediaStoreProvider.addAudio("校歌.wmv", new byte[3 * 1024 * 1024]);
        chooser.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        TestEnv.idleUntil(() -> chooser.adapter.getCount() == 2);
        assertEquals(List.of("毕业歌.mp3 1.5M", "校歌.wmv 3.0M"), songs(chooser));
    }

    /** A picture of size width x height, as a PNG file holds it. */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A blank RGB image written by ImageIO gives real PNG bytes the app can decode.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return bytes.toByteArray();
    }

    @Test
    public void picturesOfAPostSwipeAndSaveToTheSdCard() throws Exception {
        MainTabActivity main = TestEnv.login();
        ListView list = feed(main);
        GridView pictures = (GridView) row(list, "宿舍楼下的猫又胖了").findViewById(R.id.grid_find_info_image);
        // Tapping the second picture (index 1) opens the viewer on it, so the counter reads 2/3.
        pictures.performItemClick(null, 1, 1);
        ShowWebImageActivity viewer = TestEnv.follow(main, ShowWebImageActivity.class);
        assertEquals("2/3", viewer.pageCounter.getText().toString());

        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.web_image_viewpager)).setCurrentItem(0);
        assertEquals("1/3", viewer.pageCounter.getText().toString());
        // Pages load asynchronously, and the long press is made only after the first page's flag
        // is set.
        TestEnv.idleUntil(() -> viewer.loadedFlags[0]);
        viewer.pages[0].performLongClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.listview_dialog_menuList);
        // This menu offers only the save item, while the own-wall menu in deleteShown has a delete
        // item at index 1.
        assertEquals(List.of(1, "保存图片"), List.of(items.getAdapter().getCount(), items.getAdapter().getItem(0)));
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        File saved = new File(com.ralretec.microcampus.util.ImageFileUtils.getSaveImageDir());
        // The toast names the save directory with a trailing slash, and exactly one file lands
        // there.
        assertEquals("图片已保存至" + saved.getPath() + "/", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.listFiles().length);
        // A single tap on the picture closes the viewer.
        viewer.pages[0].performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void ownPhotoWallDeletesAPhotoWhenTheServerAgrees() throws Exception {
        // Uploads.FILES holds files the server serves; the two pictures differ in size, so their
        // bytes differ.
        Uploads.FILES.put("wall_1.png", png(40, 40));
        Uploads.FILES.put("wall_2.png", png(50, 50));
        // Two wall photos for user 10001 are inserted before login, their createAt one millisecond
        // apart.
        MainTabActivity main = TestEnv.login(store -> {
            for (int i = 1; i <= 2; i++) {
                com.alibaba.fastjson.JSONObject photo = new com.alibaba.fastjson.JSONObject();
                photo.put("userId", 10001);
                photo.put("url", "/files/wall_" + i + ".png");
                photo.put("miniPicUrl", "/files/wall_" + i + ".png");
                photo.put("createAt", 1420070400000L + i);
                store.insert("find_photos", photo);
            }
        });
        ListView feed = feed(main);
        row(feed, "今天食堂的红烧肉不错").findViewById(R.id.image_find_info_avatar).performClick();
        android.app.Activity home = TestEnv.follow(main, com.ralretec.microcampus.ui.homepage.find.PersonalHomePageActivity.class);
        TestEnv.idleUntil(() -> home.findViewById(R.id.data_text) != null);
        home.findViewById(R.id.data_text).performClick();
        ListView data = ((PullToRefreshListView) home.findViewById(R.id.list_dynamic)).getRefreshableView();
        // The wall grid and its cells appear only after the data tab loads, so the wait polls for
        // both.
        TestEnv.idleUntil(() -> wall(data) != null && wall(data).getAdapter().getCount() == 3);
        wall(data).performItemClick(null, 0, 0);
        ShowWebImageActivity viewer = TestEnv.follow(home, ShowWebImageActivity.class);
        assertEquals("1/2", viewer.pageCounter.getText().toString());

        // a photo already gone from the server is not deleted; one still there is, and its page goes
        TestEnv.store().remove("find_photos", p -> p.getString("url").equals("/files/wall_2.png"));
        // With wall_2 gone from the store, deleting the page shown first fails and both pages
        // stay.
        deleteShown(viewer);
        TestEnv.idleUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1/2", viewer.pageCounter.getText().toString());
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.web_image_viewpager)).setCurrentItem(1);
        // The second page's photo is still stored, so its delete succeeds, its page goes and the
        // counter drops to 1/1.
        deleteShown(viewer);
        TestEnv.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1/1", viewer.pageCounter.getText().toString());
        assertTrue(TestEnv.store().where("find_photos", p -> p.getLongValue("userId") == 10001).isEmpty());
        // The last broadcast the app sent carries the photo upload action, spelled as the app
        // spells it.
        assertEquals("com.ralretec.microcmapus.uploadphotos", shadowOf(viewer.getApplication()).getBroadcastIntents()
                .get(shadowOf(viewer.getApplication()).getBroadcastIntents().size() - 1).getAction());
    }

    /** Long-presses the picture shown and chooses 删除图片. */
    static void deleteShown(ShowWebImageActivity viewer) {
        // The page to delete is whichever one the view pager shows now.
        int shown = ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.web_image_viewpager)).getCurrentItem();
        // Waits until the shown page's view exists before long-pressing it.
        TestEnv.idleUntil(() -> viewer.pages[shown] != null);
        viewer.pages[shown].performLongClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_menuList);
        assertEquals("删除图片", items.getAdapter().getItem(1));
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
    }

    /** The grid of the photo wall in the data tab of a home page, or null. */
    static GridView wall(ListView data) {
        // The loop stops at once if the list has no adapter yet, and returns the first row's grid
        // that already has an adapter.
        for (int i = 0; data.getAdapter() != null && i < data.getAdapter().getCount(); i++) {
            View grid = data.getAdapter().getView(i, null, data).findViewById(R.id.grid_view);
            if (grid instanceof GridView && ((GridView) grid).getAdapter() != null) {
                return (GridView) grid;
            }
        }
        return null;
    }

    /** The nationwide feed of the find tab, once it shows posts. */
    static ListView feed(MainTabActivity main) {
        HomeTabs.tab(main, R.id.layout_find, FindTabFragment.class);
        main.findViewById(R.id.btn_nationwide).performClick();
        // This is the tag FragmentPagerAdapter gives the fragment of page 0 in the pager with this
        // view id.
        String tag = "android:switcher:" + R.id.layout_find_content + ":0";
        TestEnv.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        ListView list = ((PullToRefreshListView) main.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.list_find_info)).getRefreshableView();
        // Waits until the known post is in the list, so callers get a feed that already holds
        // rows.
        TestEnv.idleUntil(() -> row(list, "今天食堂的红烧肉不错") != null);
        return list;
    }

    /** The row of the feed list that shows this text, or null. */
    static View row(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View content = row.findViewById(R.id.text_find_info_content);
            // Matches on the whole content text, so a post whose text only contains the search
            // text is not returned.
            if (content instanceof TextView && text.equals(((TextView) content).getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
