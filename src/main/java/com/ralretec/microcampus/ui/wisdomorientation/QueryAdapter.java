/*
 * Backs a list of orientation steps with one row per ModuleInfo, numbered from 1 in list order.
 * setDatas swaps in the caller's list and refreshes the list. getView reuses rows through a
 * ViewHolder and picks a style from the module's status. A status of 1 gets the success
 * background, icon and a white number, and any other value gets the fail style with dark text.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.ui.wisdomorientation.model.ModuleInfo;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class QueryAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;
	
	/**
	 * Starts empty, so getCount returns 0 before setDatas is called. After that it holds the
	 * caller's list itself, not a copy, and getDatas returns that same list.
	 */
	private List<ModuleInfo> items = new ArrayList<ModuleInfo>();

	public QueryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * The type argument is not stored, so the call only makes the list redraw.
	 */
	public void setType(String type){
		notifyDataSetChanged();
	}
	
	public void setDatas(List<ModuleInfo> items){
		this.items=items;
		notifyDataSetChanged();
	}
	public List<ModuleInfo> getDatas(){
		return items;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the current row order rather than the
		// module.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.wisdom_orientation_query_item, null);
			holder.stepNumber = (TextView) convertView.findViewById(R.id.welcome_step_number);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.welcome_step_status);
			holder.stepName = (TextView) convertView.findViewById(R.id.welcome_step_name);
			// The layout's own text colors are saved once, when the row is inflated. A recycled
			// row may have been grayed by the fail branch, and status 1 restores these original
			// colors.
			holder.stepNameColors = holder.stepName.getTextColors();
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ModuleInfo moduleInfo = items.get(position);
		// Shows the position plus one: position 0 is evaluated as (0+1)+"" and displays "1".
		holder.stepNumber.setText(position+1+"");
		holder.stepName.setText(moduleInfo.getBdModuleName());
		if(moduleInfo.getStatus() == 1){
			holder.contentLayout.setBackgroundResource(R.drawable.bg_smarter_welcome_query_item_selector);
			holder.stepName.setTextColor(holder.stepNameColors);
			holder.stepNumber.setTextColor(context.getResources().getColor(R.color.white));
			holder.stepNumber.setBackgroundResource(R.drawable.bg_smarter_welcome_step_success);
			holder.statusIcon.setBackgroundResource(R.drawable.icon_smarter_welcome_step_success);
		}else{
			// This branch sets the same five view properties as the status-1 branch, so a reused
			// row keeps nothing from its previous item.
			holder.contentLayout.setBackgroundResource(R.drawable.bg_smarter_welcome_query_item_disable_selector);
			holder.stepName.setTextColor(context.getResources().getColor(R.color.smarter_welcome_text_black1_color));
			holder.stepNumber.setBackgroundResource(R.drawable.bg_smarter_welcome_step_fail);
			holder.stepNumber.setTextColor(context.getResources().getColor(R.color.smarter_welcome_text_black1_color));
			holder.statusIcon.setBackgroundResource(R.drawable.icon_smarter_welcome_step_fail);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView stepNumber;
		ImageView statusIcon;
		TextView stepName;
		ColorStateList stepNameColors;
		RelativeLayout contentLayout;
	}
}
