/*
 * When a book in the result list is tapped, its fields become title/tip rows shown as a ListView
 * inside a ContentViewDialog. Each row is a map with the keys "title" and "tip", handed to
 * BookDetailAdapter.
 */
package com.ralretec.microcampus.ui.library;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralretec.microcampus.view.ContentViewDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A book of the result list: shows its details as one card (BookDetailAdapter) in a dialog.
 */
class BookItemClickListener implements AdapterView.OnItemClickListener {

    final LibraryActivity activity;

    BookItemClickListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current list directly, so it must line up with the list
        // the view shows.
        BookInfo book = activity.resultAdapter.getList().get(position);
        List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
        addDetail(details, "书名", book.getName());
        addDetail(details, "作者", book.getAuthor());
        addDetail(details, "出版社", book.getPress());
        addDetail(details, "出版年", book.getYear());
        addDetail(details, "国家", book.getCountry());
        addDetail(details, "类型", book.getType());
        addDetail(details, "馆藏地", book.getLocation());
        // The holdings count always appears; the 可借数 row is left out when getAvailable() is -1.
        addDetail(details, "馆藏数", String.valueOf(book.getSum()));
        if (book.getAvailable() != -1) {
            addDetail(details, "可借数", String.valueOf(book.getAvailable()));
        }
        ListView detailList = new ListView(activity);
        detailList.setAdapter(new BookDetailAdapter(activity, details));
        new ContentViewDialog(activity, detailList).show();
    }

    private static void addDetail(List<Map<String, Object>> details, String title, String tip) {
        // A fresh map for each row; a null field becomes an empty tip rather than a null value.
        Map<String, Object> detail = new HashMap<String, Object>();
        detail.put("title", title);
        // BookDetailAdapter calls toString on both values.
        detail.put("tip", tip == null ? "" : tip);
        details.add(detail);
    }
}
