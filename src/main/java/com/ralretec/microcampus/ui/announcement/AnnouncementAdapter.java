/*
 * Binds a list of Announcement entries to detail rows showing the title, the description, an
 * optional image and the create time in two formats. The list can be swapped with setAnnouncements
 * or extended with appendAnnouncements, and each change triggers a redraw. getData exposes the
 * same list the rows are built from. Rows are recycled through an AnnouncementViewHolder kept as
 * the view tag.
 */
package com.ralretec.microcampus.ui.announcement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.zhangshangxiyou.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 * 通知详情Adapter
 *
 */
public class AnnouncementAdapter extends BaseAdapter {
    Calendar calendar = Calendar.getInstance();

    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private List<Announcement> announcements;
    private LayoutInflater inflater;

    public AnnouncementAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions displayOptions, List<Announcement> objectObjects) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.announcements = objectObjects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return announcements.size();
    }

    @Override
    public Object getItem(int position) {
        return announcements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it appear at the next
     * redraw.
     */
    public List<Announcement> getData() {
        return announcements;
    }

    public void setAnnouncements(List<Announcement> announcements) {
        this.announcements = announcements;
        notifyDataSetChanged();
    }


    /**
     * addAll runs on the current list, so the list given to the constructor or to setAnnouncements
     * must accept additions; an unmodifiable list throws UnsupportedOperationException here.
     */
    public void appendAnnouncements(List<Announcement> announcements) {
        this.announcements.addAll(announcements);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnnouncementViewHolder viewHolder;
        // Inflation and child lookups happen only when no row is being recycled; a recycled row
        // brings its holder in its tag.
        if (convertView == null) {
            viewHolder = new AnnouncementViewHolder();
            convertView = inflater.inflate(R.layout.notificationannouncement_details_item_activity, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_content_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.textview_title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.textview_time);
            viewHolder.date = (TextView) convertView.findViewById(R.id.textview_date);
            viewHolder.description = (TextView) convertView.findViewById(R.id.textview_description);
            viewHolder.shadowLayout = (LinearLayout) convertView.findViewById(R.id.ll_above_shadow_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AnnouncementViewHolder) convertView.getTag();
        }

        Announcement announcement = announcements.get(position);
        // Visibility is set in both branches because a recycled row may arrive with its image
        // shown or hidden from an earlier position.
        if (!TextUtils.isEmpty(announcement.getImageUrl())) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(announcement.getImageUrl(), viewHolder.icon, displayOptions);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }

        // A create time of 0 hides both time views. Any other value is read as milliseconds since
        // the epoch and formatted in the default time zone; for example, 5 March at 14:07 gives
        // 03/05 14:07 and 03月05日.
        if (announcement.getCreateTime() != 0) {
            Date date = new Date(announcement.getCreateTime());
            // A new SimpleDateFormat is created for each row and each pattern, so no formatter
            // instance is shared between calls.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
            String time = simpleDateFormat.format(date);
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.time.setText(time);
            simpleDateFormat = new SimpleDateFormat("MM月dd日");
            String shortDate = simpleDateFormat.format(date);
            viewHolder.date.setVisibility(View.VISIBLE);
            viewHolder.date.setText(shortDate);
        } else {
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.date.setVisibility(View.GONE);
        }
        viewHolder.title.setText(announcement.getTitle());
        viewHolder.description.setText(announcement.getDescribeMsg());
        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only on first inflation.
     */
    public class AnnouncementViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
        TextView time;
        TextView date;
        LinearLayout shadowLayout;
    }
}
