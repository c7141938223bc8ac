/*
 * Backs the image picker grid, where each cell shows one image loaded by path through the shared
 * ImageLoader. A mark is drawn over the cell when that image is in the selected set. The caller
 * passes in the selected set, and it is shared with the ImageToggleClickListener each cell gets as
 * its click handler. That listener adds or removes items, enforces maxSelect and notifies
 * selectListener. Cell sizes are worked out once from the screen width, and release clears the
 * bitmap cache held here.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.util.AppUiUtils;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashSet;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    Context context;
    /**
     * The same HashSet object the caller passed in, so toggles change it in place and the caller
     * sees every change.
     */
    HashSet<ImageChooseActivity.SelectedImage> selected;
    private List<ImageChooseActivity.SelectedImage> images;
    private LayoutInflater inflater;
    private ImageChooseActivity.BitmapCache fileLoader;
    private final int imageSize;
    private final int markSize;
    private final int columnCount = 1;
    private final int padding;
    private final int itemWidth;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    ImageGridAdapter.OnSelectChangeListener selectListener;
    /**
     * Upper bound on selected.size(), so a new item is refused once the set already holds this
     * many.
     */
    int maxSelect;

    public ImageGridAdapter(Context context, int maxSelect, List<ImageChooseActivity.SelectedImage> images, HashSet<ImageChooseActivity.SelectedImage> selected) {
        // On a screen 1080 pixels wide, itemWidth is round(1080 / 4) = 270, imageSize is 268 and
        // markSize is round(268 / 3) = 89.
        this.itemWidth = Math.round((float)context.getResources().getDisplayMetrics().widthPixels / 4.0F);
        // The image is two pixels smaller than the cell, matching the 1-pixel padding set on each
        // side of the cell frame.
        this.imageSize = this.itemWidth - 2;
        this.markSize = Math.round((float)this.imageSize / 3.0F);
        this.padding = AppUiUtils.dpToPx(context, 3);
        this.context = context;
        this.images = images;
        this.selected = selected;
        this.maxSelect = maxSelect;
        this.inflater = LayoutInflater.from(context);
        this.fileLoader = new ImageChooseActivity.BitmapCache(context);
        this.imageLoader = ImageLoader.getInstance();
        // Display options are built from the drawable info_list_item_default_icon, and the
        // displayOptions field is still null when passed in here.
        this.displayOptions = ImageLoaderConfig.buildDecodingOptions(this.displayOptions, R.drawable.info_list_item_default_icon);

    }

    /**
     * Returns the cell width of a quarter of the screen, for callers that size the grid to match.
     */
    public int getItemViewWidth() {
        return this.itemWidth;
    }

    public void setOnSelectChangeListener(ImageGridAdapter.OnSelectChangeListener listener) {
        this.selectListener = listener;
    }

    @Override
	public int getCount() {
        return this.images != null?this.images.size():0;
    }

    @Override
	public ImageChooseActivity.SelectedImage getItem(int position) {
        return this.images != null && position >= 0 && position < this.images.size()?(ImageChooseActivity.SelectedImage)this.images.get(position):null;
    }

    @Override
	public long getItemId(int position) {
        return (long)position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridAdapter.ItemViewHolder holder;
        // Sizes and layout params for the cell, the image and the mark are set only when a row is
        // first inflated, and recycled views keep them.
        if(convertView == null) {
            holder = new ImageGridAdapter.ItemViewHolder();
            convertView = this.inflater.inflate(R.layout.camera_image_item_activity, (ViewGroup)null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.image_pic);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(this.imageSize, this.imageSize);
            holder.imageView.setLayoutParams(imageParams);
            FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(this.markSize, this.markSize);
            holder.markView = (ImageView)convertView.findViewById(R.id.image_mark);
            holder.frameLayout = (FrameLayout)convertView.findViewById(R.id.iamge_framlayout);
            markParams.gravity = 85;
            holder.markView.setLayoutParams(markParams);
            AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(this.itemWidth, this.itemWidth);
            holder.frameLayout.setLayoutParams(itemParams);
            holder.frameLayout.setPadding(1, 1, 1, 1);
            convertView.setTag(holder);
        } else {
            holder = (ImageGridAdapter.ItemViewHolder)convertView.getTag();
        }

        // The mark is hidden before the item lookup, so a recycled cell never shows a stale mark,
        // even when getItem returns null.
        holder.markView.setVisibility(View.GONE);
        ImageChooseActivity.SelectedImage item = this.getItem(position);
        if(item != null) {
            String uri = "file://" + item.imagePath;
            this.imageLoader.displayImage(uri, holder.imageView, this.displayOptions);
            // HashSet membership uses SelectedImage's equals and hashCode, so whether the mark
            // shows depends on how that class defines them.
            if(this.selected.contains(item)) {
                holder.markView.setVisibility(View.VISIBLE);
            } else {
                holder.markView.setVisibility(View.GONE);
            }

            // A new listener bound to this position's item is set on every bind, so a recycled
            // cell never toggles the item it showed before.
            holder.imageView.setOnClickListener(new ImageToggleClickListener(this, item));
        }

        return convertView;
    }

    /**
     * Only fileLoader is cleared, and the ImageLoader and the selected set are left as they are.
     */
    public void release() {
        if(this.fileLoader != null) {
            this.fileLoader.clear();
        }

    }

    private static class ItemViewHolder {
        ImageView imageView;
        ImageView markView;
        FrameLayout frameLayout;

        private ItemViewHolder() {
        }
    }

    /**
     * Called after every accepted toggle, with the shared selected set.
     */
    public interface OnSelectChangeListener {
        void onSelectionChanged(HashSet<ImageChooseActivity.SelectedImage> selected);
    }
}
