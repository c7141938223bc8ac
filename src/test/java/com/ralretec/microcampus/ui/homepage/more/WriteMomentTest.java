/*
 * Robolectric tests drive the moment writer from the main tab, through the photo picker, the
 * multi-image preview, a camera shot and its rotation, and the label picker, to the upload. They
 * then check the fake server's store and the find feed. mediaStore seeds photos into a Camera
 * album, and choose opens the picker and taps grid positions. follow records each started
 * activity's intent in STARTED so that deliver can later hand that activity's result back to its
 * caller. For any activity, follow must therefore come before deliver.
 */
package com.ralretec.microcampus.ui.homepage.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.MediaStoreProvider;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.AddLabelActivity;
import com.ralretec.microcampus.ui.homepage.find.AddPhotoActivity;
import com.ralretec.microcampus.ui.homepage.find.PersonalHomePageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralretec.microcampus.ui.homepage.find.FindFeedTest;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.ImageCaptureHelper;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** J13: a moment written with photos from the media store, previewed, a photo taken and turned, a label, sent and shown in the feed. */
@RunWith(RobolectricTestRunner.class)
public class WriteMomentTest {

    @Test
    public void momentWithChosenPhotosATurnedShotAndALabelIsUploadedAndShownInTheFeed() throws Exception {
        // Each test begins logged in on the main tab, with a fresh store.
        MainTabActivity main = TestEnv.login();
        mediaStore("a.jpg", "b.jpg", "c.jpg");

        // the publish menu's picture button: the picker at once, two of the album's three photos
        main.findViewById(R.id.image_more).performClick();
        // The picture button opens the writer and the picker at once, with no separate tap on the
        // picture icon.
        main.findViewById(R.id.btn_picture).performClick();
        // The intent is only peeked, so it stays queued for TestEnv.follow; it is kept to return
        // the writer's result to the main tab at the end.
        Intent writeIntent = shadowOf(main).peekNextStartedActivity();
        // The writer comes from TestEnv.follow, not this class's follow, so it is never in STARTED
        // and its result goes back by hand at the end.
        WriteMomentActivity write = TestEnv.follow(main, WriteMomentActivity.class);
        // Positions 0 and 2 choose the first and third of the three photos.
        ImageChooseActivity choose = choose(write, 0, 2);
        choose.findViewById(R.id.bottom).performClick();
        deliver(write, choose);
        // The chosen files reach the grid asynchronously, so the test waits for the count rather
        // than asserting straight after the result.
        TestEnv.idleUntil(() -> write.imageAdapter.getShareImageCount() == 2);

        // the preview deletes the first one
        write.imageGrid.performItemClick(null, 0, 0);
        MultiImagePreviewActivity preview = follow(write, MultiImagePreviewActivity.class);
        // The title is position over total: the tapped first photo of two gives "1/2".
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.actionbar_title)).getText().toString());
        // The second file is captured before the delete, so the test can check that only it
        // survives.
        String kept = write.imageAdapter.getShareImageFileList().get(1);
        preview.findViewById(R.id.actionbar_action_view).performClick();
        // Back finishes the preview with its result set, which deliver requires.
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        deliver(write, preview);
        assertEquals(Arrays.asList(kept), write.imageAdapter.getShareImageFileList());

        // a shot of the camera, turned right before it joins
        write.findViewById(R.id.camera_iv).performClick();
        // Unlike peek, this takes the camera intent off the queue; it then serves as the request
        // whose result is received.
        Intent shot = shadowOf(write).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // This writes the file the camera would have saved, 80 by 40, at the path
        // ImageCaptureHelper handed out.
        MediaStoreProvider.writeJpeg(new File(ImageCaptureHelper.getImagePath()), 80, 40);
        // An OK result with an empty intent is enough: the writer reads the shot from the known
        // path and opens the rotator.
        shadowOf(write).receiveResult(shot, Activity.RESULT_OK, new Intent());
        RotatingActivity rotate = follow(write, RotatingActivity.class);
        // The bitmap loads in the background, so turning before it exists would have nothing to
        // turn.
        TestEnv.idleUntil(() -> rotate.currentBitmap != null);
        rotate.findViewById(R.id.button_rotating_turn_right).performClick();
        rotate.findViewById(R.id.button_rotating_sure).performClick();
        // Saving the turned image finishes the rotator only after idling, so deliver would fail
        // without this wait.
        TestEnv.idleUntil(() -> rotate.isFinishing());
        deliver(write, rotate);
        // The kept photo plus the shot gives two.
        assertEquals(2, write.imageAdapter.getShareImageCount());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills in only the width and height and builds no
        // bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(write.imageAdapter.getShareImageFileList().get(1), size);
        // One right turn swaps the sides: the 80 by 40 shot becomes 40 wide and 80 high.
        assertEquals("40x80", size.outWidth + "x" + size.outHeight);

        // a hot label, the text, and send: the server keeps it, the find tab shows it on top
        write.findViewById(R.id.add_label_rl).performClick();
        AddLabelActivity labels = follow(write, AddLabelActivity.class);
        // Hot labels come from the server, so their row stays hidden until they load.
        TestEnv.idleUntil(() -> labels.findViewById(R.id.hot_ll).getVisibility() == View.VISIBLE);
        // This is the third label of the first row of hot labels.
        View food = ((ViewGroup) ((ViewGroup) labels.findViewById(R.id.hotly_label)).getChildAt(0)).getChildAt(2);
        assertEquals("美食", ((TextView) food).getText().toString());
        food.performClick();
        deliver(write, labels);
        ((EditText) write.findViewById(R.id.edit)).setText("猫咪晒太阳");
        write.findViewById(R.id.actionbar_action_view).performClick();
        TestEnv.idleUntil(() -> write.isFinishing());
        // The post is found by its text, not by its position in the table.
        JSONObject post = TestEnv.store().where("find_posts", p -> "猫咪晒太阳".equals(p.getString("content"))).get(0);
        // The post stores the chosen hot label as the single id 3.
        assertEquals("[3]", post.getJSONArray("labels").toJSONString());
        assertEquals(2, post.getJSONArray("images").size());
        // The writer's result reaches the main tab through the intent peeked at the start, which
        // makes the feed reload.
        shadowOf(main).receiveResult(writeIntent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        ListView feed = FindFeedTest.feed(main, 0);
        // The new post is the top row once the reload lands.
        TestEnv.idleUntil(() -> "猫咪晒太阳".equals(FindFeedTest.rows(feed).get(0)));
        View row = FindFeedTest.row(feed, 0);
        // The feed wraps the label name in # marks.
        assertEquals("#美食#", ((TextView) row.findViewById(R.id.label_text)).getText().toString());
        GridView images = (GridView) row.findViewById(R.id.grid_find_info_image);
        assertEquals(2, images.getAdapter().getCount());
    }

    @Test
    public void emptyOrOverlongMomentsAreRefusedAndNinePhotosAreTheMost() throws Exception {
        MainTabActivity main = TestEnv.login();
        // Ten photos are one more than the limit.
        mediaStore("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg", "7.jpg", "8.jpg", "9.jpg", "10.jpg");
        main.findViewById(R.id.image_more).performClick();
        // The text button opens the writer without the picker.
        main.findViewById(R.id.btn_write_talk).performClick();
        WriteMomentActivity write = TestEnv.follow(main, WriteMomentActivity.class);
        EditText text = (EditText) write.findViewById(R.id.edit);
        // 141 characters is one over the 140 limit.
        char[] tooLong = new char[141];
        Arrays.fill(tooLong, '好');
        for (String typed : new String[] {"", "   ", new String(tooLong)}) {
            text.setText(typed);
            write.findViewById(R.id.actionbar_action_view).performClick();
            // The empty and the blank text both get the ask-for-content toast, so blank text
            // counts as empty; only the 141-character text gets the length toast.
            assertEquals(typed.length() > 140 ? "分享字数不能超过140哦" : "请分享文字或图片", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(write.isFinishing());
        // No refused send added a post: the table stays at 12 rows.
        assertEquals(12, TestEnv.store().table("find_posts").size());

        // the picker takes nine, refusing the tenth; then neither picker nor camera opens
        write.findViewById(R.id.picture_iv).performClick();
        // The tenth tap comes after nine are chosen and is refused with the toast below.
        ImageChooseActivity choose = choose(write, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("图片张数已经达到最大上限.", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.bottom).performClick();
        deliver(write, choose);
        TestEnv.idleUntil(() -> write.imageAdapter.getShareImageCount() == 9);
        for (int button : new int[] {R.id.picture_iv, R.id.camera_iv}) {
            // Resetting first means each check sees the toast from this button, not one left from
            // before.
            ShadowToast.reset();
            write.findViewById(button).performClick();
            assertEquals("你所选择的图片数已达上限", ShadowToast.getTextOfLatestToast());
            // Null means neither button queued any activity once nine photos are in.
            assertEquals(null, shadowOf(write).getNextStartedActivity());
        }
    }

    @Test
    public void photosAddedOnMyHomePageGoToItsPhotoWall() throws Exception {
        MainTabActivity main = TestEnv.login();
        mediaStore("a.jpg", "b.jpg", "c.jpg");
        ListView feed = FindFeedTest.feed(main, 0);
        // The avatar of the post with that text opens its author's home page; as the test title
        // says, this is the logged-in user's own page.
        FindFeedTest.row(feed, FindFeedTest.rows(feed).indexOf("终于考完了！")).findViewById(R.id.image_find_info_avatar).performClick();
        PersonalHomePageActivity home = TestEnv.follow(main, PersonalHomePageActivity.class);
        home.findViewById(R.id.data_text).performClick();
        ListView page = ((PullToRefreshListView) home.findViewById(R.id.list_dynamic)).getRefreshableView();
        // Rows load asynchronously; a count above the headers means the first data row exists.
        TestEnv.idleUntil(() -> page.getAdapter().getCount() > page.getHeaderViewsCount());
        // getView with no view to reuse builds a fresh first data row, whose add button opens the
        // photo adder.
        page.getAdapter().getView(page.getHeaderViewsCount(), null, page).findViewById(R.id.add_btn).performClick();
        AddPhotoActivity add = follow(home, AddPhotoActivity.class);

        add.findViewById(R.id.picture_iv).performClick();
        ImageChooseActivity choose = choose(add, 0, 2);
        choose.findViewById(R.id.bottom).performClick();
        deliver(add, choose);
        // The chosen-image grid stays hidden until the picker's result has been applied.
        TestEnv.idleUntil(() -> add.findViewById(R.id.grid_choosed_image).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.actionbar_action_view).performClick();
        TestEnv.idleUntil(() -> add.isFinishing());
        // Both photos are stored under user 10001.
        assertEquals(2, TestEnv.store().where("find_photos", p -> p.getLongValue("userId") == 10001).size());
        // the wall reloads on the upload's broadcast: two photos and the "more" cell
        TestEnv.idleUntil(() -> ((GridView) page.getAdapter().getView(page.getHeaderViewsCount(), null, page)
                .findViewById(R.id.grid_view)).getAdapter() != null);
        // A fresh row is built again, because rows drawn earlier hold the old grid.
        GridView wall = (GridView) page.getAdapter().getView(page.getHeaderViewsCount(), null, page).findViewById(R.id.grid_view);
        assertEquals(3, wall.getAdapter().getCount());
    }

    @Test
    public void deselectingEveryPhotoClearsTheCount() throws Exception {
        MainTabActivity main = TestEnv.login();
        mediaStore("a.jpg");
        main.findViewById(R.id.image_more).performClick();
        main.findViewById(R.id.btn_picture).performClick();
        WriteMomentActivity write = TestEnv.follow(main, WriteMomentActivity.class);
        ImageChooseActivity choose = choose(write, 0);
        TextView count = (TextView) choose.findViewById(R.id.text_count);
        // One chosen photo shows as "(1)".
        assertEquals("(1)", count.getText().toString());
        GridView photos = (GridView) choose.findViewById(R.id.grid_image_choose);
        // Tapping the chosen photo again deselects it.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.image_pic).performClick();
        // With nothing chosen the count is blank, not "(0)".
        assertEquals("", count.getText().toString());
    }

    /** Installs a media store whose Camera album holds photos of those names, and an SD card. */
    static File mediaStore(String... names) throws Exception {
        // Mounted storage is needed for the app to read the SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreProvider.install();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        for (String name : names) {
            // Every photo is 60 by 40, in the album named Camera under DCIM/Camera.
            MediaStoreProvider.addPhoto(camera, "Camera", name, 60, 40);
        }
        return camera;
    }

    /** The picker that caller started, once it shows its album, with the photos at positions tapped. */
    static ImageChooseActivity choose(Activity caller, int... positions) {
        ImageChooseActivity choose = follow(caller, ImageChooseActivity.class);
        GridView photos = (GridView) choose.findViewById(R.id.grid_image_choose);
        // The album loads asynchronously and the grid gets its adapter only then, so taps wait for
        // at least one photo.
        TestEnv.idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() > 0);
        for (int position : positions) {
            // Each tap goes to the image of a freshly built cell, so no recycled view is needed.
            photos.getAdapter().getView(position, null, photos).findViewById(R.id.image_pic).performClick();
        }
        return choose;
    }

    /**
     * Maps each activity started through follow to its starting intent; follow adds entries and
     * deliver removes them. It is static, so entries are shared across every test in the class.
     */
    private static final Map<Activity, Intent> STARTED = new HashMap<Activity, Intent>();

    /** The activity that caller started last, built and shown (remembered for deliver). */
    static <T extends Activity> T follow(Activity caller, Class<T> type) {
        // Peeking leaves the intent queued for TestEnv.follow, which builds the activity from it.
        Intent intent = shadowOf(caller).peekNextStartedActivity();
        T started = TestEnv.follow(caller, type);
        STARTED.put(started, intent);
        return started;
    }

    /** Hands the result that the finished activity set to the activity that started it. */
    static void deliver(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        // The stored intent is the request the caller sees, paired with the code and data the
        // finished activity set.
        shadowOf(caller).receiveResult(STARTED.remove(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
