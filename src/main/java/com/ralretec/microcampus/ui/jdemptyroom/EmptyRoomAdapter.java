/*
 * Feeds a grid of filter choices, with each FilterItem's name filling one inflated text cell.
 * Cells are reused through convertView. A ViewHolder kept in the view's tag means the text view is
 * looked up only once per cell.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.util.Logger;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class EmptyRoomAdapter extends BaseAdapter{

	 private final static String TAG= EmptyRoomAdapter.class.getSimpleName();
     //数据源
     private  List<FilterItem>data;
     private LayoutInflater inflater;


     public EmptyRoomAdapter(Context context, List<FilterItem> data){
             inflater = LayoutInflater.from(context);
             // The list is kept by reference, not copied, and getData returns this same list.
             // Callers that change it change what the grid shows. getCount throws if the list is
             // null.
             this.data = data;
     }
     
     public List<FilterItem> getData(){
             return data;
     }

     @Override
     public int getCount() {
             return data.size();
     }

     @Override
     public Object getItem(int position) {
             return data.get(position);
     }

     @Override
     public long getItemId(int position) {
             // The position doubles as the item id, so ids do not stay with an item when the list
             // changes.
             return position;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
             ViewHolder viewHolder;
             if(convertView == null){
                     viewHolder = new ViewHolder();
                     // Inflating with a null parent means the layout parameters declared on the
                     // item's root in XML are not applied.
                     convertView = inflater.inflate(R.layout.jd_empty_room_child_grid_view_item, null);
                     viewHolder.textView= (TextView) convertView.findViewById(R.id.jd_empty_room_grid_view_item_textview);
                     convertView.setTag(viewHolder);
             }else{
                     // The tag was set when this adapter first inflated the view, so the cast
                     // holds for every cell this adapter made.
                     viewHolder = (ViewHolder) convertView.getTag();
             }
             Logger.d(TAG, "name"+data.get(position).getName());
             viewHolder.textView.setText(data.get(position).getName());
            
             return convertView;
     }

     private  static  class ViewHolder{
             TextView textView;
     }
}
