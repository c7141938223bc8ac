/*
 * Binds a list of key-value maps to list rows, one row per map, showing each map's "title" and
 * "tip" values. Rows are recycled through a view holder kept in the view's tag. Each row gets a
 * top, bottom or middle background by position, so the rows read as one grouped block.
 */
package com.ralretec.microcampus.ui.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;
import java.util.Map;

public class BookDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Each map must hold non-null "title" and "tip" entries, because getView calls toString on
     * both values.
     */
    private List<Map<String, Object>> details;
    private Context context;

    public BookDetailAdapter(Context context, List<Map<String, Object>> details) {
        inflater = LayoutInflater.from(context);
        this.details = details;
        this.context = context;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself, not the map stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder = null;

        // A new row is inflated only when no recycled view is passed in. Otherwise the holder
        // saved in the tag gives the two text views without another findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.library_query_result_detail_item, null);
            holder = new DetailViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.tipView = (TextView) convertView.findViewById(R.id.tip);
            convertView.setTag(holder);
        }
        else {
            holder = (DetailViewHolder) convertView.getTag();
        }

        holder.titleView.setText(details.get(position).get("title").toString());
        holder.tipView.setText(details.get(position).get("tip").toString());
        // The background is set on every bind because a recycled row keeps whatever shape it had
        // before. With 3 items, positions 0, 1 and 2 get top, mid and bottom. With 1 item,
        // position 0 matches the first test and gets the top shape.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.library_query_result_list_top);
        }
        else if (position == details.size() - 1) {
            convertView.setBackgroundResource(R.drawable.library_query_result_list_bottom);
        }
        else {
            convertView.setBackgroundResource(R.drawable.library_query_result_list_mid);
        }

        return convertView;
    }

    class DetailViewHolder {
        TextView titleView;
        TextView tipView;
    }
}
