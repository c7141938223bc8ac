/*
 * A compound row that inflates its item layout into itself and exposes an icon, a title, a slide
 * indicator and a GridView of FilterItem options. setGridViewShow toggles the grid. On every call
 * it installs a new EmptyRoomAdapter and a new CustomListItemClickListener for the given options
 * and position. The chosen codes and timeName are package-visible fields. Apart from setmRoomCode,
 * this class only reads them back through getters. Positions 0 to 3 index iconDefaults and choose
 * which of the row's selection flags colours the title when the grid closes.
 */
package com.ralretec.microcampus.ui.jdemptyroom;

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

import com.ralretec.microcampus.ui.score.ScoreCloseListener;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class JdEmptyRoomCustomList extends LinearLayout {

	private LayoutInflater inflater;
	private View itemView;
	private FrameLayout background;
	ImageView icon;
	ImageView slideIcon;
	TextView titleView;
	GridView gridView;
	OnIconShowListener iconShowListener;
	ScoreCloseListener listener;
	// 常量
	int[] iconDefaults = { R.drawable.jd_empty_room_campus_icon_default,
			R.drawable.jd_empty_room_time_icon_default,
			R.drawable.jd_empty_room_jieci_icon_default,
			R.drawable.jd_empty_room_room_icon_default };

	// 控件值
	String timeName = "";
	/**
	 * dayCode, timeCode, roomCode and campusCode start null, unlike timeName, which starts empty.
	 * TextUtils.isEmpty in the activity treats both as unset.
	 */
	String dayCode;
	String timeCode;
	String roomCode;
	String campusCode;

	// 控件控制量
	Boolean campusSelected = false;
	Boolean timeSelected = false;
	Boolean sectionSelected = false;
	Boolean roomSelected = false;
	Context context;

	/**
	 * The two-argument constructor is the one the layout inflater calls for a view declared in
	 * XML.
	 */
	public JdEmptyRoomCustomList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root's layout_* attributes are not applied. It is then
		// added as a child of this layout.
		itemView = inflater.inflate(R.layout.jd_empty_room_custom_item, null);
		addView(itemView);
		// Must run after addView. initViews looks up the grid from this layout, which finds it
		// only once itemView is attached.
		initViews();
	}

	private void initViews() {
		background = (FrameLayout) itemView
				.findViewById(R.id.jd_empty_room_background);
		icon = (ImageView) itemView.findViewById(R.id.jd_empty_room_icon);
		slideIcon = (ImageView) itemView
				.findViewById(R.id.jd_empty_room_slide_icon);
		titleView = (TextView) itemView
				.findViewById(R.id.jd_empty_room_textview);
		// Searched from this layout rather than from itemView. Both reach it because itemView is
		// already a child.
		gridView = (GridView) findViewById(R.id.jd_empty_room_gridview);

	}

	public void setImageIcon(int resid) {
		icon.setBackgroundResource(resid);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setListenre(ScoreCloseListener listener) {
		this.listener = listener;
	}

	public void setTitleColor(ColorStateList colorlist) {
		titleView.setTextColor(colorlist);
	}

	/**
	 * The activity uses this text as the chosen name, so it returns whatever title is currently
	 * shown.
	 */
	public String getTitle() {
		return titleView.getText().toString();
	}

	public void setSildeDefaultBackground() {
		slideIcon.setBackgroundResource(R.drawable.expand_indicator_open);
	}

	public void setBackGroundResource(int resid) {
		background.setBackgroundResource(resid);
	}

	public void setGridViewInVisible() {
		gridView.setVisibility(View.GONE);
	}

	// 展开或收起选项网格，并设置其数据
	public void setGridViewShow(List<FilterItem> options, int position) {
		// A closed grid opens and shows the close indicator. An open grid closes, and its icon and
		// title colour go back to the row's resting state.
		if (gridView.getVisibility() == View.GONE) {
			slideIcon.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.VISIBLE);
			slideIcon.setBackgroundResource(R.drawable.expand_indicator_close);
		} else {
			gridView.setVisibility(View.GONE);
			slideIcon.setBackgroundResource(R.drawable.expand_indicator_open);
			icon.setBackgroundResource(iconDefaults[position]);
			if (position == 0) {
				if (campusSelected) {
					titleView
							.setTextColor(context
									.getResources()
									.getColorStateList(
											R.color.empty_room_selected_text_color));
				} else {
					titleView
							.setTextColor(context
									.getResources()
									.getColorStateList(
											R.color.empty_room_unselect_text_color));
				}
			} else if (position == 1) {
				if (timeSelected) {
					titleView
							.setTextColor(context
									.getResources()
									.getColorStateList(
											R.color.empty_room_selected_text_color));
				} else {
					titleView
							.setTextColor(context
									.getResources()
									.getColorStateList(
											R.color.empty_room_unselect_text_color));
				}

			} else if (position == 2) {
				if (sectionSelected) {
					titleView
							.setTextColor(context
									.getResources()
									.getColorStateList(
											R.color.empty_room_selected_text_color));
				} else {
					titleView
							.setTextColor(context
									.getResources()
									.getColorStateList(
											R.color.empty_room_unselect_text_color));
				}
			} else if (position == 3) {
				if (roomSelected) {
					titleView
							.setTextColor(context
									.getResources()
									.getColorStateList(
											R.color.empty_room_selected_text_color));
				} else {
					titleView
							.setTextColor(context
									.getResources()
									.getColorStateList(
											R.color.empty_room_unselect_text_color));
				}
			}
		}

		// Runs on both opening and closing, so the adapter and click listener always match the
		// latest options and position.
		EmptyRoomAdapter emptyRoomAdapter = new EmptyRoomAdapter(context,
				options);
		gridView.setAdapter(emptyRoomAdapter);
		emptyRoomAdapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new CustomListItemClickListener(this,
				position, options));
	}

	/*
	 * setOnIconShowListener 设置图标显示监听器
	 */
	public void setOnIconShowListener(OnIconShowListener listener) {
		// Replaces any listener set earlier. The row keeps only one.
		this.iconShowListener = listener;
	}

	/** 改变图标的接口，调用此方法可用监听改变节次图标状态 */
	public static interface OnIconShowListener {
		public void onIconShow(int position);
	}

	// 获取mDayCode值
	public String getmDayCode() {
		return dayCode;
	}

	// 获取mTimeCode值
	public String getmTimeCode() {
		return timeCode;
	}

	public String getmRoomCode() {
		return roomCode;
	}

	public String getmCampusCode() {
		return campusCode;
	}

	public String getmTimeName() {
		return timeName;
	}

	public void setmRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}
}
