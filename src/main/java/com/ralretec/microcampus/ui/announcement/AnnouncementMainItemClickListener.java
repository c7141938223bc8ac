/*
 * Opens AnnouncMentDetailListActivity for the tapped account, passing its accountId and its name
 * as the title extra.
 */
package com.ralretec.microcampus.ui.announcement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class AnnouncementMainItemClickListener implements OnItemClickListener{

    final AnnounceMentMainNewActivity activity;

    AnnouncementMainItemClickListener(AnnounceMentMainNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is reduced by one before indexing activity.messages, so row 1 opens the
        // first account.
        AnnouncementAccount account=activity.messages.get(position-1);
        Intent intent =new Intent(activity,AnnouncMentDetailListActivity.class);
        intent.putExtra("accountId", account.getAccountId());
        intent.putExtra("title", account.getAccountName());
        activity.startActivity(intent);

    }
}
