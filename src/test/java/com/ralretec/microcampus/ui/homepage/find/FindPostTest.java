/*
 * Covers a post's detail screen, opened from a nationwide feed row through open(): comments,
 * praise, image viewing, its label, sharing and reporting. Each test waits for the loaded state
 * and then clicks views by id, checking both the screen and the stub store's comment and praise
 * rows. popup() returns the latest popup window the application has shown, so it must be called
 * right after the click that opens the popup. text() reads from the list's header view, where the
 * praise and comment counts live, and contents() renders comments in list order.
 */
package com.ralretec.microcampus.ui.homepage.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J11: a post opened from the feed: comments, praise, its images, its label, share and report. */
@RunWith(RobolectricTestRunner.class)
public class FindPostTest {

    @Test
    public void postTakesCommentsAndPraiseAndOpensImagesLabelAndShare() throws Exception {
        FindInfoCenterDetailActivity post = open(TestEnv.login(), "宿舍楼下的猫又胖了");
        // The test waits until the refresh has finished as well as for the praise count, so a late
        // load cannot overwrite the changes that follow.
        TestEnv.idleUntil(() -> !post.pullToRefreshList.isRefreshing() && "赞 2".equals(text(post, R.id.find_praise_text)));

        post.findViewById(R.id.layout_find_comment).performClick();
        ((EditText) post.findViewById(R.id.comment_edit)).setText("好可爱");
        post.findViewById(R.id.btn_comment).performClick();
        // The new comment shows only after the server accepts it, and the comment count in the
        // header moves to 1.
        TestEnv.idleUntil(() -> post.commentList.size() == 1);
        assertEquals("[好可爱]", contents(post.commentList));
        assertEquals("评论 1", text(post, R.id.find_comment_text));

        // already praised by the reader: a tap takes the praise back, here and on the server
        post.findViewById(R.id.layout_find_praise).performClick();
        TestEnv.idleUntil(() -> "赞 1".equals(text(post, R.id.find_praise_text)));
        assertFalse(post.praised);
        assertTrue(TestEnv.store().where("find_praises", p -> p.getLongValue("shareId") == 11 && p.getLongValue("userId") == 10001).isEmpty());
        // The praiser left first in the list is the one other user.
        assertEquals("王五", post.praiseList.get(0).getFindUser().getName());

        GridView images = (GridView) post.headerView.findViewById(R.id.grid_find_info_image);
        // Position 2 is the third image, so the viewer shows "3/3", and the third entry of the
        // comma-joined image_urls extra is that image's URL.
        images.performItemClick(null, 2, 2);
        ShowWebImageActivity shown = TestEnv.follow(post, ShowWebImageActivity.class);
        assertEquals("3/3", ((TextView) shown.findViewById(R.id.text_show_web_image_count)).getText().toString());
        assertTrue(shown.getIntent().getStringExtra("image_urls").split(",")[2].endsWith("/files/find_7.png"));

        post.headerView.findViewById(R.id.label_text).performClick();
        Intent label = shadowOf(post).getNextStartedActivity();
        assertEquals(LabelInfoActivity.class.getName(), label.getComponent().getClassName());
        // A missing labelId extra would read as the default 0, so the check also proves the extra
        // was sent.
        assertEquals(1L, label.getLongExtra("labelId", 0));

        post.findViewById(R.id.layout_find_more).performClick();
        popup().getContentView().findViewById(R.id.wechat_rl).performClick();
        Intent share = shadowOf(post).getNextStartedActivity();
        // Sharing goes through a chooser; the real share intent is nested in EXTRA_INTENT, and its
        // text starts with the share prefix and the post's content and ends with the thumbnail
        // URL.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("李四的分享:宿舍楼下的猫又胖了\n") && text.endsWith("/files/find_5_mini.png"));
    }

    @Test
    public void repliesGoUnderTheHintAndOnlyTheChosenOwnCommentIsDeletedAndAPostIsReportedOnce() throws Exception {
        FindInfoCenterDetailActivity post = open(TestEnv.login(), "今天食堂的红烧肉不错");
        // The post starts with 2 comments, and new comments are put first.
        TestEnv.idleUntil(() -> post.commentList.size() == 2);

        post.findViewById(R.id.layout_find_comment).performClick();
        ((EditText) post.findViewById(R.id.comment_edit)).setText("我也觉得");
        post.findViewById(R.id.btn_comment).performClick();
        TestEnv.idleUntil(() -> post.commentList.size() == 3);
        // another's comment offers a reply only, sent under the hint naming him
        post.showCommentDialog(post.commentList.get(1));
        TextView reply = (TextView) popup().getContentView().findViewById(R.id.button_reply_or_delete);
        assertEquals("回 复", reply.getText().toString());
        reply.performClick();
        ((EditText) post.findViewById(R.id.comment_edit)).setText("下次一起");
        post.findViewById(R.id.btn_comment).performClick();
        TestEnv.idleUntil(() -> post.commentList.size() == 4);
        // The reply is sent with the hint's prefix naming the other user and goes to the top,
        // above the reader's comment.
        assertEquals("[回复 王五：下次一起, 我也觉得, 羡慕, 真的吗，明天去试试]", contents(post.commentList));

        // the reader's own comment in the second row: delete takes that one away, not the first
        post.showCommentDialog(post.commentList.get(1));
        TextView delete = (TextView) popup().getContentView().findViewById(R.id.button_reply_or_delete);
        assertEquals("删 除", delete.getText().toString());
        delete.performClick();
        TestEnv.idleUntil(() -> post.commentList.size() == 3);
        assertEquals("[回复 王五：下次一起, 羡慕, 真的吗，明天去试试]", contents(post.commentList));
        assertEquals("评论 3", text(post, R.id.find_comment_text));
        // The store must keep 3 comments for post 3, which matches the list and the header count.
        assertEquals(3, TestEnv.store().where("find_comments", c -> c.getLongValue("shareId") == 3).size());

        // The same report is sent twice: the first succeeds, and the second is refused with the
        // already-reported toast.
        for (String answer : Arrays.asList("举报成功", "您已经举报过了")) {
            post.findViewById(R.id.layout_find_more).performClick();
            popup().getContentView().findViewById(R.id.inform_rl).performClick();
            // The report waits for confirmation in a dialog before it is sent.
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            TestEnv.idleUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** The detail screen of the nationwide feed's post with content, opened by a tap on its row. */
    static FindInfoCenterDetailActivity open(MainTabActivity main, String content) {
        ListView list = FindFeedTest.feed(main, 0);
        // rows() gives the post's index among posts, and row() adds the header offset; the content
        // must be on the loaded first page.
        FindFeedTest.row(list, FindFeedTest.rows(list).indexOf(content)).performClick();
        return TestEnv.follow(main, FindInfoCenterDetailActivity.class);
    }

    static PopupWindow popup() {
        // Reads the most recent popup shown anywhere in the application, not only one shown by the
        // post screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(FindInfoCenterDetailActivity post, int id) {
        // Looks ids up in the header view, not the activity, since the counts live in the list
        // header.
        return ((TextView) post.headerView.findViewById(id)).getText().toString();
    }

    static String contents(List<FindComment> comments) {
        // Keeps the list's order, so the result is newest first, as the screen shows it.
        List<String> contents = new ArrayList<String>();
        for (FindComment c : comments) {
            contents.add(c.getContent());
        }
        return contents.toString();
    }
}
