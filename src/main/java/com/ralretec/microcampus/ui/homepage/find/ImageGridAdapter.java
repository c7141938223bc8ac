/*
 * Backs a grid of remote image thumbnails with a list of path strings, loading each URL through
 * Universal Image Loader with the options passed in. Cells are recycled through a ViewHolder kept
 * in the view tag. Any entry that is empty or does not start with "http" shows the default picture
 * instead of being loaded.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes to the caller's list show after the grid is refreshed; a null
	 * list gives an empty grid.
	 */
	private List<String> imagePaths;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	public ImageGridAdapter(Context context, List<String> imgagePaths, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		inflater = LayoutInflater.from(context);
		this.imagePaths = imgagePaths;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		return imagePaths != null ? imagePaths.size() : 0;
	}

	@Override
	public String getItem(int position) {
		// Out-of-range positions return null instead of throwing, and getView then treats them as
		// empty items.
		return (imagePaths != null && position >= 0 && position < imagePaths.size())? imagePaths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View container, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when no recycled view is offered; a recycled view already
		// carries its holder in the tag.
		if (container == null) {
			container = inflater.inflate(R.layout.find_info_image, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView)container.findViewById(R.id.image_find);
			container.setTag(holder);
		} else {
			holder = (ViewHolder) container.getTag();
		}
		String item = getItem(position);
		// Local file paths also land here, since only strings beginning with "http" go to the
		// loader.
		if(TextUtils.isEmpty(item) || !item.startsWith("http")) {
			holder.imageView.setImageResource(R.drawable.pic_default);
		} else {
			imageLoader.displayImage(item, holder.imageView, displayOptions);//显示内容缩略图
		}
		return container;
	}

	static class ViewHolder {
		ImageView imageView;
	}
}
