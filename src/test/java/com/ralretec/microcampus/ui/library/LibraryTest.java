package com.ralretec.microcampus.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.coursetable.CampusModules;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J27: the library (43): search by title, keyword or author, page by page, a book's detail; the reader's loans behind the library login. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private LibraryActivity library;

    /** The rows of a list as the adapter draws them (footer too), each row's texts joined by blanks. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", TestEnv.texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }

    /** Types text into the search box, presses the button (书名 or 作者) and waits for the list or a toast. */
    private void search(String text, int button) {
        ((EditText) library.findViewById(R.id.edittext_search_edit_text)).setText(text);
        ShadowToast.reset();
        library.findViewById(button).performClick();
        TestEnv.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null
                || library.resultListView != null && library.resultListView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchesByAuthorPageByPageThenByTitleAndShowsABook() throws Exception {
        library = TestEnv.openCampusApp("43", LibraryActivity.class);
        search("金庸", R.id.button_search_book_author);
        assertEquals(List.of("射雕英雄传 金庸 可借： 2", "神雕侠侣 金庸 可借： 2", "天龙八部 金庸 可借： 2", "笑傲江湖 金庸 可借： 1",
                "鹿鼎记 金庸 可借： 1", "上拉查看更多数据"), rows(library.resultListView));
        library.footerLayout.performClick();
        TestEnv.idleUntil(() -> library.resultAdapter.getCount() == 7);
        // The last page is in: the footer goes.
        assertEquals(List.of("倚天屠龙记 金庸 可借： 2", "书剑恩仇录 金庸 可借： 1"), rows(library.resultListView).subList(5, 7));
        assertEquals(7, library.resultListView.getAdapter().getCount());

        // One of the three copies is on loan.
        library.resultListView.performItemClick(null, 0, 0);
        ListView detail = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(List.of("书名 射雕英雄传", "作者 金庸", "出版社 三联书店", "出版年 1994", "国家 中国", "类型 小说", "馆藏地 二楼文学库",
                "馆藏数 3", "可借数 2"), rows(detail));

        // A word of a book's keywords finds it by title; a new search starts a new list.
        search("哈利波特", R.id.button_search_book_name);
        assertEquals(List.of("哈利·波特与魔法石 J.K.罗琳 可借： 2"), rows(library.resultListView));
    }

    @Test
    public void aWordOfTheCloudIsSearchedNothingFoundIsToldAndAnEmptySearchIsRefused() throws Exception {
        library = TestEnv.openCampusApp("43", LibraryActivity.class);
        // Six words of the cloud, once it is laid out; one goes into the search box.
        TestEnv.idleUntil(() -> ((ViewGroup) library.findViewById(R.id.library_book_keyword_flow)).getChildCount() == 6);
        TextView word = (TextView) ((ViewGroup) library.findViewById(R.id.library_book_keyword_flow)).getChildAt(2);
        word.performClick();
        String text = word.getText().toString();
        assertEquals(text, ((EditText) library.findViewById(R.id.edittext_search_edit_text)).getText().toString());
        JSONObject book = new JSONObject();
        book.put("campusCode", "0101082");
        book.put("name", text + "（典藏版）");
        book.put("author", "某人");
        book.put("copies", 1);
        book.put("keywords", new ArrayList<String>());
        TestEnv.store().insert("library_books", book);
        ShadowToast.reset();
        library.findViewById(R.id.button_search_book_name).performClick();
        TestEnv.idleUntil(() -> library.resultListView != null && library.resultListView.getVisibility() == View.VISIBLE);
        assertTrue(rows(library.resultListView).contains(text + "（典藏版） 某人 可借： 1"));

        search("不存在的书", R.id.button_search_book_name);
        assertEquals("没有该不存在的书图书", ShadowToast.getTextOfLatestToast());

        // Refused before any request: no progress dialog comes up.
        Dialog progress = ShadowDialog.getLatestDialog();
        search("  ", R.id.button_search_book_author);
        assertEquals("请输入检索内容", ShadowToast.getTextOfLatestToast());
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLoansShowAfterTheLibraryLoginWhichIsKept() throws Exception {
        library = TestEnv.openCampusApp("43", LibraryActivity.class);
        // The login stored the student number only: the library asks for its password, and again for a wrong one.
        TestEnv.tapAction(library);
        CampusModules.verify("2013210001", "wrong");
        TestEnv.idleUntil(() -> "借书证号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        CampusModules.verify("2013210001", "lib001");
        LibraryBookBorrowActivity loans = TestEnv.await(library, LibraryBookBorrowActivity.class);
        List<String> rows = rows((ListView) loans.findViewById(R.id.listview_library_borrow_book));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).matches("射雕英雄传 应还日期：2015-10-01 已超期\\d+天"));
        assertTrue(rows.get(1), rows.get(1).matches("平凡的世界 应还日期：2099-12-31 剩余\\d+天"));

        // Both books come back: the next query goes without a login and finds none.
        for (JSONObject loan : TestEnv.store().table("library_loans")) {
            loan.put("returned", "2015-10-10");
        }
        ShadowToast.reset();
        TestEnv.tapAction(library);
        TestEnv.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您没有借书记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReaderWithoutAStoredAccountIsAskedToVerifyFirst() throws Exception {
        MainTabActivity main = TestEnv.login("13800138001", "654321");
        library = Robolectric.buildActivity(LibraryActivity.class, CampusModules.open(main, "43")).setup().get();
        TestEnv.tapAction(library);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还未认证，认证后才能使用此功能", ((TextView) prompt.findViewById(R.id.tip_content1_text)).getText().toString());
        prompt.findViewById(R.id.ok_btn).performClick();
        CampusModules.verify("2013210002", "lib002");
        // The query runs again with the account just verified: its only loan came back.
        TestEnv.idleUntil(() -> "您没有借书记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
