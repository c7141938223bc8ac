/*
 * Handles the campus data request for the campus fragment. onHandleResponse turns the Base64
 * "result" payload into a map of banners, news and the server message, caching non-empty lists in
 * AppPreferences, and onSuccess reads that map to update the fragment's banners, news and gallery.
 * Both onSuccess and onFailure end the pull-to-refresh and close the progress dialog, and the
 * fragment's firstLoad flag decides whether a failure is shown.
 */
package com.ralretec.microcampus.ui.homepage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.ui.homepage.campus.CampusBanner;
import com.ralretec.microcampus.ui.homepage.campus.CampusInfo;
import com.ralretec.microcampus.ui.homepage.campus.CampusNews;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

class CampusDataCallback extends RequestCallback {

    /**
     * 该界面
     */
    final FragmentCampus campus;

    /**
     * Constructor
     * @param campus 创建该界面
     */
    CampusDataCallback(final FragmentCampus campus) {
        this.campus = campus;
    }

    @Override
    protected Object onHandleResponse(final ResponseBody response) {
        String result = Base64Codec.decodeToString((String) response.getExtra()
                .get("result"));
        Logger.info(FragmentCampus.TAG, result);
        String message = response.getMessage();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("message", message);
        // An empty or missing payload skips parsing, so the map carries only the message; a parse
        // error is caught and printed, leaving whatever keys were added before it.
        if (!TextUtils.isEmpty(result)) {
            try {
                CampusInfo info = JSON.parseObject(result, CampusInfo.class);
                ArrayList<CampusBanner> banners = info.getCampusBanners();
                ArrayList<CampusNews> news = info.getCampusNews();
                if (banners != null && banners.size() > 0) {
                    map.put("campus_banner", banners);
                    AppPreferences.getInstance().setCampusBanners(banners);
                }
                if (news != null && news.size() > 0) {
                    map.put("campus_news", news);
                    AppPreferences.getInstance().setCampusNews(news);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * The refresh indicator and dialog are closed before the visibility check, so they stop even
     * when the fragment is no longer shown; view updates happen only while it is visible.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess(final Object obj) {
        campus.refreshScrollView.onRefreshComplete();
        campus.dismissProgressDialog();
        if (campus.isVisible()) {
            HashMap<String, Object> map = (HashMap<String, Object>) obj;
            String message = (String) map.get("message");
            ArrayList<CampusBanner> banners = (ArrayList<CampusBanner>) map
                    .get("campus_banner");
            ArrayList<CampusNews> news = (ArrayList<CampusNews>) map
                    .get("campus_news");
            if (banners != null) {
                campus.banners = banners;
                campus.setBannerViewShow();
            } else {
                campus.gallery.setRefreshImages(new ArrayList<String>());
            }
            if (news != null) {
                campus.news = news;
                campus.setNewsViewShow();
            }
            // The server message is toasted whenever either list is absent; for example, banners
            // present and news missing shows the new banners, keeps the old news and shows the
            // message.
            if (banners == null || news == null || banners.size() == 0
                    || news.size() == 0)
                ToastUtils.getInstance()
                        .showMessage(campus.getActivity(), message);
        }
    }

    /**
     * 请求校园数据失败，不是首次加载时显示错误信息
     *
     * @see RequestCallback#onFailure(AppExceptionHandler)
     */
    @Override
    protected void onFailure(final AppExceptionHandler error) {
        campus.refreshScrollView.onRefreshComplete();
        campus.dismissProgressDialog();
        if (!campus.firstLoad) {
            error.showError();
        }
    }

}
