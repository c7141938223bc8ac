/*
 * Handles the banner request for FragmentLive. onHandleResponse parses the JSON string found under
 * "result" in the response extras into HomeAppItem objects and stores the raw JSON in
 * AppPreferences. onSuccess then receives that list, while onFailure runs the base handling. Both
 * stop the pull-to-refresh and dismiss the progress dialog.
 */
package com.ralretec.microcampus.ui.homepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.homepage.apps.HomeAppItem;

import java.util.ArrayList;
import java.util.List;

class BannerRequestCallback extends RequestCallback {

    private final FragmentLive fragmentLive;

    BannerRequestCallback(FragmentLive fragmentLive) {
        this.fragmentLive = fragmentLive;
    }

    @Override
    protected Object onHandleResponse(ResponseBody result) {
        String json = (String) result.getExtra().get("result");
        // A missing or empty result gives an empty list and leaves the stored banner JSON
        // unchanged.
        if (!TextUtils.isEmpty(json)) {
            List<HomeAppItem> bannerList = JSON.parseArray(json, HomeAppItem.class);
            AppPreferences.getInstance().setLiveBanners(json);
            return bannerList;
        }
        return new ArrayList<HomeAppItem>();
    }

    @Override
    protected void onSuccess(Object data) {
        // The refresh and dialog are ended before the isAdded check, so they stop even after the
        // fragment has been detached; only an attached fragment has its banner views updated.
        if (this.fragmentLive.refreshScrollView != null) {
            this.fragmentLive.refreshScrollView.onRefreshComplete();
        }
        this.fragmentLive.dismissProgressDialog();
        if (!this.fragmentLive.isAdded())
            return;
        List<HomeAppItem> bannerList = (List<HomeAppItem>) data;
        if (bannerList != null && bannerList.size() > 0) {
            this.fragmentLive.banners = bannerList;
            this.fragmentLive.setBannerViewShow();
        }
        else{
            // With no banners, the gallery gets an empty image list, and fragmentLive.banners
            // keeps the list it already had.
            this.fragmentLive.gallery.setRefreshImages(new ArrayList<String>());
        }
    }

    @Override
    protected void onFailure(AppExceptionHandler exception) {
        super.onFailure(exception);
        if (this.fragmentLive.refreshScrollView != null) {
            this.fragmentLive.refreshScrollView.onRefreshComplete();
        }
        this.fragmentLive.dismissProgressDialog();
    }
}
