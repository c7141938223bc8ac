/*
 * Builds an emoji panel on a ViewPager: a transparent blank page, one seven-column grid per loaded
 * emoji page, then another blank page, with the first grid selected. The static currentPage is
 * shared between the page-change listener, which sets it, and the item-click listener, which reads
 * it to find the tapped page's adapter.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.ui.tutor.EmojiAdapter;
import com.ralretec.microcampus.ui.coursetable.ViewListPagerAdapter;
import com.ralretec.microcampus.view.CatchPasteEditText;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanelHelper {
    /**
     * Grid index, equal to the pager position minus one because of the leading blank page; 0
     * matches the first grid that bindPager selects.
     */
    static int currentPage = 0;

    public static void setupEmojiPanel(Context context, CatchPasteEditText editText, ViewPager pager) {
        List<View> views = new ArrayList<>();
        // 表情页前后各放一个透明的空白页
        View viewPager = new View(context);
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        views.add(viewPager);
        // Grids are appended to views when the callback runs: between the two blanks if it runs
        // during this call, after the trailing blank if it runs later.
        MicroCampusApp.getInstance().getEmojiList(new EmojiLoadCallback(context, views, editText));
        View lastView = new View(context);
        lastView.setBackgroundColor(Color.TRANSPARENT);
        views.add(lastView);
        bindPager(pager, views);
    }

    static void addEmojiGrids(Context context, List<View> views, CatchPasteEditText editText, List<List<EmojiManager.Emoji>> emojiList) {
        List<EmojiAdapter> adapters = new ArrayList<>();
        for (int pageIndex = 0; pageIndex < emojiList.size(); pageIndex++) {
            views.add(getEmojiGrid(context, adapters, editText, emojiList, pageIndex));
        }
    }

    private static View getEmojiGrid(Context context, List<EmojiAdapter> adapters, CatchPasteEditText editText, List<List<EmojiManager.Emoji>> emojiList, int pageIndex) {
        GridView mallFaceGrid = new GridView(context);
        EmojiAdapter emojiAdapter = new EmojiAdapter(context, emojiList.get(pageIndex));
        adapters.add(emojiAdapter);
        mallFaceGrid.setNumColumns(7);
        mallFaceGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mallFaceGrid.setCacheColorHint(0);
        mallFaceGrid.setGravity(Gravity.CENTER);
        mallFaceGrid.setAdapter(emojiAdapter);
        mallFaceGrid.setSelector(R.drawable.selector_face_gridview);
        // Every grid's listener gets this same adapters list, so once the loop in addEmojiGrids
        // ends, each one can reach any page's adapter by currentPage.
        mallFaceGrid.setOnItemClickListener(new EmojiItemClickListener(adapters, editText, context));
        return mallFaceGrid;
    }

    private static void bindPager(ViewPager pager, List<View> views) {
        pager.setAdapter(new ViewListPagerAdapter(views));
        pager.setCurrentItem(1);
        pager.setOnPageChangeListener(new EmojiPageChangeListener(pager));
    }
}
