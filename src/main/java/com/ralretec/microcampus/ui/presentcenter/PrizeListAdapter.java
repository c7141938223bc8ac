/*
 * Adapts a list of prizes to list rows and reuses inflated rows through a view holder stored in
 * the row's tag. The adapter keeps the list given to its constructor as its data. addData appends
 * into that same list and tells the view to redraw, so the caller's list and the adapter's data
 * are one object.
 */
package com.ralretec.microcampus.ui.presentcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class PrizeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Prize> data;

    public PrizeListAdapter(Context context, List<Prize> prizes) {
        this.inflater = LayoutInflater.from(context);
        this.data = prizes;
    }

    public List<Prize> getDataList() {
        return data;
    }

    /**
     * Notifying observers makes the list rebind its rows, which also moves the bottom background
     * to the new last row.
     */
    public void addData(List<Prize> prizes) {
        data.addAll(prizes);
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public List<Prize> getData() {
        return data;
    }

    /**
     * Caches a row's child views so that a recycled row does not need findViewById again.
     */
    class PrizeViewHolder {
        TextView titleView;
        TextView timeView;
        TextView dividerHintView;
        ImageView dividerBottomView;
        RelativeLayout topContentView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrizeViewHolder prizeviewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.present_list_item, null);
            prizeviewHolder = new PrizeViewHolder();
            prizeviewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            prizeviewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            prizeviewHolder.dividerBottomView = (ImageView) convertView.findViewById(R.id.divider_bottom);
            prizeviewHolder.dividerHintView = (TextView) convertView.findViewById(R.id.divider_hint);
            prizeviewHolder.topContentView = (RelativeLayout) convertView.findViewById(R.id.top_content);
            convertView.setTag(prizeviewHolder);
        } else {
            prizeviewHolder = (PrizeViewHolder) convertView.getTag();
        }
        // The divider hint shows only above the first row. It must also be set to GONE in the else
        // branch, because a recycled row may have been the first row before.
        if (position == 0) {
            prizeviewHolder.dividerHintView.setVisibility(View.VISIBLE);
        } else {
            prizeviewHolder.dividerHintView.setVisibility(View.GONE);
        }
        // The last row gets the bottom background and every other row gets the middle one. For
        // example, with three prizes, position 2 is bottom and positions 0 and 1 are mid.
        if (position == data.size() - 1) {
            prizeviewHolder.topContentView.setBackgroundResource(R.drawable.list_item_bg_selector_bottom);
        } else {
            prizeviewHolder.topContentView.setBackgroundResource(R.drawable.list_item_bg_selector_mid);
        }
        prizeviewHolder.titleView.setText(data.get(position).getPrizeName());
        prizeviewHolder.timeView.setText("获奖时间："+data.get(position).getTime());
        return convertView;
    }

}
