/*
 * Drives the publish form reached from the tutor list. It first checks the form's validation
 * toasts in the order they fire and the subject chooser's limit of three. It then publishes, which
 * leads to my publishes, and edits and stops a post. Results are checked against the "tutors"
 * records of TestEnv.store. The helpers fill all four text fields and run the chooser. The
 * chooser's and the detail's results are handed back by hand with receiveResult, using the intent
 * that was captured before follow.
 */
package com.ralretec.microcampus.ui.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J20: publish a tutor post (its form checks, the subject chooser), my publishes, edit and stop it. */
@RunWith(RobolectricTestRunner.class)
public class PublishTutorTest {

    @Test
    public void publishShowsInMyPublishesAndCanBeEdited() throws Exception {
        FindTutorActivity tutors = TutorScreens.openFromCampusTab();
        tutors.findViewById(R.id.publish_tutor_btn).performClick();
        PublicTutorActivity form = TestEnv.follow(tutors, PublicTutorActivity.class);
        assertTrue(((CheckBox) form.findViewById(R.id.checkbox)).isChecked()); // 面议, as it is sent
        form.findViewById(R.id.checkbox).performClick(); // a fixed price
        // chooseSubjects takes the first match in level order, which here resolves to 初中物理 and
        // 高中化学.
        chooseSubjects(form, "物理", "化学");
        assertEquals("初中物理,高中化学", FindTutorTest.text(form, R.id.adept_subject_title));
        fill(form, "初中数理化一对一", "80", "13800138000", "周末");
        form.findViewById(R.id.publish_btn).performClick();

        TutorMyPublishActivity mine = TestEnv.await(form, TutorMyPublishActivity.class);
        TestEnv.idleUntil(() -> mine.adapter.getCount() == 1);
        JSONObject post = TestEnv.store().find("tutors", "title", "初中数理化一对一");
        // The chosen subjects are stored as ids in the order they were picked.
        assertEquals("[202,303]", post.getJSONArray("subjectIds").toJSONString());

        mine.listView.getRefreshableView().performItemClick(null, 1, 1);
        TutorMyPublishDetailActivity detail = TestEnv.follow(mine, TutorMyPublishDetailActivity.class);
        assertEquals("初中物理,高中化学", FindTutorTest.text(detail, R.id.adept_cource_tv));
        assertEquals("80元/小时", FindTutorTest.text(detail, R.id.expect_money_tv));
        detail.findViewById(R.id.replay_publish).performClick();
        PublicTutorActivity edit = TestEnv.follow(detail, PublicTutorActivity.class);
        assertEquals("13800138000", ((EditText) edit.findViewById(R.id.edit_phone)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("初中数理化一对一辅导");
        edit.findViewById(R.id.checkbox).performClick(); // one tap makes the fixed-price offer negotiable
        edit.findViewById(R.id.publish_btn).performClick();
        // post is read before the edit and polled after it, so the store must update that same
        // object in place for this wait to end.
        TestEnv.idleUntil(() -> "初中数理化一对一辅导".equals(post.getString("title")));
        assertEquals(1, post.getIntValue("negotiable"));
        // Still one post by user 5001, so the edit updated the existing post rather than adding
        // another.
        assertEquals(1, TestEnv.store().where("tutors", t -> t.getLongValue("chatId") == 5001).size());
    }

    @Test
    public void formChecksChooserLimitAndStopPublishing() throws Exception {
        FindTutorActivity tutors = TutorScreens.openFromCampusTab();
        tutors.findViewById(R.id.publish_tutor_btn).performClick();
        PublicTutorActivity form = TestEnv.follow(tutors, PublicTutorActivity.class);
        // With every field empty, the title check fires first.
        assertEquals("标题不能为空", publish(form));
        fill(form, "找家教", "", "", "");
        // "找家教" has three characters, below the six required.
        assertEquals("标题至少6个字", publish(form));
        fill(form, "小学数学语文辅导", "", "12345", "周六");
        // The title now passes; the invalid phone 12345 is not yet reported because the subject
        // check comes before it.
        assertEquals("擅长科目不能为空", publish(form));
        // The fourth pick is refused with a toast, but the three accepted ones satisfy the subject
        // check, so the next publish reaches the phone check.
        chooseSubjects(form, "语文", "数学", "英语", "物理");
        assertEquals("最多只能选择三项哦亲", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入正确的手机号", publish(form));

        // The price stays empty; the negotiable box keeps its initial check in this test, and the
        // publish goes through.
        fill(form, "小学数学语文辅导", "", "13800138000", "周六");
        form.findViewById(R.id.publish_btn).performClick();
        TutorMyPublishActivity mine = TestEnv.await(form, TutorMyPublishActivity.class);
        TestEnv.idleUntil(() -> mine.adapter.getCount() == 1);
        mine.listView.getRefreshableView().performItemClick(null, 1, 1);
        // The starting intent is captured before follow so the detail's result can be delivered
        // back against it below.
        Intent open = shadowOf(mine).peekNextStartedActivity();
        TutorMyPublishDetailActivity detail = TestEnv.follow(mine, TutorMyPublishDetailActivity.class);
        detail.findViewById(R.id.stop_publish).performClick();
        TestEnv.idleUntil(detail::isFinishing);
        assertEquals(0, TestEnv.store().find("tutors", "title", "小学数学语文辅导").getIntValue("status"));
        // The finished detail's result is passed back by hand, after which my publishes shows the
        // stopped status too.
        shadowOf(mine).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(0, mine.adapter.getData().get(0).getStatus());
    }

    private static String publish(PublicTutorActivity form) {
        form.findViewById(R.id.publish_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * All four fields are set on each call, so an empty string clears an earlier value.
     */
    private static void fill(PublicTutorActivity form, String title, String price, String phone, String time) {
        ((EditText) form.findViewById(R.id.edit_title)).setText(title);
        ((EditText) form.findViewById(R.id.edit_price)).setText(price);
        ((EditText) form.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.edit_expect_time)).setText(time);
    }

    /** Opens the subject chooser, taps the named subjects (first match, in level order) and confirms. */
    static void chooseSubjects(PublicTutorActivity form, String... names) {
        form.findViewById(R.id.subject_layout).performClick();
        Intent open = shadowOf(form).peekNextStartedActivity();
        ChooseSubjectActivity chooser = TestEnv.follow(form, ChooseSubjectActivity.class);
        ViewGroup levels = (ViewGroup) chooser.findViewById(R.id.subject_view_layout);
        // A name is tapped at most once, in the first level whose grid has a cell containing it;
        // break tap leaves both loops, and a name found nowhere is skipped without failing.
        for (String name : names) {
            tap:
            for (int l = 0; l < levels.getChildCount(); l++) {
                GridView grid = (GridView) levels.getChildAt(l).findViewById(R.id.subject_grid);
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    View cell = grid.getAdapter().getView(i, null, grid);
                    if (TestEnv.texts(cell).contains(name)) {
                        grid.performItemClick(cell, i, i);
                        break tap;
                    }
                }
            }
        }
        chooser.findViewById(R.id.sure_btn).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result code and intent are passed to the form, which fills its subject
        // title from them.
        shadowOf(form).receiveResult(open, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }
}
