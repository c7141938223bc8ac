/*
 * Opens the tapped prize's url in a web view screen and passes a fixed title and share text as
 * intent extras.
 */
package com.ralretec.microcampus.ui.presentcenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.common.WebViewBaseActivity;

class PrizeItemClickListener implements AdapterView.OnItemClickListener {
    final MyPresentActivity activity ;

    PrizeItemClickListener(MyPresentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            // The clicked position is one higher than the data index, so position 1 maps to the
            // first prize. Any exception is caught and ignored, such as the one from a tap past
            // the last prize.
            final Prize prize = activity.adapter.getData().get(position - 1);
            Intent intent = new Intent(activity,WebViewBaseActivity.class);
            intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title","我的奖品");
            intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url",prize.getUrl());
            intent.putExtra("minititle","我在掌上西邮里使用[我的奖品]功能，推荐你使用，赶快到应用市场下载“掌上西邮”试试吧。");
            activity.startActivity(intent);
        }catch (Exception e) {
            //忽略
        }
    }
}
