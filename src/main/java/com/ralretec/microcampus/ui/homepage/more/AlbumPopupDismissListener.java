/*
 * When the folder popup closes, this dismisses it, gives shadowLayout the activity's exitAnim
 * while hiding it, and resets the arrow icon's background.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;
import android.widget.PopupWindow;

import com.ralretec.zhangshangxiyou.R;

class AlbumPopupDismissListener implements PopupWindow.OnDismissListener {
    final ImageChooseActivity.FolderPopup picker;

    AlbumPopupDismissListener(ImageChooseActivity.FolderPopup picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss() {
        this.picker.popupWindow.dismiss();
        this.picker.activity.shadowLayout.setAnimation(this.picker.activity.exitAnim);
        this.picker.activity.shadowLayout.setVisibility(View.GONE);
        this.picker.activity.arrowIcon.setBackgroundResource(R.drawable.arrow_down_icon_pressed);
    }
}
