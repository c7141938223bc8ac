/*
 * Provides one selectable header bar of the empty-room screen: an icon, a title, a slide arrow and
 * a GridView of choices, inflated from one layout in the constructor. The owner sets the icon,
 * title and colour, then calls setGridViewShow to toggle the grid open or shut, which replaces its
 * adapter and item click handler each time. The picked day name and the date, period and room
 * codes are kept in package-visible fields that start empty and are read through the getm getters.
 * OnIconShowListener lets the owner reveal the next bar's arrow.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

import java.util.List;

/** 
 * @ClassName: PhEmptyRoomCustomList 
 * @Description: 自定义顶层选择按钮
 */
public class PhEmptyRoomCustomList extends LinearLayout{
	Context context;
    private LayoutInflater inflater;
	private View itemView;
	private FrameLayout backgroundView;
	ImageView iconView,slideIconView;
	TextView titleView;
	GridView gridView;
	int[] defaultIcons = {R.drawable.jd_empty_room_time_icon_default,R.drawable.jd_empty_room_jieci_icon_default,R.drawable.jd_empty_room_room_icon_default};
	/**
	 * These start as empty strings rather than null, so the activity's TextUtils.isEmpty checks
	 * treat an untouched bar as having no selection.
	 */
	String dayName = "",dateCode = "";
	String timeCode = "";
	String roomCode = "";
	OnIconShowListener iconShowListener;
	/**
	 * Per-bar flags that setGridViewShow reads to pick the selected or unselected title colour;
	 * they are separate from the activity's static flags of the same names.
	 */
	Boolean dateSelected = false,timeSelected = false,roomSelected = false;

	public PhEmptyRoomCustomList(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated with no parent and then added, so the layout root's own layout parameters are
		// not applied.
		itemView = inflater.inflate(R.layout.jd_empty_room_custom_item, null);
		this.addView(itemView);
		initViews();
	}

	private void initViews(){
		backgroundView = (FrameLayout) itemView.findViewById(R.id.jd_empty_room_background);
		iconView = (ImageView)itemView.findViewById(R.id.jd_empty_room_icon);
		slideIconView = (ImageView)itemView.findViewById(R.id.jd_empty_room_slide_icon);
		titleView = (TextView) itemView.findViewById(R.id.jd_empty_room_textview);
		gridView = (GridView)this.findViewById(R.id.jd_empty_room_gridview);
	}

	public void setImageIcon(int id){
		iconView.setBackgroundResource(id);
	}

	public void setTitle(String string){
		titleView.setText(string);
	}

	public void setTitleColor(ColorStateList colorStateList) {
		titleView.setTextColor(colorStateList);
	}

	public void setSildeIconShow() {
		slideIconView.setVisibility(VISIBLE);
	}

	public void setSildeDefaultBackground() {
		slideIconView.setBackgroundResource(R.drawable.expand_indicator_open);
	}

	public void setGridViewInVisible() {
		gridView.setVisibility(GONE);
	}

	public int getGridViewState(){
		return gridView.getVisibility();
	}

	public String getTitle(){
		return titleView.getText().toString();
	}

	/**
	 * flag selects the bar (0 date, 1 period, 2 room type) and indexes defaultIcons, so a value
	 * outside 0 to 2 throws when an open grid is collapsed. A hidden grid is opened with the close
	 * arrow; an open grid is hidden, and its icon, arrow and title colour are reset.
	 */
	public void setGridViewShow(final List<EmptyRoomInfo> infos,final int flag){
		if(gridView.getVisibility() == GONE){
			slideIconView.setVisibility(VISIBLE);
			gridView.setVisibility(VISIBLE);
			slideIconView.setBackgroundResource(R.drawable.expand_indicator_close);
		}else{
			gridView.setVisibility(GONE);
			iconView.setBackgroundResource(defaultIcons[flag]);
			slideIconView.setBackgroundResource(R.drawable.expand_indicator_open);
			switch (flag) {
			case 0:
				if(dateSelected){
					titleView.setTextColor(context.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					titleView.setTextColor(context.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}
				break;
			case 1:
				if(timeSelected){
					titleView.setTextColor(context.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					titleView.setTextColor(context.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}
				break;
			case 2:
				if(roomSelected){
					titleView.setTextColor(context.getResources().getColorStateList(R.color.empty_room_selected_text_color));
				}else{
					titleView.setTextColor(context.getResources().getColorStateList(R.color.empty_room_unselect_text_color));
				}
				break;
			default:
				break;
			}
		}

		// This runs in both branches, so even a collapse rebuilds the adapter and gives
		// RoomItemClickListener this bar, the flag and the new entries.
		RoomGridAdapter gridAdapter = new RoomGridAdapter(context,infos);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new RoomItemClickListener(this, flag, infos));
	}

	public void setOnIconShowListener(OnIconShowListener listener){
		this.iconShowListener = listener;
	}

	public interface OnIconShowListener{
		public void onIconShow(int flag);
	}

	public String getmDayName() {
		return dayName;
	}

	public String getmTimeCode() {
		return timeCode;
	}

	public String getmRoomCode() {
		return roomCode;
	}

	public String getmDateCode() {
		return dateCode;
	}
}
