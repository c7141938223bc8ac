/*
 * Feeds image cells loaded from URLs to an adapter view and turns the last position into a "get
 * more" button. Tapping that button hides it and calls the registered MoreClickListener. The type
 * field controls whether the button shows, and setType redraws at once.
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

/**
 * 图片展示  adatper
 *
 */
public class FindImageAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<String> images;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * 0 shows the more button and 1 hides it; other values leave the last cell as it was inflated.
	 */
	private int type = 0;
	MoreClickListener moreListener;
	
	public interface MoreClickListener {
		public void getMore();
	}
	
	public FindImageAdapter(Context context, List<String> images,ImageLoader imageLoader, DisplayImageOptions displayOptions){
		inflater = LayoutInflater.from(context);
		this.images = images;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		return images != null ? images.size() : 0;
	}

	public void setMoreClickInterface(MoreClickListener listener) {
		this.moreListener = listener;
	}
	
	public void setType(int type){
		this.type = type;
		notifyDataSetChanged();
	}
	
	@Override
	public String getItem(int position) {
		return images != null && position >= 0 && position < images.size() ? images.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder viewHolder = null;
		// Every position except the last is an image cell. With four URLs, positions 0 to 2 show
		// images and position 3 shows the more button, so the last URL itself is never drawn.
		if(position < images.size() - 1){
			// The instanceof check rejects a recycled last cell, which carries no ImageViewHolder
			// tag, so a fresh image cell is inflated in its place.
			if(convertView == null || !(convertView.getTag() instanceof ImageViewHolder)){
				convertView = inflater.inflate(R.layout.find_info_image, null);
				viewHolder = new ImageViewHolder();
				viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image_find);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ImageViewHolder)convertView.getTag(); 
			}
			String item = getItem(position);
			// Only strings starting with "http" are loaded; anything else, including null or
			// empty, shows the default picture.
			if(!TextUtils.isEmpty(item) && item.startsWith("http")){
				if(imageLoader != null){
					if(viewHolder.imageView != null){
						if(displayOptions!=null){
							if(!TextUtils.isEmpty(item)){
								imageLoader.displayImage(item, viewHolder.imageView, displayOptions);
							}
						}
					}
				}
			}else{
				viewHolder.imageView.setImageResource(R.drawable.pic_default);
			}
		}else{
			// 最后一项为"获取更多"按钮
			convertView = inflater.inflate(R.layout.find_info_image_last_ltem, null); 
			// The last cell is inflated afresh on every call and is never reused from convertView.
			ImageView layout = (ImageView)convertView.findViewById(R.id.get_more);
			if(type == 0){
				layout.setVisibility(View.VISIBLE);
				convertView.setVisibility(View.VISIBLE);
			}else if(type == 1){
				// Type 1 removes the button and makes the whole cell INVISIBLE, so its slot stays
				// in the layout but shows nothing.
				layout.setVisibility(View.GONE);
				convertView.setVisibility(View.INVISIBLE);
			}
			layout.setOnClickListener(new MoreButtonClickListener(this,layout));
		}
		return convertView;
	}

	static class ImageViewHolder{
		ImageView imageView;
	}

}
