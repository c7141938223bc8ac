/*
 * Opens WebNewViewActivity for the tapped row, copying the item's fields into string and boolean
 * extras. It uses startActivityForResult with request code 0, so ActivityNewActivity receives the
 * result when that screen closes.
 */
package com.ralretec.microcampus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityNewActivity activity;

    ArticleItemClickListener(ActivityNewActivity fa) {
        activity = fa;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // the list has a header row, so positions are shifted by one
        ActivityItem item = (ActivityItem) activity.listAdapter.getData().get(i - 1);

        Intent intent = new Intent(activity, WebNewViewActivity.class);
        // The URL extra is filled from articleContent.
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", item.getArticleContent());

        // Sends the adapter index as text; tapping row i = 3 sends "2".
        intent.putExtra("position", (i - 1) + "");
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", item.getArticleTitle());
        intent.putExtra("minititle", item.getArticleTitle());
        // Numbers become strings by concatenation; an unset articleId becomes the text null.
        intent.putExtra("articleId", item.getArticleId() + "");
        intent.putExtra("status", item.getActivityStatus());
        intent.putExtra("praisenum", item.getPraiseCount() + "");
        intent.putExtra("sharenum", item.getShareCount() + "");
        intent.putExtra("ispraise", item.isPraide());
        intent.putExtra("activityType", item.getActivityType());
        activity.startActivityForResult(intent, 0);

    }
}
