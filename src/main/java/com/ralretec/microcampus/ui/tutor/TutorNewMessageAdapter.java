/*
 * Binds recent messages to rows of item_new_message_fragment_list. Two sentinel categories mark
 * special rows. Integer.MIN_VALUE is a blank trailing placeholder that setData appends when
 * replace is true. Integer.MAX_VALUE is a no-network row that setIsNetworkConnected inserts at the
 * top and later removes; tapping it opens system settings through NoNetworkSettingsClickListener.
 * Every other category renders as a chat row with title, emoji-expanded text, time, unread badge
 * and avatar, and views are recycled through a holder kept as the row tag.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class TutorNewMessageAdapter extends BaseAdapter{

	/**
	 * Holds the constructor's list object itself; setData clears and refills this same object.
	 */
	private List<RecentMessage> items;
	Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * One listener instance is shared by every no-network row.
	 */
	private View.OnClickListener noNetworkClickListener = new NoNetworkSettingsClickListener(this);

	public TutorNewMessageAdapter(Context context,List<RecentMessage> list){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = list;
		imageLoader = ImageLoader.getInstance();
		// The field is still null when passed here; the default avatar drawable goes in with it.
		displayOptions = ImageLoaderConfig.buildDisplayOptions(displayOptions,R.drawable.avatar_find_default);
	}

	/**
	 * Replaces the rows with results in order. With replace true a MIN_VALUE placeholder row is
	 * appended, so 3 messages give 4 rows. A null results list throws.
	 */
	public void setData(List<RecentMessage> results, boolean replace) {
		if(items == null){
			// The first fill sizes the new list to results.
			items = new ArrayList<RecentMessage>(results.size());
		}else {
			items.clear();
		}
		for(int i = 0;i < results.size();i++){
			items.add(results.get(i));
		}
		if(replace){
			// trailing placeholder row
			items.add(new RecentMessage(Integer.MIN_VALUE,0,null,null,null,0,null));
		}
		notifyDataSetChanged();
	}

	public List<RecentMessage> getData(){
		return items;
	}

	/**
	 * Adds or removes the no-network row at index 0. When connected, it removes that row if it is
	 * first. When disconnected, it creates the list if needed and inserts the row only if index 0
	 * is not already one, so repeated calls still leave a single row.
	 */
	public void setIsNetworkConnected(boolean isConnected){
		if(isConnected){
			if(items == null || items.isEmpty()){
				// A null or empty list returns here without notifying the view.
				return;
			}

			if(items.get(0).getCategory() == Integer.MAX_VALUE){
				items.remove(0);
			}
		}else {
			if(items == null){
				items = new ArrayList<RecentMessage>();
			}

			// "no network" row at the top of the list
			RecentMessage newItem = new RecentMessage();
			newItem.setCategory(Integer.MAX_VALUE);

			if(items.isEmpty()){
				items.add(newItem);
			}else {
				if(items.get(0).getCategory() != Integer.MAX_VALUE){
					items.add(0,newItem);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// items must be non-null by the time the list asks for its count; a null constructor list
		// is filled by setData or setIsNetworkConnected(false).
		return this.items.size();
	}

	@Override
	public RecentMessage getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewMessageViewHolder viewHolder = null;

		// A new row is inflated and its holder built only when there is no view to recycle.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_new_message_fragment_list, null);
			viewHolder = new NewMessageViewHolder();
			viewHolder.avatar = (ImageView)convertView.findViewById(R.id.avatar);
			viewHolder.title = (TextView)convertView.findViewById(R.id.text_title);
			viewHolder.time = (TextView)convertView.findViewById(R.id.text_time);
			viewHolder.summary = (TextView)convertView.findViewById(R.id.text_summary);
			viewHolder.unread = (TextView)convertView.findViewById(R.id.unread);
			viewHolder.noNetworkLayout = convertView.findViewById(R.id.layout_no_network);
			viewHolder.messageLayout = convertView.findViewById(R.id.layout_message);
			viewHolder.actionLayout = convertView.findViewById(R.id.layout_action);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (NewMessageViewHolder)convertView.getTag();
		}

		RecentMessage recentMessage = getItem(position);
		// The category picks the row look; each branch sets visibility on the views it uses,
		// because a recycled row keeps the previous row's settings.
		switch(recentMessage.getCategory()){
		// The placeholder keeps messageLayout's space but hides its contents on a transparent
		// background.
		case Integer.MIN_VALUE:
			viewHolder.messageLayout.setVisibility(View.VISIBLE);
			viewHolder.avatar.setVisibility(View.INVISIBLE);
			viewHolder.title.setVisibility(View.INVISIBLE);
			viewHolder.summary.setVisibility(View.INVISIBLE);
			viewHolder.time.setVisibility(View.INVISIBLE);
			viewHolder.unread.setVisibility(View.INVISIBLE);
			viewHolder.noNetworkLayout.setVisibility(View.GONE);
			viewHolder.actionLayout.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.color.transparent);
			break;
		// The no-network row hides the message and action layouts and shows only the settings
		// prompt.
		case Integer.MAX_VALUE:
			viewHolder.messageLayout.setVisibility(View.GONE);
			viewHolder.actionLayout.setVisibility(View.GONE);
			viewHolder.noNetworkLayout.setVisibility(View.VISIBLE);
			viewHolder.noNetworkLayout.setOnClickListener(noNetworkClickListener);
			break;
		default:
			viewHolder.messageLayout.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.find_tutor_mid_selector);
			viewHolder.avatar.setVisibility(View.VISIBLE);
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.summary.setVisibility(View.VISIBLE);
			viewHolder.time.setVisibility(View.VISIBLE);
			viewHolder.noNetworkLayout.setVisibility(View.GONE);
			viewHolder.actionLayout.setVisibility(View.VISIBLE);
			viewHolder.title.setText(recentMessage.getTitle());
			SpannableStringBuilder text = EmojiManager.getInstace().getExpressionString(context, recentMessage.getText(), 0);
			viewHolder.summary.setText(text);
			// The time shows only when the expanded text is non-empty; otherwise it is cleared.
			if(text.length() != 0){
				viewHolder.time.setText(StringDateUtils.getRecentMessageTime(recentMessage.getTime()));
			}else {
				viewHolder.time.setText("");
			}
			int unread = recentMessage.getUnread();
			if(unread > 0){
				viewHolder.unread.setVisibility(View.VISIBLE);
				// Counts of 100 or more show "99"; for example, 150 shows "99" and 7 shows "7".
				if(unread >= 100){
					viewHolder.unread.setText("99");
				}else {
					viewHolder.unread.setText(String.valueOf(unread));
				}
			}else {
				viewHolder.unread.setVisibility(View.INVISIBLE);
			}
			String url = recentMessage.getAvatar();
			// The default avatar is set first, so a recycled row does not keep the previous row's
			// picture while the new one loads.
			viewHolder.avatar.setImageResource(R.drawable.avatar_find_default);
			// An empty URL passes "" to the loader; otherwise "!100.jpg" is appended, so a URL
			// ending in avatar.png becomes avatar.png!100.jpg.
			if(TextUtils.isEmpty(url)){
				imageLoader.displayImage("", viewHolder.avatar, displayOptions);
			}else {
				imageLoader.displayImage(url + "!100.jpg", viewHolder.avatar, displayOptions);
			}

			// The last row gets its own selector; since the check uses items.size, a trailing
			// placeholder means the chat row before it is not treated as last.
			if(position == (this.items.size() - 1)){
				convertView.setBackgroundResource(R.drawable.find_tutor_mid_one_selector);
			}else {
				convertView.setBackgroundResource(R.drawable.find_tutor_mid_selector);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Keeps each row's child views, so findViewById runs only when a row is first inflated.
	 */
	private static class NewMessageViewHolder{
		ImageView avatar;
		TextView title;
		TextView summary;
		TextView time;
		TextView unread;
		View noNetworkLayout;
		View messageLayout;
		View actionLayout;
	}
}
