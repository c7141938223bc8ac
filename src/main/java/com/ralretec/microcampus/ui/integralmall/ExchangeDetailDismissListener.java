/*
 * Closes the PromptDialog it was built with when either the confirm or the cancel button is
 * pressed. Neither button does anything else on the activity.
 */
package com.ralretec.microcampus.ui.integralmall;

import com.ralretec.microcampus.view.PromptDialog;

class ExchangeDetailDismissListener implements PromptDialog.PromptListener{
    final IntegralExchangeDetailActivity activity;
    private final PromptDialog dialog;

    ExchangeDetailDismissListener(IntegralExchangeDetailActivity activity, PromptDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
