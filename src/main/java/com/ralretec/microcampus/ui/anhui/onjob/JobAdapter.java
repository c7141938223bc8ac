/*
 * Binds JobItem objects to rows of the training list, showing each item's title and date. The
 * adapter keeps the very list it is given, so setOldData appends pages into it in place. getData
 * hands that same list to the click and load-more listeners.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class JobAdapter extends BaseAdapter {

    private static final String TAG = JobAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private List<JobItem> items;

    public JobAdapter(Context context, List<JobItem> items) {
        super();
        inflater = LayoutInflater.from(context);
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
        return position;
    }
    
    /**
     * Adds the new page to the end of the held list; the caller must then call
     * notifyDataSetChanged for the new rows to appear.
     */
    public void setOldData(List<JobItem> newsItems) {
        this.items.addAll(newsItems);
    }

    public List<JobItem> getData() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JobViewHolder holder;
        // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a row
        // view is first inflated.
        if (convertView == null) {
            holder = new JobViewHolder();
            convertView = inflater.inflate(R.layout.job_list_item, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.job_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.job_time);

            convertView.setTag(holder);
        } else {
            holder = (JobViewHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(position).getTitle());
        holder.dateView.setText(items.get(position).getDate());

        return convertView;
    }

    class JobViewHolder {
        TextView titleView;
        TextView dateView;
    }


}
