/*
 * Supplies the avatar cells of the participant grid in an InviteAdapter row, one cell per URL
 * string, in list order. A null list counts as empty. Each cell either loads its URL through the
 * shared image loader or shows the default avatar.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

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

public class InviteImageAdapter extends BaseAdapter {

    private List<String> imageUrls;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private LayoutInflater inflater;

    public InviteImageAdapter(Context context, List<String> imageUrls, ImageLoader imageLoader,
                              DisplayImageOptions displayOptions) {
        this.inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid draws nothing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public String getItem(int position) {
        // An out-of-range position or a null list returns null, which getView then treats as a
        // missing URL.
        if (imageUrls != null && position >= 0 && position < imageUrls.size()) {
            return imageUrls.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invite_image, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_invite);

            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        String imageUrl = getItem(position);
        // Only strings starting with "http" are loaded, which covers both http and https. An
        // empty, null or relative value shows the default avatar. Setting that resource also
        // replaces whatever image a recycled cell held.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            imageLoader.displayImage(imageUrl, holder.imageView, displayOptions);
        } else {
            holder.imageView.setImageResource(R.drawable.avatar_find_default);
        }

        return convertView;
    }

    /**
     * Static holder kept as each cell's tag to avoid repeated view lookups.
     */
    static class ImageViewHolder {
        ImageView imageView;
    }

}
