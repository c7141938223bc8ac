/*
 * Supplies the views for a grid of ResourceItem apps and reuses cells through a view holder. A
 * cell's icon comes from its local drawable id when that id is positive. Otherwise it shows a
 * default drawable when the open type is "0", or loads the icon URL through the image loader for
 * any other type. The grid has no click listener of its own: each cell gets an AppTouchListener
 * that reads items, context and resourceClickCallback from this adapter when the finger is
 * released.
 */
package com.ralretec.microcampus.ui.homepage.campus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.listener.AccountLoginListener;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {

    /**
     * items is public and is read by AppTouchListener at release time, so a list replaced through
     * setList also changes which resource a cell opens.
     */
    public List<ResourceItem> items;

    /**
     * AppTouchListener casts this context to Activity, so the adapter must be built with an
     * Activity.
     */
    Context context;

    public LayoutInflater inflater;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    // 列表点击资源的回调
    AccountLoginListener resourceClickCallback;

    class AppViewHolder {
        ImageView iconView;
        TextView titleView;
        ImageView shadowView;

        RelativeLayout contentView;
    }

    public AppGridAdapter(Context context, List<ResourceItem> items, ImageLoader imageLoader, DisplayImageOptions displayOptions,
            AccountLoginListener resourceClickCallback) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.resourceClickCallback = resourceClickCallback;
    }

    /**
     * The given list is stored by reference, not copied, and the grid is then told to redraw.
     */
    public void setList(List<ResourceItem> l) {
        this.items = l;
        notifyDataSetChanged();
    }

    /**
     * The cast succeeds only when the stored list is an ArrayList; any other List type throws
     * ClassCastException here.
     */
    public ArrayList<ResourceItem> getData() {
        return (ArrayList<ResourceItem>) this.items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppViewHolder holder;
        // A new cell is inflated without a parent and tagged with its holder. A recycled cell
        // reuses its holder, so every value it shows must be set again below.
        if (convertView == null) {
            holder = new AppViewHolder();
            convertView = inflater.inflate(R.layout.campus_app_grid_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.campus_app_grid_item_icon);
            holder.shadowView = (ImageView) convertView.findViewById(R.id.campus_app_shadow_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.campus_app_grid_item_text);
            holder.contentView = (RelativeLayout) convertView.findViewById(R.id.content_rl);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        // The shadow is hidden first so that a recycled cell does not keep a pressed overlay from
        // an earlier touch.
        holder.shadowView.setVisibility(View.GONE);

        // Example: type "0" with icon id 0 shows the default drawable, while type "1" with icon id
        // 0 loads getIconUrl(); in both branches a positive icon id is used first. A null open
        // type makes equals throw.
        if (items.get(position).getOpenResourceType().equals("0")) {
            if (items.get(position).getIconId() > 0) {
                holder.iconView.setImageResource(items.get(position).getIconId());
            } else {
                holder.iconView.setImageResource(R.drawable.app_center_default_icon);
            }
        } else {
            if (items.get(position).getIconId() > 0) {
                holder.iconView.setImageResource(items.get(position).getIconId());
            } else {
                imageLoader.displayImage(items.get(position).getIconUrl(), holder.iconView, displayOptions);
            }
        }
        holder.titleView.setText(items.get(position).getName());

        // 焦点监听禁用
        convertView.setOnFocusChangeListener(new AppFocusListener(this));
        // A new touch listener is made on every bind so that it carries the position the recycled
        // cell shows now.
        convertView.setOnTouchListener(new AppTouchListener(this, position));
        // The pressed image is set here but kept hidden; AppTouchListener shows it only while a
        // finger is down.
        holder.shadowView.setImageResource(R.drawable.app_center_default_icon_pressed);
        holder.shadowView.setVisibility(View.GONE);
        return convertView;
    }
}
