/*
 * Feeds a two-level popup list in which each row is a single TextView showing either a mode string
 * or a point-of-interest name. The row layout and background come from the list kind passed to the
 * constructor. Which data list is counted and bound depends on the last setter called, setMode or
 * setWay. Until one of them runs, getCount is zero and no rows appear.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class MessageCategoryPopupAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * setMode replaces this with the caller's own list object, so later edits to that list show
     * after the next notifyDataSetChanged.
     */
    private List<String> modes = new ArrayList<String>();
    /**
     * Only grows, because setWay appends to it.
     */
    private List<PoiInfo> wayPois = new ArrayList<PoiInfo>();
    private String listKind;
    private String dataKind = "";
    /**
     * -1 means no row is highlighted, and getView resets it to -1 after painting the highlighted
     * row once.
     */
    private int selectedPosition = -1;
    
    public MessageCategoryPopupAdapter(Context context, String listKind) {
        
        inflater = LayoutInflater.from(context);
        this.listKind = listKind;
    }
    
    public void setSelectedPosition(int position) {
        
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataKind.equals("mode")) {
            return modes.size();
        } else if (dataKind.equals("way")){
            return wayPois.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string or PoiInfo, so the data has to be
        // read from the lists directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        View view;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            if (this.listKind.equals("mode")) {
                view = inflater.inflate(R.layout.find_tutor_left_item, null);
                view.setBackgroundResource(R.drawable.bg_tutor_item_selector);
            } else {
                view = inflater.inflate(R.layout.find_tutor_right_item, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.label = (TextView) view.findViewById(R.id.text_root);
            view.setTag(viewHolder);
        }
        else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        if (dataKind.equals("mode")) {
            String mode = modes.get(position);
            viewHolder.label.setText(mode);
        } else if (dataKind.equals("way")) {
            PoiInfo way = wayPois.get(position);
            viewHolder.label.setText(way.name);
        }
        
        // Only mode lists get the left-item backgrounds. Because selectedPosition is cleared here,
        // the pressed look lasts for one bind only. After setSelectedPosition(2), row 2 is drawn
        // pressed and the field becomes -1, so a later redraw of row 2 uses the selector again.
        if (this.listKind.equals("mode")) {
            if (selectedPosition == position) {
                selectedPosition = -1;
                view.setBackgroundResource(R.drawable.bg_tutor_item_left_pressed);
            } else {
                view.setBackgroundResource(R.drawable.bg_tutor_item_left_selector);
            }
        }
        return view;
    }

    public void setWay(List<PoiInfo> results) {
        
        this.dataKind = "way";
        // Appends rather than replaces, so repeated calls accumulate rows from earlier results.
        this.wayPois.addAll(results);
        notifyDataSetChanged();
    }
    
    public List<PoiInfo> getPrice() {
        
        return this.wayPois;
    }
    
    public void setMode(List<String> modes) {
        
        this.modes = modes;
        this.dataKind = "mode";
        notifyDataSetChanged();
    }
    
    static class ViewHolder {
        TextView label;
    }

}
