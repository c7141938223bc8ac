/*
 * Toggles one image in the adapter's shared selected set on click. A selected image is removed,
 * and an unselected one is added unless the set already holds maxSelect items. In that case a
 * toast is shown and nothing else happens.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.ralretec.microcampus.util.ToastUtils;

class ImageToggleClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    private final ImageChooseActivity.SelectedImage item;

    ImageToggleClickListener(ImageGridAdapter adapter, ImageChooseActivity.SelectedImage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if(this.adapter.selected.contains(this.item)) {
            this.adapter.selected.remove(this.item);
        } else {
            if(this.adapter.selected.size() >= this.adapter.maxSelect) {
                ToastUtils.getInstance().showMessage(this.adapter.context, "图片张数已经达到最大上限.");
                return;
            }

            this.adapter.selected.add(this.item);
        }

        // The listener call and the redraw run only after a real change, because the early return
        // above skips both.
        if(this.adapter.selectListener != null) {
            this.adapter.selectListener.onSelectionChanged(this.adapter.selected);
        }

        // Redraws the grid so that each cell's mark matches the updated set.
        this.adapter.notifyDataSetChanged();
    }
}
