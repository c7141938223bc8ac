/*
 * Action-bar item with a history icon that asks PaymentActivity to open the payment record screen.
 * That method ignores the tap when no records are loaded.
 */
package com.ralretec.microcampus.ui.payment;

import android.view.View;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

class PaymentHistoryAction implements ActionBar.ActionItem {

    final PaymentActivity activity;

    PaymentHistoryAction(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.setButtonRecordOnClick();
    }

    @Override
    public int getDrawable() {
        return R.drawable.actionbar_history;
    }
}
