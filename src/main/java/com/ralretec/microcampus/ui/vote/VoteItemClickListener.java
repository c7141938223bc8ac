/*
 * Opens the vote detail page for a tapped row by copying that row's article fields into intent
 * extras and starting VoteWebViewActivity for a result. That activity sends back the position and
 * its current praise count when it closes.
 */
package com.ralretec.microcampus.ui.vote;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.activity.ActivityItem;

import java.util.List;

class VoteItemClickListener implements AdapterView.OnItemClickListener {

    final VoteActivity activity;

    VoteItemClickListener(VoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 点击进入投票详情
        List<ActivityItem> activityItems = activity.adapter.getData();
        Intent intent = new Intent(activity, VoteWebViewActivity.class);
        // Adapter positions are one past the data index, so tapping position 3 reads
        // activityItems.get(2).
        intent.putExtra("com.ralretec.microcampus.webkit.VoteWebViewActivity_Url", activityItems.get(position - 1).getArticleContent());//articleContent存放url
        /*position要减掉1*/
        intent.putExtra("position", (position - 1) + "");//记录点击的item的位置
        intent.putExtra("com.ralretec.microcampus.webkit.VoteWebViewActivity_Title", activityItems.get(position - 1).getArticleTitle());
        // Numeric fields become strings through + "" because VoteWebViewActivity reads them with
        // getStringExtra; ispraise stays a boolean to match getBoolean there.
        intent.putExtra("articleId", activityItems.get(position - 1).getArticleId() + "");
        intent.putExtra("status", activityItems.get(position - 1).getActivityStatus());
        intent.putExtra("praisenum", activityItems.get(position - 1).getPraiseCount() + "");
        intent.putExtra("sharenum", activityItems.get(position - 1).getShareCount() + "");
        intent.putExtra("minititle", activityItems.get(position - 1).getArticleTitle());
        intent.putExtra("ispraise", activityItems.get(position - 1).isPraide());
        // The result arrives with result code 0 from either back path in VoteWebViewActivity.
        activity.startActivityForResult(intent, 0);
    }

}
