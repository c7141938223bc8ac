/*
 * Exercises the campus activities module opened as campus app 6701. It covers the list, an
 * activity's page, applying twice, the share popup, editing the profile from the apply screen,
 * pull to refresh, praise toggling and picking a gallery picture for cropping. openActivity and
 * submitApplication are shared steps. submitApplication returns the result dialog's message, so
 * one call serves both the first and the repeated application. State changes are checked in the
 * stub server's store through TestEnv.store.
 */
package com.ralretec.microcampus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.ralretec.microcampus.MediaStoreProvider;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.me.UserInfoActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** J38: the campus activities, an activity's page, applying, praise and the share popup. */
@RunWith(RobolectricTestRunner.class)
public class CampusActivityTest {

    /**
     * Clicks the list row whose ActivityItem title matches, then follows the page that the click
     * starts.
     */
    static WebNewViewActivity openActivity(ActivityNewActivity list, String title) {
        CampusApps.clickRow(list.listView.getRefreshableView(), item -> ((ActivityItem) item).getArticleTitle().equals(title));
        return TestEnv.follow(list, WebNewViewActivity.class);
    }

    static String submitApplication(WebNewViewActivity page) {
        // The action bar button on the page starts the apply screen.
        page.findViewById(R.id.actionbar_action_view).performClick();
        ActivityApplyActivity apply = TestEnv.follow(page, ActivityApplyActivity.class);
        apply.findViewById(R.id.button_activity_submit).performClick();
        // The application result arrives as an alert dialog after the server answers, so the test
        // idles until one is showing.
        TestEnv.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // After the positive button, the apply screen is expected to finish; the next line waits
        // for that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.idleUntil(apply::isFinishing);
        // Clears Robolectric's record of the latest dialog. Without this, a second call would find
        // this dialog still recorded and could read a stale message.
        ShadowAlertDialog.reset();
        return message;
    }

    @Test
    public void applyingJoinsOnceAndTheShareSheetSharesTheActivity() throws IOException {
        ActivityNewActivity list = TestEnv.openCampusApp("6701", ActivityNewActivity.class);
        TestEnv.idleUntil(() -> list.listAdapter != null);
        // The store starts with three activities. The refresh test relies on that count when it
        // expects four.
        assertEquals(3, list.listAdapter.getCount());
        WebNewViewActivity page = openActivity(list, "读书月征文");
        assertTrue(CampusApps.loadedPage(page.webView).contains("以书为友，征文比赛"));

        assertEquals("恭喜你！你已报名成功", submitApplication(page));
        // One successful application leaves joinNum of article 2 at 9 in the store.
        assertEquals(9, TestEnv.store().find("campus_activities", "articleId", 2).getIntValue("joinNum"));
        assertEquals("你已经报过名了", submitApplication(page));

        page.findViewById(R.id.share_ll).performClick();
        // The popup is taken from the application's shadow, which records the latest popup window.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.wechat_rl).performClick();
        // Choosing WeChat dismisses the sheet and starts an intent that wraps the share intent in
        // EXTRA_INTENT.
        assertFalse(sheet.isShowing());
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我在校园助手里参加了[读书月征文]校园活动，推荐你参加，赶快到应用市场下载“校园助手”试试吧。",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The apply screen's edit button opens the profile editor, and the name edited there is shown on return. */
    @Test
    public void theApplyScreenShowsTheProfileEditedFromIt() throws IOException {
        ActivityNewActivity list = TestEnv.openCampusApp("6701", ActivityNewActivity.class);
        TestEnv.idleUntil(() -> list.listAdapter != null);
        WebNewViewActivity page = openActivity(list, "读书月征文");
        page.findViewById(R.id.actionbar_action_view).performClick();
        ActivityApplyActivity apply = TestEnv.follow(page, ActivityApplyActivity.class);
        TextView name = (TextView) apply.findViewById(R.id.text_activity_name);
        assertEquals("张三", name.getText().toString());

        apply.findViewById(R.id.button_edit_user_info).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The profile editor is started for a result with request code 1.
        assertEquals(1, edit.requestCode);
        UserInfoActivity editor = Robolectric.buildActivity(UserInfoActivity.class, edit.intent).setup().get();
        // Waits until the editor has loaded the school before finishing it.
        TestEnv.idleUntil(() -> ((TextView) editor.findViewById(R.id.user_info_school)).getText().length() > 0);
        UserPreferences.getInstance().setUserName("赵六"); // as the editor keeps a new name
        editor.finish();
        // Delivering the editor's own result code and intent back makes the apply screen show the
        // name now kept in UserPreferences.
        shadowOf(apply).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("赵六", name.getText().toString());
    }

    /** A refresh puts new activities first; one whose application has not opened says so; praise toggles. */
    @Test
    public void refreshPutsNewOnesFirstAndPraiseToggles() throws IOException {
        ActivityNewActivity list = TestEnv.openCampusApp("6701", ActivityNewActivity.class);
        TestEnv.idleUntil(() -> list.listAdapter != null);
        // The inserted article 5 must come first after the refresh, ahead of 春季运动会, which moves to
        // second place.
        JSONObject posted = JSONObject.parseObject("{\"articleId\": 5, \"campusCode\": \"0101082\", \"articleTitle\": \"社团招新\","
                + " \"activityStatus\": \"2\", \"activityType\": \"校园活动\"}");
        TestEnv.store().insert("campus_activities", posted);
        // Pull to refresh reloads from the store, so the list grows from three to four.
        TestEnv.pullDown(list.listView);
        TestEnv.idleUntil(() -> list.listAdapter.getCount() == 4);
        assertEquals("社团招新", list.listAdapter.getData().get(0).getArticleTitle());
        assertEquals("春季运动会", list.listAdapter.getData().get(1).getArticleTitle());

        WebNewViewActivity page = openActivity(list, "春季运动会");
        page.findViewById(R.id.actionbar_action_view).performClick();
        // Applying to 春季运动会 is refused with a toast, and no apply screen starts.
        assertEquals("报名还未开始", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.prais_ll).performClick();
        // Praise is counted in the server's store. The view shows 3 after the first tap, and the
        // second tap takes it back to 2.
        TestEnv.idleUntil(() -> "3".equals(page.praiseNumView.getText().toString()));
        assertEquals("赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, TestEnv.store().find("campus_activities", "articleId", 3).getIntValue("praiseCount"));
        page.findViewById(R.id.prais_ll).performClick();
        TestEnv.idleUntil(() -> "2".equals(page.praiseNumView.getText().toString()));
        assertEquals(2, TestEnv.store().find("campus_activities", "articleId", 3).getIntValue("praiseCount"));
    }

    /** A picture the page asks for, picked from the gallery, goes to cropping as its file. */
    @Test
    public void aPictureFromTheGalleryIsCroppedFromItsFile() throws Exception {
        // Installs the media store provider and adds one 60 by 40 photo under DCIM/Camera. The
        // picked URI with id 1 is expected to refer to it.
        MediaStoreProvider.install();
        String photo = MediaStoreProvider.addPhoto(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "Camera", "p1.jpg", 60, 40);
        ActivityNewActivity list = TestEnv.openCampusApp("6701", ActivityNewActivity.class);
        TestEnv.idleUntil(() -> list.listAdapter != null);
        WebNewViewActivity page = openActivity(list, "读书月征文");

        ShadowActivity.IntentForResult pick = CampusApps.choosePicture(page, page.webView);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        // The gallery result leads to a crop request with code 3. Its src_file_path extra carries
        // the picked photo's file path.
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(photo, crop.intent.getStringExtra("src_file_path"));
    }
}
