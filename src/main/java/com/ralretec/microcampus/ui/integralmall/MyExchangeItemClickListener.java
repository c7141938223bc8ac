/*
 * Opens the exchange detail screen for a tapped exchange record. It passes the detail URL,
 * exchange info and finish flag, and marks the screen as opened from my exchanges.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.integralmall.model.GoodItem;

class MyExchangeItemClickListener implements AdapterView.OnItemClickListener{
    final IntegralMyExchangeActivity activity;

    MyExchangeItemClickListener(IntegralMyExchangeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the adapter index, so position 1 maps to item 0.
        GoodItem item = activity.adapter.getDatas()
                .get(position - 1);
        Intent intent = new Intent(activity,IntegralExchangeDetailActivity.class);
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", item.getDetailUrl());
        intent.putExtra("exchange_info", item.getExchangeInfo());
        intent.putExtra("is_from_my_exchange", true);
        // The item's isFinish is passed unchanged; the mall list instead forces 0 when the
        // residual count is 0.
        intent.putExtra("is_finish", item.getIsFinish());
        activity.startActivity(intent);
    }
}
