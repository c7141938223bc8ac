/*
 * Applies a selection from one of three filter grids on a PhEmptyRoomCustomList: index 0 picks a
 * date, 1 a class time, 2 a room type. Each click shows the chosen name in the title in the
 * selected text color, restores that category's default icon, hides the grid and stores the chosen
 * code. It then notifies iconShowListener if one is set, sets the list's own selected flag and
 * clears the matching static flag on PhEmptyRoomActivity. The slide indicator is reset to its open
 * drawable on every click.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

class RoomItemClickListener implements AdapterView.OnItemClickListener {

    final PhEmptyRoomCustomList activity;
    private final int index;
    /**
     * Raw list whose elements are cast to EmptyRoomInfo, so any other element type fails with a
     * ClassCastException on click.
     */
    private final List list;

    RoomItemClickListener(PhEmptyRoomCustomList activity, int index, List list) {
        this.activity = activity;
        this.index = index;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.titleView.setTextColor(activity.context.getResources().getColorStateList(R.color.empty_room_selected_text_color));
        // An index outside 0 to 2 changes only the title color and the slide indicator.
        switch (index) {
            case 0:
                activity.titleView.setText(((EmptyRoomInfo) list.get(position)).getName());
                activity.iconView.setBackgroundResource(activity.defaultIcons[0]);
                activity.gridView.setVisibility(View.GONE);

                // Only the date case keeps the name as well as the code.
                activity.dayName = ((EmptyRoomInfo) list.get(position)).getName();
                activity.dateCode = ((EmptyRoomInfo) list.get(position)).getCode();

                if (activity.iconShowListener != null) {
                    activity.iconShowListener.onIconShow(0);
                }

                PhEmptyRoomActivity.dateSelected = false;
                activity.dateSelected = true;
                break;
            case 1:
                activity.titleView.setText(((EmptyRoomInfo) list.get(position)).getName());
                activity.iconView.setBackgroundResource(activity.defaultIcons[1]);
                activity.gridView.setVisibility(View.GONE);

                activity.timeCode = ((EmptyRoomInfo) list.get(position)).getCode();

                if (activity.iconShowListener != null) {
                    activity.iconShowListener.onIconShow(1);
                }

                PhEmptyRoomActivity.timeSelected = false;
                activity.timeSelected = true;
                break;

            case 2:
                activity.titleView.setText(((EmptyRoomInfo) list.get(position)).getName());
                activity.iconView.setBackgroundResource(activity.defaultIcons[2]);
                activity.gridView.setVisibility(View.GONE);

                activity.roomCode = ((EmptyRoomInfo) list.get(position)).getCode();

                if (activity.iconShowListener != null) {
                    activity.iconShowListener.onIconShow(2);
                }

                PhEmptyRoomActivity.roomSelected = false;
                activity.roomSelected = true;
                break;
        }

        activity.slideIconView.setBackgroundResource(R.drawable.expand_indicator_open);
    }
}
