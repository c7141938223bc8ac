package com.ralretec.microcampus.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** J38: the campus activities, an activity's page, applying, praise and the share popup. */
@RunWith(RobolectricTestRunner.class)
public class CampusActivityTest {

    static WebNewViewActivity openActivity(ActivityNewActivity list, String title) {
        CampusApps.clickRow(list.listView.getRefreshableView(), item -> ((ActivityItem) item).getArticleTitle().equals(title));
        return TestEnv.follow(list, WebNewViewActivity.class);
    }

    static String submitApplication(WebNewViewActivity page) {
        page.findViewById(R.id.actionbar_action_view).performClick();
        ActivityApplyActivity apply = TestEnv.follow(page, ActivityApplyActivity.class);
        apply.findViewById(R.id.button_activity_submit).performClick();
        TestEnv.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.idleUntil(apply::isFinishing);
        ShadowAlertDialog.reset();
        return message;
    }

    @Test
    public void applyingJoinsOnceAndTheShareSheetSharesTheActivity() throws IOException {
        ActivityNewActivity list = TestEnv.openCampusApp("6701", ActivityNewActivity.class);
        TestEnv.idleUntil(() -> list.listAdapter != null);
        assertEquals(3, list.listAdapter.getCount());
        WebNewViewActivity page = openActivity(list, "读书月征文");
        assertTrue(CampusApps.loadedPage(page.webView).contains("以书为友，征文比赛"));

        assertEquals("恭喜你！你已报名成功", submitApplication(page));
        assertEquals(9, TestEnv.store().find("campus_activities", "articleId", 2).getIntValue("joinNum"));
        assertEquals("你已经报过名了", submitApplication(page));

        page.findViewById(R.id.share_ll).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.wechat_rl).performClick();
        assertFalse(sheet.isShowing());
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我在校园助手里参加了[读书月征文]校园活动，推荐你参加，赶快到应用市场下载“校园助手”试试吧。",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A refresh puts new activities first; one whose application has not opened says so; praise toggles. */
    @Test
    public void refreshPutsNewOnesFirstAndPraiseToggles() throws IOException {
        ActivityNewActivity list = TestEnv.openCampusApp("6701", ActivityNewActivity.class);
        TestEnv.idleUntil(() -> list.listAdapter != null);
        JSONObject posted = JSONObject.parseObject("{\"articleId\": 5, \"campusCode\": \"0101082\", \"articleTitle\": \"社团招新\","
                + " \"activityStatus\": \"2\", \"activityType\": \"校园活动\"}");
        TestEnv.store().insert("campus_activities", posted);
        TestEnv.pullDown(list.listView);
        TestEnv.idleUntil(() -> list.listAdapter.getCount() == 4);
        assertEquals("社团招新", list.listAdapter.getData().get(0).getArticleTitle());
        assertEquals("春季运动会", list.listAdapter.getData().get(1).getArticleTitle());

        WebNewViewActivity page = openActivity(list, "春季运动会");
        page.findViewById(R.id.actionbar_action_view).performClick();
        assertEquals("报名还未开始", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.prais_ll).performClick();
        TestEnv.idleUntil(() -> "3".equals(page.praiseNumView.getText().toString()));
        assertEquals("赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, TestEnv.store().find("campus_activities", "articleId", 3).getIntValue("praiseCount"));
        page.findViewById(R.id.prais_ll).performClick();
        TestEnv.idleUntil(() -> "2".equals(page.praiseNumView.getText().toString()));
        assertEquals(2, TestEnv.store().find("campus_activities", "articleId", 3).getIntValue("praiseCount"));
    }
}
