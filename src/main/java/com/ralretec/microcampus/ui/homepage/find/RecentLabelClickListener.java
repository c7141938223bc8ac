/*
 * Handles a tap on a recently used label in AddLabelActivity. It moves the tapped label to the
 * front of the activity's recent list, capped at five entries. It then ends the activity with the
 * label's id and name as extras under result code 0.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;

class RecentLabelClickListener implements android.view.View.OnClickListener {
    final AddLabelActivity activity;
    private final FindLabel label;

    RecentLabelClickListener(AddLabelActivity addlabelactivity, FindLabel findlabel) {
        activity = addlabelactivity;
        label = findlabel;
    }

    @Override
    public void onClick(View view) {
        // The label to reorder comes from the clicked view's tag, while the returned extras come
        // from the label given at construction.
        FindLabel tag = (FindLabel)view.getTag();
        boolean defaultFound = false;
        int position = 0;
        // Each pass compares one entry's id with the tag, and a mismatch skips to the next
        // position. The block below runs once, either on the first match or after passing the end
        // of the list with no match.
        do {
label0:
            {
                boolean found = defaultFound;
                int index = position;
                if (position < activity.recentLabels.size()) {
                    if (((FindLabel) (activity.recentLabels.get(position))).getLabelId() != tag.getLabelId()) {
                        break label0;
                    }
                    found = true;
                    index = position;
                }
                // move the clicked label to the front, keeping at most five recent labels
                if (found) {
                    activity.recentLabels.remove(index);
                    activity.recentLabels.add(0, tag);
                } else
                if (activity.recentLabels.size() < 5) {
                    activity.recentLabels.add(0, tag);
                } else {
                    activity.recentLabels.remove(4);
                    activity.recentLabels.add(0, tag);
                }
                Intent intent = new Intent();
                intent.putExtra("labelId", label.getLabelId());
                intent.putExtra("labelName", label.getName());
                activity.setResult(0, intent);
                activity.finish();
                return;
            }
            position++;
        } while (true);
    }
}
