package com.ralretec.microcampus.ui.coursetable;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

/**
 * Small UI helpers shared by the course screens.
 */
public class CourseUiUtils {

	/**
	 * Flags a local change of the course table, so CourseListActivity reloads it on resume and
	 * its next sync uploads the table.
	 */
	public static void setStatusIsUpDate(Context context) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("course_sync_has_update", true);
		editor.commit();
	}

	/**
	 * Highlights the day tab at index and resets the other six: tab background, day title and
	 * date text.
	 */
	public static void setTabTextSelected(Context context, LinearLayout[] tabLayouts, int index,
			TextView[] tabTexts, TextView[] tabDates) {
		int selectedColor = context.getResources().getColor(R.color.course_tab_text_selected);
		int normalColor = context.getResources().getColor(R.color.course_tab_text_normal);
		for (int i = 0; i < tabLayouts.length; i++) {
			boolean selected = i == index;
			tabLayouts[i].setBackgroundResource(selected ? R.color.course_tab_bg_selected
					: R.color.transparent);
			tabTexts[i].setTextColor(selected ? selectedColor : normalColor);
			tabDates[i].setTextColor(selected ? selectedColor : normalColor);
		}
	}
}
