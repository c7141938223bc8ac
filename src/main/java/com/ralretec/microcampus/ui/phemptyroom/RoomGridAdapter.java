/*
 * Adapts a list of EmptyRoomInfo items for a grid, one text cell per item showing its name. The
 * adapter keeps the caller's list instance rather than a copy, and getData hands that same list
 * back. Cells are recycled through a ViewHolder stored in each view's tag.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class RoomGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<EmptyRoomInfo> rooms;

    public RoomGridAdapter(Context context, List<EmptyRoomInfo> list) {
        inflater = LayoutInflater.from(context);
        rooms = list;
    }

    public List<EmptyRoomInfo> getData() {
        return rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new cell is inflated only when no recycled view is offered. Otherwise its holder comes
        // from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jd_empty_room_child_grid_view_item, null);
            holder.roomText = (TextView) convertView.findViewById(R.id.jd_empty_room_grid_view_item_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.roomText.setText(rooms.get(position).getName());
        
        return convertView;
    }

    private static class ViewHolder {
        TextView roomText;
    }

}
