/*
 * Opens a participant's home page when a cell in an invite row's participant grid is tapped.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.wisdomorientation.model.Carpool;
import com.ralretec.microcampus.ui.wisdomorientation.model.Participant;

class TakerItemClickListener implements AdapterView.OnItemClickListener {

    private final Carpool invite;
    final InviteAdapter adapter;

    TakerItemClickListener(InviteAdapter adapter, Carpool invite) {
        this.adapter = adapter;
        this.invite = invite;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes the participant list directly, because InviteAdapter builds
        // the grid URLs from this list in the same order.
        Participant user = invite.getTakePartUsers().get(position);
        adapter.startPersonalHomePage(user);
    }

}
