/*
 * Opens the exchange detail screen for a tapped mall item. It passes the detail URL, exchange
 * info, id, name, point value and a finish flag, and marks the screen as not opened from my
 * exchanges.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.integralmall.model.GoodItem;

class MallItemClickListener implements AdapterView.OnItemClickListener{
    final IntegralMallActivity activity;

    MallItemClickListener(IntegralMallActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the adapter index, so position 1 maps to item 0.
        GoodItem item = activity.adapter.getDatas().get(position - 1);
        Intent intent = new Intent(activity, IntegralExchangeDetailActivity.class);
        intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", item.getDetailUrl());
        intent.putExtra("exchange_info", item.getExchangeInfo());
        intent.putExtra("is_from_my_exchange", false);
        // A residual count of exactly 0 forces is_finish to 0, the same value the adapter shows as
        // ended. A negative count still passes the item's own flag.
        intent.putExtra("is_finish", (item.getResidualCount() == 0) ? 0 : item.getIsFinish());
        intent.putExtra("goods_id", item.getId());
        intent.putExtra("titlle", item.getGoodName());
        intent.putExtra("point", item.getPointValue());
        activity.startActivity(intent);
    }
}
