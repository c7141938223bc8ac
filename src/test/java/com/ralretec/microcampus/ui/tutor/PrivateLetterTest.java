/*
 * Robolectric test of the private letters list, opened from the tutor list's action bar. The
 * action is found by a recursive search for a view tagged with a PrivateLetterAction. The test
 * checks conversation order in three steps: newest first after a pushed message and a pull
 * refresh, then a pinned conversation above newer ones after the list-update broadcast. Finally a
 * row opens the matching chat.
 */
package com.ralretec.microcampus.ui.tutor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J21: the private letters, newest conversation first (MicroCampusApp.sortRecentMessages), refresh. */
@RunWith(RobolectricTestRunner.class)
public class PrivateLetterTest {

    @Test
    public void lettersNewestFirstRefreshPinnedOnTopThenOpenChat() throws Exception {
        FindTutorPrivateLetterActivity letters = open(TutorScreens.openFromCampusTab());
        assertEquals("[李四, 赵先生, 王五, 王女士]", titles(letters).toString());

        // User 6001 sends a plain text (format 0, no data) to 5001 through the message server,
        // which makes 王女士's conversation the newest.
        TutorScreens.send(6001, 5001, 0, "这周六上午可以吗？", null);
        new PrivateLetterRefreshListener(letters).onRefresh(letters.listView);
        TestEnv.idleUntil(() -> titles(letters).get(0).equals("王女士"));
        assertEquals("这周六上午可以吗？", letters.adapter.getData().get(0).getText());

        // a pinned conversation stays on top of newer ones
        UserPreferences.getInstance().setTalkMsgToTop(6002, true);
        // The pin is only a stored preference until the list reloads, which this broadcast
        // triggers.
        letters.sendBroadcast(new Intent("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE"));
        TestEnv.idleUntil(() -> titles(letters).get(0).equals("赵先生"));
        // The pinned 赵先生 comes first, then the rest newest first, with 王女士 still ahead of the
        // others.
        assertEquals("[赵先生, 王女士, 李四, 王五]", titles(letters).toString());

        // Position 2 is the second row, 王女士, whose sender id 6001 was used above.
        letters.listView.getRefreshableView().performItemClick(null, 2, 2);
        ChatActivity chat = TestEnv.follow(letters, ChatActivity.class);
        assertEquals(6001, chat.chatId);
    }

    /** Opens the letters from the tutor list's action bar and waits for the server's conversations. */
    static FindTutorPrivateLetterActivity open(FindTutorActivity tutors) {
        ViewGroup actions = (ViewGroup) tutors.findViewById(R.id.actionbar);
        click(actions, PrivateLetterAction.class);
        FindTutorPrivateLetterActivity letters = TestEnv.follow(tutors, FindTutorPrivateLetterActivity.class);
        // adapter is null until the first load finishes, so it is checked before its count.
        TestEnv.idleUntil(() -> letters.adapter != null && letters.adapter.getCount() == 4);
        return letters;
    }

    /**
     * Depth-first search that clicks the first view whose tag is an instance of action; the
     * children of a matching view are not searched, and a false from performClick lets the search
     * move on to later siblings.
     */
    private static boolean click(View view, Class<?> action) {
        if (action.isInstance(view.getTag())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), action)) {
                    return true;
                }
            }
        }
        return false;
    }

    static List<String> titles(FindTutorPrivateLetterActivity letters) {
        List<String> titles = new ArrayList<String>();
        for (RecentMessage m : letters.adapter.getData()) {
            titles.add(m.getTitle());
        }
        return titles;
    }
}
