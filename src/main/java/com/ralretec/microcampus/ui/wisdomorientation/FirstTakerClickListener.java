/*
 * Opens the personal home page of a carpool's only participant when that participant's avatar in
 * an InviteAdapter row is tapped.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;

import com.ralretec.microcampus.ui.wisdomorientation.model.Carpool;
import com.ralretec.microcampus.ui.wisdomorientation.model.Participant;

class FirstTakerClickListener implements View.OnClickListener {

    private final Carpool invite;
    final InviteAdapter adapter;

    FirstTakerClickListener(InviteAdapter adapter, Carpool invite) {
        this.adapter = adapter;
        this.invite = invite;
    }

    @Override
    public void onClick(View v) {
        // Index 0 is enough because InviteAdapter attaches this listener only when the invite has
        // exactly one participant.
        Participant user = invite.getTakePartUsers().get(0);
        adapter.startPersonalHomePage(user);
    }

}
