/*
 * Routes a PromptDialog's two buttons to a YixunActivity: confirming opens the pay-way dialog, and
 * cancelling calls cancelPendingTrade on the same activity.
 */
package com.ralretec.microcampus.ui.yixuncard;

import com.ralretec.microcampus.view.PromptDialog;

class ActivityConfirmListener implements PromptDialog.PromptListener {

    final YixunActivity activity;

    ActivityConfirmListener(YixunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showPayWayDialog();
    }

    @Override
    public void onCancel() {
        activity.cancelPendingTrade();
    }
}
