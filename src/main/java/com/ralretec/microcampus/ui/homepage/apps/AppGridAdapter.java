/*
 * Backs the home app grid. Each ResourceItem becomes a cell that shows its name and an icon, taken
 * either from a drawable id or loaded by URL through the shared ImageLoader. getView binds a
 * cached AppViewHolder and attaches a focus listener and a touch listener to each cell.
 * AppTouchListener reads this adapter's items, context and resourceManager to open the tapped
 * item, so those fields are state shared between the two classes.
 */
package com.ralretec.microcampus.ui.homepage.apps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.listener.AccountLoginListener;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {

	/**
	 * AppTouchListener reads this list by index, so replace it through setList to keep the grid
	 * and the listeners in step.
	 */
	public List<ResourceItem> items;
	Context context;
	public LayoutInflater inflater;
	AccountLoginListener resourceManager;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public void setList(List<ResourceItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * The cast needs the list passed to the constructor or to setList to be an ArrayList; any
	 * other List type throws ClassCastException here.
	 */
	public ArrayList<ResourceItem> getData() {
		return (ArrayList<ResourceItem>) items;
	}

	public AppGridAdapter(Context context, List<ResourceItem> items, ImageLoader imageLoader, DisplayImageOptions displayOptions, AccountLoginListener resource) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.resourceManager = resource;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AppViewHolder holder;
		if (convertView == null) {
			holder = new AppViewHolder();
			convertView = inflater.inflate(R.layout.live_app_grid_item, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.campus_app_grid_item_icon);
			holder.shadow = (ImageView) convertView.findViewById(R.id.campus_app_shadow_icon);
			holder.text = (TextView) convertView.findViewById(R.id.campus_app_grid_item_text);
			holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.content_rl);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		
		// The pressed mask starts hidden on every bind, because a recycled cell may still show it
		// from an earlier touch; AppTouchListener shows and hides it afterwards.
		holder.shadow.setVisibility(View.GONE);
		// Icon choice: open type "0" always uses the drawable id. Any other type uses the drawable
		// id when it is positive and otherwise loads getIconUrl asynchronously. For example, type
		// "1" with id 0 goes to the URL.
		if(items.get(position).getOpenResourceType().equals("0")){
			holder.icon.setImageResource(items.get(position).getIconId());
		}
		else if(items.get(position).getIconId()>0){
			holder.icon.setImageResource(items.get(position).getIconId());
		}else{
			imageLoader.displayImage(items.get(position).getIconUrl(), holder.icon, displayOptions);
		}
		holder.text.setText(items.get(position).getName());
		// Both listeners are replaced on each bind, so a recycled view's touch listener opens the
		// item at its current position rather than the one it was first built for.
		convertView.setOnFocusChangeListener(new AppFocusListener(this));
		convertView.setOnTouchListener(new AppTouchListener(this, position));
		holder.shadow.setImageResource(R.drawable.app_center_default_icon_pressed);
		holder.shadow.setVisibility(View.GONE);
		return convertView;
	}

	class AppViewHolder {
		ImageView icon;
		ImageView shadow ; // 按下时显示的遮罩
		TextView text;
		RelativeLayout contentLayout;
	}
	
}
