/*
 * Rebuilds the verification rows after an account login reports a result, without using the
 * reported item. It clears resourceContainer, recomputes verifyDataList, then inflates fresh rows.
 */
package com.ralretec.microcampus.ui.homepage.me;

import com.ralretec.microcampus.listener.AccountLoginListener;
import com.ralretec.microcampus.ui.account.model.ResourceItem;

class VerifyRefreshListener implements AccountLoginListener {

    final VerifyBindActivity activity;

    VerifyRefreshListener(VerifyBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountResult(ResourceItem resourceItem) {
        activity.resourceContainer.removeAllViews();
        activity.setVerifyData();
        activity.showVerifyData();
    }
}
