/*
 * Opens a live-page banner when its gallery item is chosen, reading the banner list that
 * FragmentLive holds. Items of type 3 open the web view page with the banner's title and URL plus
 * a share message, and the first three positions also report an action through HomeBannerApi.
 * Items of type 4 are looked up as a resource by their command through FragmentLive and handed to
 * ResourceManager; any other type does nothing.
 */
package com.ralretec.microcampus.ui.homepage;

import android.content.Intent;

import com.ralretec.microcampus.action.ResourceManager;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.homepage.apps.HomeAppItem;
import com.ralretec.microcampus.ui.homepage.apps.HomeBannerApi;
import com.ralretec.microcampus.view.MyGallery;

class BannerClickHandler implements MyGallery.GalleryItemClickListener {

    private final FragmentLive fragmentLive;

    BannerClickHandler(FragmentLive fragmentLive) {
        this.fragmentLive = fragmentLive;
    }

    @Override
    public void onItemChosen(int position) {
        // The position indexes fragmentLive.banners directly, so the gallery must show the banners
        // in the same order as that list.
        HomeAppItem item = (HomeAppItem) this.fragmentLive.banners.get(position);
        if (item.getType() == 3) {
            Intent intent = new Intent(this.fragmentLive.getActivity(), WebViewBaseActivity.class);
            intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", item.getTitle());
            intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", this.fragmentLive.banners.get(position).getUrl());
            intent.putExtra("minititle", "我在掌上西邮里使用了[" + this.fragmentLive.banners.get(position).getTitle() + "]功能，推荐你使用，赶快到应用市场下载“掌上西邮”试试吧。");
            intent.putExtra("title", this.fragmentLive.banners.get(position).getTitle());
            this.fragmentLive.startActivity(intent);
            // The action code is the position plus two: 0 sends "2", 1 sends "3" and 2 sends "4",
            // while positions 3 and up send nothing.
            if (position == 0) {
                new HomeBannerApi().sendAction("2");
            } else if (position == 1) {
                new HomeBannerApi().sendAction("3");
            } else if (position == 2) {
                new HomeBannerApi().sendAction("4");
            }
        } else if (item.getType() == 4) {
            ResourceItem resourceItem =this.fragmentLive.getResource(this.fragmentLive.banners.get(position).getCommand());
            // getResource can return null when nothing matches the command, and then the click is
            // ignored.
            if (resourceItem != null) {
                ResourceManager manager = new ResourceManager(this.fragmentLive.getActivity());
                manager.setResourceOnClick(resourceItem, this.fragmentLive);
            }
        }
    }
}
