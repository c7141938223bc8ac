/*
 * Feeds a list of image folders into a list view, with each row showing a cover bitmap, the folder
 * name and its image count. Each cover is decoded from the folder's first image path as an 80 dp
 * square and kept in a BitmapCache keyed by that path. A row that scrolls back into view reuses
 * the cached bitmap. Rows are recycled through a view holder stored in the row's tag, and setData
 * swaps the list and triggers a redraw.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
    private List<ImageChooseActivity.ImageFolder> albums;
    private LayoutInflater inflater;
    private ImageChooseActivity.BitmapCache loader;
    /**
     * Pixel width and height used to decode each cover, computed once from 80 dp at construction.
     */
    private final int coverSize;

    public AlbumListAdapter(Context context, List<ImageChooseActivity.ImageFolder> albums) {
        this.coverSize = SystemUiUtils.dpToPx(context, 80);
        this.albums = albums;
        this.inflater = LayoutInflater.from(context);
        loader = new ImageChooseActivity.BitmapCache(context);
    }

    public void setData(List<ImageChooseActivity.ImageFolder> albums) {
        this.albums = albums;
        this.notifyDataSetChanged();
    }

    public List<ImageChooseActivity.ImageFolder> getData() {
        return this.albums;
    }

    @Override
	public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return this.albums != null?this.albums.size():0;
    }

    @Override
	public ImageChooseActivity.ImageFolder getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return this.albums != null && position >= 0 && position < this.albums.size()?(ImageChooseActivity.ImageFolder)this.albums.get(position):null;
    }

    @Override
	public long getItemId(int position) {
        return (long)position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        AlbumListAdapter.AlbumViewHolder holder;
        // A fresh row is inflated and its three child views are looked up once, while recycled
        // rows get them back from the tag.
        if(convertView == null) {
            holder = new AlbumListAdapter.AlbumViewHolder();
            convertView = this.inflater.inflate(R.layout.item_image_file_dir, (ViewGroup)null);
            holder.coverView = (ImageView)convertView.findViewById(R.id.image_file_dir_cover);
            holder.nameView = (TextView)convertView.findViewById(R.id.text_file_dir_name);
            holder.countView = (TextView)convertView.findViewById(R.id.text_image_count);
            convertView.setTag(holder);
        } else {
            holder = (AlbumListAdapter.AlbumViewHolder)convertView.getTag();
        }

        // The folder's fields are read directly, so this relies on the list view asking only for
        // positions below getCount.
        ImageChooseActivity.ImageFolder folder = this.getItem(position);
        String folderName = folder.folderName;
        String coverPath = folder.firstImagePath;
        int imageCount = folder.imageCount;
        Bitmap cover;
        // Clearing the image first keeps a recycled row from showing the previous folder's cover
        // when this folder has no path or its file cannot be decoded.
        holder.coverView.setImageDrawable(null);
        if(!TextUtils.isEmpty(coverPath)) {
            Bitmap cached = loader.get(coverPath);
            if(cached == null) {
                // On a cache miss the file is decoded at coverSize by coverSize pixels.
                cover = ImageFileUtils.getBitmapFromFile(coverPath, this.coverSize, this.coverSize);
            } else {
                cover = cached;
            }

            if(cover != null) {
                holder.coverView.setImageBitmap(cover);
                // The bitmap is stored under its path even on a cache hit, so the same key is
                // simply refreshed.
                loader.put(coverPath, cover);
            }

        }

        // A null name is shown as empty text so that a recycled row does not keep the previous
        // folder's name.
        if(folderName != null) {
            holder.nameView.setText(folderName);
        } else {
            holder.nameView.setText("");
        }

        holder.countView.setText(String.valueOf(imageCount));
        return convertView;
    }

    private static class AlbumViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView countView;

        private AlbumViewHolder() {
        }
    }
}
