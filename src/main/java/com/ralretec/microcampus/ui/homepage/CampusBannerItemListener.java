/*
 * Opens a web page for a tapped banner on the campus home fragment, reading the banner at the
 * tapped position from the fragment's banners list and passing its title, a share text and its
 * news URL to WebViewActivity.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;

import com.ralretec.microcampus.ui.common.WebViewActivity;
import com.ralretec.microcampus.view.MyGallery;

/**
 * banner点击事件的处理类
 */
class CampusBannerItemListener implements MyGallery.GalleryItemClickListener {

    /**
     * 该界面
     */
    final FragmentCampus campus;

    /**
     * Constructor
     *
     * @param campus 创建该界面
     */
    CampusBannerItemListener(final FragmentCampus campus) {
        this.campus = campus;
    }

    /**
     * The gallery position is used directly as an index into campus.banners, so the gallery's
     * items must follow that list's order; the banner title fills both the page title and the
     * recommendation text.
     */
    @Override
    public void onItemChosen(final int position) {
        //打开webviewActivity
        Intent campusBannerIntent = new Intent(campus.getActivity(), WebViewActivity.class);
        campusBannerIntent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title",
                campus.banners.get(position).getTitle());
        campusBannerIntent.putExtra("minititle",
                "我在示例校园里查看了[" + campus.banners.get(position).getTitle()
                        + "]的校内新闻，推荐你查看，" + "赶快到应用市场下载“示例校园”试试吧。");
        campusBannerIntent.putExtra(
                "com.ralretec.microcampus.webkit.WebViewActivity_Url", campus.banners.get(position).getNewsUrl());
        campus.startActivity(campusBannerIntent);
    }

}
