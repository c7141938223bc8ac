/*
 * Tests the score screen (app "44"). In the first test the student is asked for a school password,
 * and scores then show one term at a time, paged with arrow buttons, with a detail screen per
 * course. In the second test, class comments must be completed before any score is listed.
 * Robolectric does not pass results between the separately built activities, so the test chains
 * ScoreQueryActivity, ClassCommentsActivity, ClassCommentActivity and ClassSuggestionActivity by
 * hand: it builds each from the previous one's started intent and hands results back with
 * receiveResult. The shared field scores is read by the shown and visible helpers.
 */
package com.ralretec.microcampus.ui.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.coursetable.CampusModules;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J25: scores by year and term (44, after the school login), their detail, and the class comments that come first (10). */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    /**
     * Assigned at the start of each test, before shown or visible are called.
     */
    private ScoreQueryActivity scores;

    /** The term on top and the scores listed under it. */
    private List<String> shown() {
        // The first entry joins year and term with a space, e.g. "2014-2015 第1学期". Each later
        // entry is one row's course name and score.
        List<String> texts = new ArrayList<String>();
        texts.add(((TextView) scores.findViewById(R.id.textview_score_list_top_year)).getText() + " "
                + ((TextView) scores.findViewById(R.id.textview_score_list_top_term)).getText());
        ListView list = (ListView) scores.findViewById(R.id.score_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row from the adapter for each position, so
            // it works without the list being laid out.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.score_coursename)).getText() + " " + ((TextView) row.findViewById(R.id.textview_score)).getText());
        }
        return texts;
    }

    private boolean visible(int id) {
        return scores.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theLastTermComesAfterTheSchoolLoginThenEarlierTermsAndADetail() throws Exception {
        Intent intent = CampusModules.open(CampusModules.login(null, null), "44");
        scores = Robolectric.buildActivity(ScoreQueryActivity.class, intent).setup().get();
        // The login stored the student number only: the school asks for the password, and again for a wrong one.
        CampusModules.verify("2013210001", "wrong");
        CampusModules.verify("2013210001", "stu001");
        // The correct password raises no later toast, so the latest one is still the message for
        // the wrong attempt.
        assertEquals("学号或密码错误", ShadowToast.getTextOfLatestToast());
        TestEnv.idleUntil(() -> visible(R.id.layout_score_top));

        assertEquals(List.of("2014-2015 第1学期", "数据结构 91.5"), shown());
        // On the newest term only the previous arrow shows. On the oldest term, asserted further
        // down, only the next arrow does.
        assertTrue(visible(R.id.pre_arrow_btn));
        assertFalse(visible(R.id.next_arrow_btn));
        scores.findViewById(R.id.pre_arrow_btn).performClick();
        assertEquals(List.of("2013-2014 第2学期", "体育 良好"), shown());
        scores.findViewById(R.id.pre_arrow_btn).performClick();
        // A make-up exam's score counts when it is the higher one.
        assertEquals(List.of("2013-2014 第1学期", "高等数学 88", "大学英语 71"), shown());
        assertFalse(visible(R.id.pre_arrow_btn));
        assertTrue(visible(R.id.next_arrow_btn));

        ((ListView) scores.findViewById(R.id.score_list)).performItemClick(null, 1, 1);
        ScoreResultDetailActivity detail = TestEnv.follow(scores, ScoreResultDetailActivity.class);
        List<String> texts = TestEnv.texts(detail.getWindow().getDecorView());
        // The detail shows the first score (52.0) and the make-up score (71.0). The list showed
        // 71, the higher of the two.
        assertEquals(List.of("大学英语", "52.0", "类型：", "必修", "学分：", "4.0", "补考成绩：", "71.0"), texts.subList(0, 8));
    }

    @Test
    public void classesAreCommentedBeforeTheScoresShow() throws Exception {
        // Passing "44" and "10" to login makes the class comments a step that runs before the
        // scores.
        Intent intent = CampusModules.open(CampusModules.login("44", "10"), "10");
        scores = Robolectric.buildActivity(ScoreQueryActivity.class, intent).setup().get();
        // The scores wait until ClassCommentsActivity has been started.
        TestEnv.idleUntil(() -> shadowOf(scores).peekNextStartedActivity() != null);
        Intent commentsIntent = shadowOf(scores).getNextStartedActivity();
        // No adapter is set, so no score is listed while the comments are pending.
        assertEquals(null, ((ListView) scores.findViewById(R.id.score_list)).getAdapter());
        ClassCommentsActivity comments = Robolectric.buildActivity(ClassCommentsActivity.class, commentsIntent).setup().get();
        ListView classes = (ListView) comments.findViewById(R.id.class_comments_list);
        // Each item is course, teacher and status, separated by two spaces.
        assertEquals("高等数学  刘老师  未评价", classes.getAdapter().getItem(0));
        comments.findViewById(R.id.class_comments_submit).performClick();
        // Submitting with any class unrated is refused with this toast.
        assertEquals("请先完成所有课程的评价", ShadowToast.getTextOfLatestToast());

        // Both classes are rated the same way. Entry e gets the dialog option at index e, so the
        // first entry gets option 0, which is stored as score "5".
        for (int c = 0; c < 2; c++) {
            classes.performItemClick(null, c, c);
            Intent one = shadowOf(comments).getNextStartedActivity();
            ClassCommentActivity rating = Robolectric.buildActivity(ClassCommentActivity.class, one).setup().get();
            ListView entries = (ListView) rating.findViewById(R.id.class_comment_list);
            for (int e = 0; e < entries.getAdapter().getCount(); e++) {
                entries.performItemClick(null, e, e);
                ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, e, e);
            }
            rating.findViewById(R.id.class_comment_suggestion).performClick();
            Intent suggestionIntent = shadowOf(rating).getNextStartedActivity();
            ClassSuggestionActivity suggestion = Robolectric.buildActivity(ClassSuggestionActivity.class, suggestionIntent).setup().get();
            ((EditText) suggestion.findViewById(R.id.class_suggestion_text)).setText("多讲例题");
            suggestion.findViewById(R.id.class_suggestion_save).performClick();
            // The suggestion's result is handed back by hand. Without it, the rating screen would
            // not hold the 多讲例题 text.
            shadowOf(rating).receiveResult(suggestionIntent, shadowOf(suggestion).getResultCode(), shadowOf(suggestion).getResultIntent());
            // The back key makes the rating screen set its result, which is then handed on to the
            // comments list so its status can become 已评价.
            rating.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(comments).receiveResult(one, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
        }
        assertEquals("大学英语  陈老师  已评价", classes.getAdapter().getItem(1));
        comments.findViewById(R.id.class_comments_submit).performClick();
        TestEnv.idleUntil(comments::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // Every teaching class of student 2013210001 must now be marked commented ("0"), with the
        // suggestion text and the first entry's score.
        for (JSONObject c : TestEnv.store().table("teaching_classes")) {
            if (c.getString("studentNo").equals("2013210001")) {
                assertEquals("0", c.getString("isComment"));
                assertEquals("多讲例题", c.getString("commentInfo"));
                assertEquals("5", c.getJSONArray("comments").getJSONObject(0).getString("score"));
            }
        }

        // Only after the comments result comes back does the score screen load, showing the newest
        // term.
        shadowOf(scores).receiveResult(commentsIntent, shadowOf(comments).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        assertEquals(List.of("2014-2015 第1学期", "数据结构 91.5"), shown());
    }
}
