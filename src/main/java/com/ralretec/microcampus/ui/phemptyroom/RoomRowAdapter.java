/*
 * Feeds three-room rows to the result list and also keeps the flat list of every RoomInfo loaded
 * so far. RoomQueryCallback appends each page to that flat list with setmOldList, regroups it
 * through getEmptyRoomData and passes the rows to setData, which replaces the rows, logs them and
 * refreshes the view. LoadMoreClickListener reads the flat list's last entry as the paging cursor.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.util.Logger;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class RoomRowAdapter extends BaseAdapter {

    private static final String TAG = RoomRowAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private List<RoomRow> rooms;
    /**
     * Rooms accumulated across all pages. It starts empty whatever rows the constructor gets, and
     * it only grows.
     */
    private List<RoomInfo> oldRooms;

    
    public RoomRowAdapter(Context context, List<RoomRow> list) {
        inflater = LayoutInflater.from(context);
        oldRooms = new ArrayList<RoomInfo>();
        // The caller's row list is kept as is, not copied.
        rooms = list;
    }

    public List<RoomRow> getData() {
        return rooms;
    }

    public void setData(List<RoomRow> list){
        rooms = list;
        // Every field of every row is logged before the refresh.
        final List<RoomRow> logList = rooms;
        logRooms(logList);
        // This makes the list call getCount and getView again for the new rows.
        notifyDataSetChanged();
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
        return position;
    }

    /**
     * Returns the internal list itself, so a caller that modifies it changes what the adapter
     * holds.
     */
    public List<RoomInfo> getmOldList(){
        return oldRooms;
    }
    
    /**
     * Appends rather than replaces, and duplicates are kept, so passing the same page twice
     * doubles those rooms.
     */
    public void setmOldList(List<RoomInfo> mOldList) {
        oldRooms.addAll(mOldList);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ph_empty_room_list_view_item, null);
            holder = new ViewHolder();
            
            holder.roomText1 = (TextView) convertView.findViewById(R.id.textview1);
            holder.roomImage1 = (ImageView) convertView.findViewById(R.id.image1);
            
            holder.roomText2 = (TextView) convertView.findViewById(R.id.textview2);
            holder.roomImage2 = (ImageView) convertView.findViewById(R.id.image2);
            
            holder.roomText3 = (TextView) convertView.findViewById(R.id.textview3);
            holder.roomImage3 = (ImageView) convertView.findViewById(R.id.image3);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A slot shows place followed by classroom, so a place of A and a classroom of 101 give
        // A101.
        if(!TextUtils.isEmpty(rooms.get(position).getRoomId1())){
            String room1 = rooms.get(position).getRoomItem1();
            String place1 = rooms.get(position).getRoomPlace1();
            holder.roomText1.setText(place1+room1);
            holder.roomImage1.setVisibility(View.VISIBLE);
            holder.roomText1.setVisibility(View.VISIBLE);
        }else{
            // Both branches set visibility explicitly because a recycled view may still show the
            // state of an earlier row.
            holder.roomImage1.setVisibility(View.GONE);
            holder.roomText1.setVisibility(View.GONE);
        }
        
        if(!TextUtils.isEmpty(rooms.get(position).getRoomId2())){
            String room1 = rooms.get(position).getRoomItem2();
            String place1 = rooms.get(position).getRoomPlace2();
            holder.roomText2.setText(place1+room1);
            holder.roomImage2.setVisibility(View.VISIBLE);
            holder.roomText2.setVisibility(View.VISIBLE);
        }else{
            holder.roomImage2.setVisibility(View.GONE);
            holder.roomText2.setVisibility(View.GONE);
        }
        
        if(!TextUtils.isEmpty(rooms.get(position).getRoomId3())){
            String room1 = rooms.get(position).getRoomItem3();
            String place1 = rooms.get(position).getRoomPlace3();
            holder.roomText3.setText(place1+room1);
            holder.roomImage3.setVisibility(View.VISIBLE);
            holder.roomText3.setVisibility(View.VISIBLE);
        }else{
            holder.roomImage3.setVisibility(View.GONE);
            holder.roomText3.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    private static class ViewHolder {
        TextView roomText1;
        TextView roomText2;
        TextView roomText3;
        
        ImageView roomImage1;
        ImageView roomImage2;
        ImageView roomImage3;
    }

    
    /**
     * Writes nine lines per row through Logger.e, one for each field.
     */
    private void logRooms(List<RoomRow> logList) {
        for(RoomRow row :logList){
            Logger.e(TAG, "roomId1"+row.getRoomId1());
            Logger.e(TAG, "roomId2"+row.getRoomId2());
            Logger.e(TAG, "roomId3"+row.getRoomId3());
            
            Logger.e(TAG, "roomItem1"+row.getRoomItem1());
            Logger.e(TAG, "roomItem2"+row.getRoomItem2());
            Logger.e(TAG, "roomItem3"+row.getRoomItem3());
            
            Logger.e(TAG, "place1"+row.getRoomPlace1());
            Logger.e(TAG, "place2"+row.getRoomPlace2());
            Logger.e(TAG, "place3"+row.getRoomPlace3());
        }
    }
    

}
