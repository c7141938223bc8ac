/*
 * Handles taps on the chosen-image grid. The trailing add tile opens the local picker for the free
 * slots, and any photo opens the multi-image preview, whose deletions come back under request code
 * 101.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	
	final WriteMomentActivity activity;
	ImageItemClickListener(WriteMomentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.imageAdapter != null) {

			int shareImageCount = activity.imageAdapter.getShareImageCount();
			// The add tile exists only when the item count exceeds the photo count, and it is kept
			// last; e.g. 3 photos plus the tile make 4 items, and position 3 opens the picker with
			// 6 slots.
			boolean addClicked = shareImageCount != activity.imageAdapter.getCount() && position >= shareImageCount;
			if (addClicked) {
				int leftCount = 9 - activity.imageAdapter.getShareImageCount();
				activity.setLocalPicture(leftCount);
			} else {
				Intent imagePreviewIntent = new Intent(activity, MultiImagePreviewActivity.class);

				imagePreviewIntent.putExtra("from", 101);
				imagePreviewIntent.putStringArrayListExtra("image_file_path_list", activity.imageAdapter.getShareImageFileList());
				imagePreviewIntent.putExtra("current_image_position", position);

				activity.startActivityForResult(imagePreviewIntent, 101);

			}
		}

	}

}
