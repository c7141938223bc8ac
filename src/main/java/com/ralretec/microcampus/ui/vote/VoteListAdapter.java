/*
 * Backs the vote list with a list of ActivityItem objects. Each row is inflated from vote_item
 * only when no recycled view is given, and its child views are cached in a ViewHolder kept as the
 * row's tag. The row is then filled from the item at its position. setOldData and setNewData both
 * leave the existing items first and the given items after them, and both notify the list to
 * redraw.
 */
package com.ralretec.microcampus.ui.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.ui.activity.ActivityItem;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/**
 * 投票列表适配器
 */
public class VoteListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, not copied, so setOldData also changes the list the caller passed in.
     */
    private List<ActivityItem> items;

    private LayoutInflater inflater;

    /**
     * Caches one row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        private TextView titleView;

        private TextView descriptionView;

        private TextView praiseCountView;

        private LinearLayout praiseLayout;

        private ImageView praiseIcon;

        private TextView joinNumView;

    }

    public VoteListAdapter(Context context, List<ActivityItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = items;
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
        // Row ids are plain positions, so an item's id depends only on where it sits in the list.
        return position;
    }

    public List<ActivityItem> getData() {
        return items;
    }

    /**
     * Appends in place; for example 10 held items plus 5 given gives 15, with the given ones at
     * positions 10 to 14.
     */
    public void setOldData(List<ActivityItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The held items are inserted at the front of the given list, which then becomes the held
     * list, so the caller's list object is changed; 10 held plus 5 given also gives 15 with the
     * given items at 10 to 14.
     */
    public void setNewData(List<ActivityItem> items) {
        items.addAll(0, this.items);
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Only a fresh row is inflated and searched; a recycled convertView already carries its
        // holder in the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.vote_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text_activity_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.text_activity_praise_num);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.layout_praise_num);
            holder.joinNumView = (TextView) convertView.findViewById(R.id.text_activity_canyu_num);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.praise_iv);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row gets the same pressed praise icon on each bind, whatever the item.
        holder.praiseIcon.setImageResource(R.drawable.icon_find_praise_pressed);

        holder.titleView.setText(items.get(position).getArticleTitle());
        holder.descriptionView.setText(items.get(position).getArticleDescription());
        // The counts are joined with an empty string so setText gets text; an int argument would
        // be read as a string resource id.
        holder.joinNumView.setText(items.get(position).getJoinNum() + "");
        holder.praiseCountView.setText(items.get(position).getPraiseCount() + "");

        return convertView;
    }
}
