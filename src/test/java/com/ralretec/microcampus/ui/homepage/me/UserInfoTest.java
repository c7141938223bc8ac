/*
 * Tests the me tab and the profile screen. The avatar flow picks a local photo, crops it to 200 by
 * 200 and uploads it as the user's logo. Text, gender and constellation edits are stored in the
 * server's user record and shown again after a reload, a new name is also written into the user's
 * locally cached posts, and name and signature length rules are checked. Robolectric records
 * started screens instead of launching them, so each test takes the started intent, builds the
 * editor from it and hands its result back with receiveResult, and the edit helper does this for
 * text rows.
 */
package com.ralretec.microcampus.ui.homepage.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.FindFeedTest;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.CropImageActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.SettingClassesActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.SettingFacultyActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.SettingNameActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.SettingSignatureActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.WheelViewActivity;
import com.ralretec.microcampus.ui.tutor.FindTutorPrivateLetterActivity;
import com.ralretec.microcampus.view.CropImageView;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Uploads;

/** J14 the me tab and the profile with a new avatar, J15 editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void meTabShowsServerProfileAndNewAvatarIsCroppedAndUploaded() throws Exception {
        MainTabActivity main = TestEnv.login();
        UserInfoFragment me = MeSteps.meTab(main);
        // points and sign-in days are the user's point records on the server
        assertTrue(TestEnv.texts(me.getView()).containsAll(java.util.Arrays.asList("张三", "积分 130", "签到 6天")));
        me.getView().findViewById(R.id.layout_private_letter).performClick();
        // The private letter entry opens the letter screen.
        TestEnv.follow(main, FindTutorPrivateLetterActivity.class);

        UserInfoActivity profile = MeSteps.profile(main);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        profile.findViewById(R.id.layout_avatar).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button_local_photo).performClick();
        // The local-photo button starts a pick intent, and the test answers that intent itself.
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(profile.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400 by 300 PNG stands in for the picked photo, and because it is not square the
            // saved crop size is not just the source size.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result hands back the photo's file URI, and the profile reacts by starting the
        // crop screen.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent cropping = shadowOf(profile).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        // The test rotates and saves only once the crop view has at least one crop box.
        TestEnv.idleUntil(() -> ((CropImageView) crop.findViewById(R.id.crop_image)).cropBoxes.size() > 0);
        crop.findViewById(R.id.crop_rotate_right).performClick();
        // The clock is moved on so the rotation can finish before saving.
        TestEnv.advance(500);
        crop.findViewById(R.id.crop_save).performClick();
        TestEnv.idleUntil(crop::isFinishing);
        Intent cropped = shadowOf(crop).getResultIntent();
        Bitmap saved = BitmapFactory.decodeFile(cropped.getStringExtra("output_file_path"));
        // The saved crop is 200 by 200, even though the source was 400 by 300.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());

        // The crop result goes back to the profile, which then uploads it.
        shadowOf(profile).receiveResult(cropping, Activity.RESULT_OK, cropped);
        // A non-empty stored photo URL marks the end of the upload.
        TestEnv.idleUntil(() -> !UserPreferences.getInstance().getUserPhotoUrl().isEmpty());
        // the uploaded crop became the user's logo on the server
        String logo = TestEnv.store().find("users", "id", 10001).getString("logo");
        assertEquals(logo, UserPreferences.getInstance().getUserPhotoUrl());
        // The uploaded file is looked up by the part of the logo URL after its last slash, so a
        // URL ending in "/a.png" looks up "a.png", and its byte count must equal the crop file's.
        assertEquals(new File(cropped.getStringExtra("output_file_path")).length(),
                Uploads.FILES.get(logo.substring(logo.lastIndexOf('/') + 1)).length);
    }

    @Test
    public void profileEditsAreSavedOnServerAndShownAfterReload() throws Exception {
        UserInfoActivity profile = MeSteps.profile(TestEnv.login());

        edit(profile, R.id.layout_name, SettingNameActivity.class, R.id.editview_name, "赵六");
        edit(profile, R.id.layout_signature, SettingSignatureActivity.class, R.id.editview_signature, "好好学习");
        // The faculty and classes editors use the same input id as the name editor.
        edit(profile, R.id.layout_faculty, SettingFacultyActivity.class, R.id.editview_name, "理学院");
        edit(profile, R.id.layout_classes, SettingClassesActivity.class, R.id.editview_name, "数学1401");
        profile.findViewById(R.id.layout_gender).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.button_girl).performClick();
        // The girl button in the gender popup stores "girl" as the sex of the server's user.
        TestEnv.idleUntil(() -> "girl".equals(TestEnv.store().find("users", "id", 10001).getString("sex")));
        // the constellation wheel, dragged up from the middle row it starts on
        profile.findViewById(R.id.layout_constellation).performClick();
        Intent wheelIntent = shadowOf(profile).getNextStartedActivity();
        WheelViewActivity wheel = Robolectric.buildActivity(WheelViewActivity.class, wheelIntent).setup().get();
        View drag = wheel.findViewById(R.id.wheel_date);
        // The drag goes down at y 200, moves up 10 pixels every 100 ms through 190 to 150, and
        // lifts at 150 after 600 ms, 50 pixels upward in all.
        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 5; i++) {
            drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50, 200 - 10 * i, 0));
        }
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, 150, 0));
        // The clock is moved on so the wheel settles on a row before confirming.
        TestEnv.advance(2000);
        wheel.findViewById(R.id.button_sure).performClick();
        String picked = shadowOf(wheel).getResultIntent().getStringExtra("key");
        assertFalse("双子".equals(picked)); // the middle row it started on
        shadowOf(profile).receiveResult(wheelIntent, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
        // The picked constellation is saved on the server.
        TestEnv.idleUntil(() -> picked.equals(TestEnv.store().find("users", "id", 10001).getString("constellation")));

        // reloaded without the profile kept on the phone: all from the server
        AppPreferences.getInstance().setExternalInformation("user_data10001", "");
        UserInfoActivity reloaded = Robolectric.buildActivity(UserInfoActivity.class, new Intent()).setup().get();
        TestEnv.idleUntil(() -> text(reloaded, R.id.user_info_constellation).equals(picked));
        // The stored "girl" shows as the character for female.
        assertTrue(TestEnv.texts(reloaded.findViewById(R.id.user_info_activity))
                .containsAll(java.util.Arrays.asList("赵六", "女", "好好学习", "理学院", "数学1401")));
    }

    @Test
    public void aNewNameIsKeptInTheUsersCachedPosts() throws Exception {
        MainTabActivity main = TestEnv.login();
        // The feed is loaded first, so the user's posts are cached in the local database.
        FindFeedTest.feed(main, 0);
        UserInfoActivity profile = MeSteps.profile(main);
        edit(profile, R.id.layout_name, SettingNameActivity.class, R.id.editview_name, "赵六");
        try (Cursor posts = DAOManager.getInstance().getFindInfoDAO(profile).getReadableDatabase()
                .rawQuery("select name from finds where userId = 10001", null)) {
            // At least one row is required, so the loop below cannot pass with nothing checked.
            assertTrue(posts.getCount() > 0);
            while (posts.moveToNext()) {
                assertEquals("赵六", posts.getString(0));
            }
        }
    }

    @Test
    public void emptyOrTooLongNameIsRefused() {
        // The editor starts with the current name passed as an extra.
        Intent intent = new Intent().putExtra("name", "张三");
        SettingNameActivity name = Robolectric.buildActivity(SettingNameActivity.class, intent).setup().get();
        ((EditText) name.findViewById(R.id.editview_name)).setText("   ");
        name.findViewById(R.id.actionbar_action_view).performClick();
        assertEquals("值不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.editview_name)).setText("一二三四五六七八九");
        name.findViewById(R.id.actionbar_action_view).performClick();
        assertEquals("字符长度达到上限", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
    }

    @Test
    public void signatureCountsWideCharactersTwice() {
        SettingSignatureActivity signature = Robolectric.buildActivity(SettingSignatureActivity.class, new Intent()).setup().get();
        EditText input = (EditText) signature.findViewById(R.id.editview_signature);
        input.setText("abcdefghijklmnopqrstuvwxyz");
        // Each Latin letter counts once, which gives 26 of 50.
        assertEquals("26/50", text(signature, R.id.text_view_limit));
        input.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六");
        // These 26 wide characters count twice each, so 52 against the limit of 50 shows as -2.
        assertEquals("-2", text(signature, R.id.text_view_limit));
        // Saving a signature over the limit is refused, and the editor stays open.
        signature.findViewById(R.id.actionbar_action_view).performClick();
        assertEquals("字数超过上限", ShadowToast.getTextOfLatestToast());
        assertFalse(signature.isFinishing());
    }

    /** Opens the editor of a profile row, types text, confirms and hands its result back; waits for the server's answer. */
    private static void edit(UserInfoActivity profile, int row, Class<? extends Activity> screen, int input, String text) {
        profile.findViewById(row).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        // The editor is built from the intent the profile recorded.
        Activity editor = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) editor.findViewById(input)).setText(text);
        editor.findViewById(R.id.actionbar_action_view).performClick();
        // The editor's result is handed back by hand, just as the screen would return it.
        shadowOf(profile).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The edit is complete once the profile shows the new text, after the server has answered.
        TestEnv.idleUntil(() -> TestEnv.texts(profile.findViewById(R.id.user_info_activity)).contains(text));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
