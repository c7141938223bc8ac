/*
 * Robolectric tests for the tutor list screen, opened through TutorScreens.openFromCampusTab. Each
 * test picks entries in the list's popup filters and waits with TestEnv.idleUntil for the adapter
 * to reach an expected count, because results arrive asynchronously. It then checks titles, filter
 * labels and the data TestEnv.store holds. One test goes from the subject filter to a tutor's
 * detail and on to a chat. The other covers the price and area filters and appending a second
 * page. The package-visible helpers are reused elsewhere; PublishTutorTest uses text.
 */
package com.ralretec.microcampus.ui.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.tutor.model.Tutor;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J19: the tutor list, its filters and pages, a tutor's detail and contacting the tutor. */
@RunWith(RobolectricTestRunner.class)
public class FindTutorTest {

    @Test
    public void listFilteredBySubjectOpensDetailWhoseChatButtonContactsTheTutor() throws Exception {
        // openFromCampusTab already waits until the adapter has rows and the filter condition is
        // set, so the count can be asserted at once.
        FindTutorActivity tutors = TutorScreens.openFromCampusTab();
        assertEquals(10, tutors.tutorAdapter.getCount());
        assertEquals("高中化学补习", tutors.tutorAdapter.getDatas().get(0).getTitle());

        // The subject popup has two levels: the root list picks the school stage and childListView
        // a subject within it, and the label below joins both, "初中" plus "物理".
        tutors.findViewById(R.id.layout_subject).performClick();
        pick(tutors, rootList(tutors), "初中");
        pick(tutors, tutors.childListView, "物理");
        TestEnv.idleUntil(() -> tutors.tutorAdapter.getCount() == 2);
        assertEquals("[初中物理实验讲解, 初中数学物理家教，耐心细致]", titles(tutors).toString());
        assertEquals("初中物理", ((TextView) tutors.findViewById(R.id.text_subject)).getText().toString());

        ListView list = tutors.tutorListView.getRefreshableView();
        // Position 1 is the first filtered tutor; PrivateLetterTest likewise opens its second row
        // with position 2. A null view is enough for performItemClick here.
        list.performItemClick(null, 1, 1);
        FindTutorDetailActivity detail = TestEnv.follow(tutors, FindTutorDetailActivity.class);
        assertEquals("初中物理", text(detail, R.id.text_tutor_subject));
        assertEquals("65元/小时", text(detail, R.id.text_price));
        assertEquals("王五", text(detail, R.id.text_user_name));

        detail.findViewById(R.id.chat_btn).performClick();
        ChatActivity chat = TestEnv.follow(detail, ChatActivity.class);
        // 5003 is the tutor's user id, the same id the card below is addressed to, while 5001 is
        // the logged-in user.
        assertEquals(5003, chat.chatId);
        // the tutor's card goes to both sides, each from the other
        TestEnv.idleUntil(() -> TestEnv.store().where("chat_messages", m -> m.getIntValue("contentType") == 5).size() == 2);
        // Only one direction is pinned down by ids; the total of two above accounts for the other
        // copy.
        assertEquals(1, TestEnv.store().where("chat_messages", m -> m.getIntValue("contentType") == 5
                && m.getLongValue("fromId") == 5001 && m.getLongValue("toId") == 5003).size());
    }

    @Test
    public void priceAndAreaFiltersAndTheNextPage() throws Exception {
        FindTutorActivity tutors = TutorScreens.openFromCampusTab();
        tutors.findViewById(R.id.layout_price).performClick();
        pick(tutors, rootList(tutors), "100元以上");
        TestEnv.idleUntil(() -> tutors.tutorAdapter.getCount() == 4);
        for (Tutor t : tutors.tutorAdapter.getDatas()) {
            // The raw price string is the failure message, so a price below 100 shows exactly what
            // the server returned.
            assertTrue(t.getPrice(), Double.parseDouble(t.getPrice()) >= 100);
        }
        assertEquals("100元以上", ((TextView) tutors.findViewById(R.id.text_price)).getText().toString());

        tutors.findViewById(R.id.layout_price).performClick();
        // Choosing "不限" clears the price filter, and its label goes back to "价格", as checked
        // below.
        pick(tutors, rootList(tutors), "不限");
        tutors.findViewById(R.id.layout_area).performClick();
        pick(tutors, rootList(tutors), "西安市");
        // The area popup is two-level like the subject one: a city in the root list, then a
        // district.
        pick(tutors, tutors.childListView, "碑林区");
        TestEnv.idleUntil(() -> tutors.tutorAdapter.getCount() == 3);
        assertEquals("[高中化学补习, 初三数学冲刺辅导, 孩子小学三年级数学辅导]", titles(tutors).toString());
        assertEquals("价格", ((TextView) tutors.findViewById(R.id.text_price)).getText().toString());

        tutors.findViewById(R.id.layout_area).performClick();
        pick(tutors, rootList(tutors), "不限");
        // With both filters cleared, the full first page of 10 comes back, which the next-page
        // check depends on.
        TestEnv.idleUntil(() -> tutors.tutorAdapter.getCount() == 10);
        // a full first page allows pulling up for the next one, which is appended
        assertEquals(PullToRefreshBase.Mode.BOTH, tutors.tutorListView.getMode());
        tutors.tutorListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // released after a pull up
        // The listener is called directly instead of scrolling, so only the page load is
        // exercised, not the gesture.
        new RefreshListener(tutors).onRefresh(tutors.tutorListView);
        TestEnv.idleUntil(() -> tutors.tutorAdapter.getCount() == 11);
        // The appended row lands at index 10, after the first page's ten rows.
        assertEquals("初中数学物理家教，耐心细致", titles(tutors).get(10));
    }

    /**
     * The root list is found through childListView's root view, the tree both popup lists share,
     * not through the activity's own layout.
     */
    static ListView rootList(FindTutorActivity tutors) {
        return (ListView) tutors.childListView.getRootView().findViewById(R.id.root_listview);
    }

    /** Clicks the row of the popup list whose item reads label. */
    static void pick(FindTutorActivity tutors, ListView list, String label) {
        // Each row is built fresh with a null convertView, so matching works on its texts even
        // when it is not on screen; the click passes that row with position and id both i.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (TestEnv.texts(row).contains(label)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Fails with the label and row count rather than clicking nothing when no row matches.
        throw new AssertionError(label + " not in " + list.getAdapter().getCount() + " rows");
    }

    static List<String> titles(FindTutorActivity tutors) {
        List<String> titles = new ArrayList<String>();
        for (Tutor t : tutors.tutorAdapter.getDatas()) {
            titles.add(t.getTitle());
        }
        return titles;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
