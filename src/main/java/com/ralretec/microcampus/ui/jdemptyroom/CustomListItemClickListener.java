/*
 * Handles a pick in one of the four filter grids of JdEmptyRoomCustomList. The position fixed at
 * construction decides which filter the pick fills: 0 campus, 1 day, 2 section, 3 room. Each
 * branch writes the picked name into the title, resets that filter's icon and hides the grid. It
 * then stores the item's code on the list and reports the same index to iconShowListener when one
 * is set.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

class CustomListItemClickListener implements AdapterView.OnItemClickListener {
	final JdEmptyRoomCustomList list;
	private final int position;
	/**
	 * This is a raw list, so every element must be a FilterItem or the casts below throw
	 * ClassCastException.
	 */
	private final List items;

	CustomListItemClickListener(JdEmptyRoomCustomList list, int position,
			List items) {
		this.list = list;
		this.position = position;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int clickPosition, long arg3) {
		// The selected colour is applied before the switch, so it is set even for an unknown
		// position.
		list.titleView
				.setTextColor(list.context
						.getResources()
						.getColorStateList(
								R.color.empty_room_selected_text_color));
		switch (position) {
		case 0:
			// The old title is read before setText so that the previous campus can still be
			// compared with the new one.
			String currentCampusName = list.titleView.getText().toString().trim();
			list.titleView.setText(((FilterItem) items.get(clickPosition)).getName());	
			//之前已选过校区且校区发生了变化
			if(!currentCampusName.equals("校区选择") && !currentCampusName.equals(((FilterItem) items.get(clickPosition)).getName().toString().trim())){
				list.listener.onScoreClose();
			}
			list.icon.setBackgroundResource(list.iconDefaults[0]);
			list.gridView.setVisibility(View.GONE);
			list.campusCode = ((FilterItem)items.get(clickPosition)).getCode();
			if(list.iconShowListener !=null)
			{
				list.iconShowListener.onIconShow(0);
			}
			// The activity-wide static flag is cleared while the list's own flag is set. Cases 1
			// to 3 repeat this same pairing for their filters.
			JdEmptyRoomActivity.campusSelected = false;
			list.campusSelected = true;
			break;
		case 1:
			list.titleView.setText(((FilterItem) items.get(clickPosition)).getName());
			list.icon.setBackgroundResource(list.iconDefaults[1]);
			list.gridView.setVisibility(View.GONE);
			list.dayCode = ((FilterItem)items.get(clickPosition)).getCode();
			if(list.iconShowListener !=null)
			{
				list.iconShowListener.onIconShow(1);
			}
			JdEmptyRoomActivity.timeSelected = false;
			list.timeSelected = true;
			break;
		case 2:
			list.titleView.setText(((FilterItem) items.get(clickPosition)).getName());
		    list.icon.setBackgroundResource(list.iconDefaults[2]);
			list.gridView.setVisibility(View.GONE);
			list.timeCode = ((FilterItem)items.get(clickPosition)).getCode();
			// Only the section filter keeps the picked name as well as its code.
			list.timeName = ((FilterItem)items.get(clickPosition)).getName();
			if(list.iconShowListener !=null)
			{
				list.iconShowListener.onIconShow(2);
			}
			JdEmptyRoomActivity.sectionSelected = false;
			list.sectionSelected = true;
			break;
		case 3:
			list.titleView.setText(((FilterItem) items.get(clickPosition)).getName());
			list.icon.setBackgroundResource(list.iconDefaults[3]);
			list.gridView.setVisibility(View.GONE);
			list.roomCode = ((FilterItem)items.get(clickPosition)).getCode();
			if(list.iconShowListener !=null)
			{
				list.iconShowListener.onIconShow(3);
			}
			JdEmptyRoomActivity.roomSelected = false;
			list.roomSelected = true;
			break;
		default:
			break;
		}
		// This line runs for every position, including those that fall to the default branch.
		list.slideIcon.setBackgroundResource(R.drawable.expand_indicator_open);

	}
}
