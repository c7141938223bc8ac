/*
 * Ends AddLabelActivity with the chosen label, returning its id and name as extras under result
 * code 0 so the caller gets the pick in onActivityResult.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;

class LabelSelectClickListener implements android.view.View.OnClickListener {
    final AddLabelActivity activity;
    private final FindLabel label;

    LabelSelectClickListener(AddLabelActivity addlabelactivity, FindLabel findlabel) {
        activity = addlabelactivity;
        label = findlabel;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("labelId", label.getLabelId());
        intent.putExtra("labelName", label.getName());
        // Code 0 equals Activity.RESULT_CANCELED, so the caller must check for 0 rather than
        // RESULT_OK.
        activity.setResult(0, intent);
        activity.finish();
    }
}
