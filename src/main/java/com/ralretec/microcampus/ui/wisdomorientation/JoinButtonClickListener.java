/*
 * Forwards a tap on an invite row's join button to InviteInfoActivity.acceptInvite, together with
 * that row's Carpool.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;

import com.ralretec.microcampus.ui.wisdomorientation.model.Carpool;

class JoinButtonClickListener implements View.OnClickListener {

    private final Carpool invite;
    final InviteAdapter adapter;

    JoinButtonClickListener(InviteAdapter adapter, Carpool invite) {
        this.adapter = adapter;
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        // The cast needs the adapter's context to be an InviteInfoActivity, or the first tap
        // throws ClassCastException.
        InviteInfoActivity inviteInfoActivity = (InviteInfoActivity) adapter.context;
        inviteInfoActivity.acceptInvite(invite);
    }

}
