/*
 * Handles a tap on an album row in the folder popup. It finds the tapped ImageFolder by position,
 * loads that folder's images, puts its name in the title, closes the popup and resets the arrow
 * icon.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.zhangshangxiyou.R;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final ImageChooseActivity.FolderPopup picker;

    AlbumItemClickListener(ImageChooseActivity.FolderPopup picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The folder is read from the adapter's own list, not from the parent view, so position
        // must index the same list the popup shows.
        ImageChooseActivity.ImageFolder folder = (ImageChooseActivity.ImageFolder)this.picker.activity.folderAdapter.getData().get(position);
        this.picker.activity.loadImagesInFolder(folder.folderName);
        this.picker.activity.titleText.setText(folder.folderName);
        this.picker.popupWindow.dismiss();
        this.picker.activity.arrowIcon.setBackgroundResource(R.drawable.arrow_down_icon_pressed);
    }
}
