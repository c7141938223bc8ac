/*
 * Opens the my-exchange screen from the mall screen when the view this listener is attached to is
 * clicked.
 */
package com.ralretec.microcampus.ui.integralmall;

import android.content.Intent;
import android.view.View;

class OpenMyExchangeListener implements View.OnClickListener{
    final IntegralMallActivity activity;

    OpenMyExchangeListener(IntegralMallActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, IntegralMyExchangeActivity.class));
    }
}
