/*
 * Feeds an emoji grid from a list, one image cell per entry, and recycles cells through a holder
 * kept in each view's tag. A cell takes one of three looks: the delete icon, a blank filler when
 * the entry has no character, or the emoji image with the emoji object stored as the image view's
 * tag.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EmojiManager.Emoji> emojis;
	/**
	 * Captured once in the constructor, so entries added to the list later are not shown until a
	 * new adapter is built.
	 */
	private int count = 0;

	public EmojiAdapter(Context context, List<EmojiManager.Emoji> list) {
		this.inflater = LayoutInflater.from(context);
		this.emojis = list;
		this.count = list.size();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiManager.Emoji emoji = emojis.get(position);
		EmojiViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new EmojiViewHolder();
			// Inflated with a null parent, so the item layout's root layout params are not
			// applied.
			convertView = inflater.inflate(R.layout.item_emoji_face, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (EmojiViewHolder) convertView.getTag();
		}

		// The delete icon is matched by drawable id before the empty-character check, so it shows
		// even if its character is empty.
		if (emoji.getId() == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			viewHolder.imageView.setImageResource(emoji.getId());
		} else if (TextUtils.isEmpty(emoji.getCharacter())) {
			convertView.setBackgroundDrawable(null);
			viewHolder.imageView.setImageDrawable(null);
		} else {
			viewHolder.imageView.setTag(emoji);
			viewHolder.imageView.setImageResource(emoji.getId());
		}
		return convertView;
	}

	class EmojiViewHolder {
		public ImageView imageView;
	}
}
