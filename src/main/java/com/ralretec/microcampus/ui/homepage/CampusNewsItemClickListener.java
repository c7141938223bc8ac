/*
 * Opens WebViewActivity for a tapped campus news row, with a fixed "news details" page title, the
 * row's news URL and a recommendation text built from the news title.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewActivity;

class CampusNewsItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 该界面
     */
    final FragmentCampus campus;

    /**
     * Constructor
     *
     * @param campus 创建该界面
     */
    CampusNewsItemClickListener(final FragmentCampus campus) {
        this.campus = campus;
    }


    /**
     * The list position indexes campus.news directly, so the rows must follow that list's order;
     * unlike the banner listener, the page title here does not come from the item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent campusNewsIntent = new Intent(campus.getActivity(),
                WebViewActivity.class);
        campusNewsIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title",
                "新闻详情");
        campusNewsIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", campus.news
                .get(position).getNewsUrl());
        campusNewsIntent.putExtra("minititle",
                "我在示例校园里查看了["
                        + campus.news.get(position).getNewsTitle()
                        + "]的校内新闻，推荐你查看，" + "赶快到应用市场下载“示例校园”试试吧。");
        campus.startActivity(campusNewsIntent);
    }

}
