/*
 * Routes taps on the photo grid of AddPhotoActivity. A tap on a cell past the shared images opens
 * the local picture chooser for the remaining slots. A tap on a shared image opens
 * MultiImagePreviewActivity at that position. The cap of four images is written here as a literal.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.microcampus.ui.homepage.more.MultiImagePreviewActivity;

class AddPhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AddPhotoActivity activity;

    AddPhotoItemClickListener(AddPhotoActivity addphotoactivity) {
        activity = addphotoactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Taps are ignored until the activity's adapter exists.
        if (activity.adapter != null) {
            int shareImageCount = activity.adapter.getShareImageCount();
            // the cell after the shared images is the "add picture" cell
            if (shareImageCount != activity.adapter.getCount() && i >= shareImageCount) {
                // With four slots and, say, one shared image, the chooser may add up to three
                // more.
                int remaining = 4 - activity.adapter.getShareImageCount();
                activity.setLocalPicture(remaining);
            } else {
                Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
                // Request code 101 is both passed as the "from" extra and used for the result, so
                // the activity's result handling must match it.
                intent.putExtra("from", 101);
                intent.putStringArrayListExtra("image_file_path_list", activity.adapter.getShareImageFileList());
                intent.putExtra("current_image_position", i);
                activity.startActivityForResult(intent, 101);
            }
        }
    }
}
