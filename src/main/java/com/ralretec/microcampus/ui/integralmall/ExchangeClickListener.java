/*
 * Opens a confirm dialog for exchanging the item in IntegralExchangeDetailActivity; confirming
 * goes through ExchangeDialogListener to activity.exchange().
 */
package com.ralretec.microcampus.ui.integralmall;

import android.view.View;

import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

// 兑换
class ExchangeClickListener implements View.OnClickListener{

	final IntegralExchangeDetailActivity activity;

	ExchangeClickListener(IntegralExchangeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The prompt appears only when finishOnExchange is 1, exchangeStatus is "0" and
		// fromMyExchange is false; otherwise a tap does nothing.
		if(activity.finishOnExchange == 1 && activity.exchangeStatus.equals("0") && !activity.fromMyExchange){
			// For point 50 the question reads "确认要用50积分兑换" followed by the title.
			final PromptDialog dialog = new PromptDialog(activity, "提示", "确认要用"+activity.point+"积分兑换"+activity.title+"?", activity.getString(R.string.no), activity.getString(R.string.yes));
			dialog.setMyDialogInterface(new ExchangeDialogListener(this,dialog));
			dialog.show();
		}
	}
}
