/*
 * Binds a list of FindUser records to follow/fan rows showing avatar, name, campus, gender and
 * verified badge, and on fan pages a follow toggle button. Tapping a row opens that user's
 * personal page through FindItemClickListener. Tapping the button goes through
 * FollowButtonClickListener to requestFollowChange, whose FollowRequestHandler updates the item
 * and button and then calls updateFollowStatus to store and broadcast the new state. The data
 * methods change the shared items list. A FollowActionListener must be set before any follow
 * button is tapped, because both listeners call it without a null check.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.zhangshangxiyou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindFollowAdapter extends BaseAdapter {

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	Context context;

	/**
	 * Only the value "fans" shows the follow button; any other page type hides it.
	 */
	private String pageType;

	public FindFollowAdapter(Context context, List<FindUser> items, ImageLoader imageLoader,
			DisplayImageOptions displayOptions, String pageType) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.context = context;
		this.pageType = pageType;
	}

	public List<FindUser> items;


	/**
	 * Swaps the list without notifying, so the ListView is not redrawn until a later
	 * notifyDataSetChanged.
	 */
	public void setList(List<FindUser> newItems) {
		items = newItems;
	}

	public void replaceData(List<FindUser> newItems) {
		items = newItems;
		notifyDataSetChanged();
	}

	/**
	 * Clears the list in place, so any list the caller passed in and still holds is emptied too.
	 */
	public void clearData() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends to the same list instance, so the list given to the constructor or replaceData must
	 * be modifiable.
	 */
	public void appendData(List<FindUser> moreItems) {
		items.addAll(moreItems);
		notifyDataSetChanged();
	}

	/**
	 * The cast needs the list to be an ArrayList; any other List type throws ClassCastException
	 * here.
	 */
	public ArrayList<FindUser> getData() {
		return (ArrayList<FindUser>) items;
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
		// The row position doubles as the id, so ids do not stay with a user when the data
		// changes.
		return position;
	}
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView headerImage;
		TextView nameText;
		TextView campusText;
		ImageView genderImage;
		ImageView verifyImage;
		Button followButton;
	}

	public LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindFollowAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.follow_and_fans_item, null);
			holder.headerImage = (ImageView) convertView.findViewById(R.id.follow_header_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.follow_name_text);
			holder.campusText = (TextView) convertView.findViewById(R.id.follow_campus_text);
			holder.genderImage = (ImageView) convertView.findViewById(R.id.follow_gender_image);
			holder.verifyImage = (ImageView) convertView.findViewById(R.id.image_verify);
			holder.followButton = (Button) convertView.findViewById(R.id.follow_btn);
			convertView.setTag(holder);
		} else {
			holder = (FindFollowAdapter.ViewHolder) convertView.getTag();
		}

		final FindUser item = items.get(position);
		String headerUrl = item.getAvatarUrl();
		String gender = item.getSex();
		// The button background shows the current state: a user already followed gets the unfollow
		// style.
		final boolean follow = item.isFollow();
		if (follow) {
			holder.followButton.setBackgroundResource(R.drawable.btn_unfollow_green_selector);
		} else {
			holder.followButton.setBackgroundResource(R.drawable.btn_follow_green_selector);
		}
		if (!TextUtils.isEmpty(headerUrl)) {
			imageLoader.displayImage(headerUrl, holder.headerImage, displayOptions);
		} else {
			// Cancels any pending load on this recycled ImageView, so an earlier row's avatar
			// cannot arrive after the default image is set.
			imageLoader.cancelDisplayTask(holder.headerImage);
			holder.headerImage.setImageDrawable(null);
			holder.headerImage.setBackgroundResource(R.drawable.avatar_find_default);
		}
		holder.nameText.setText(item.getName());
		// Accepts both the English and the Chinese gender values. Any other value, or an empty
		// one, hides the icon.
		if (!TextUtils.isEmpty(gender)) {
			if (gender.equals("girl") || gender.equals("女")) {
				holder.genderImage.setVisibility(View.VISIBLE);
				holder.genderImage.setImageResource(R.drawable.icon_user_gender_female_small);
			} else if (gender.equals("boy") || gender.equals("男")) {
				holder.genderImage.setVisibility(View.VISIBLE);
				holder.genderImage.setImageResource(R.drawable.icon_user_gender_male_small);
			} else {
				holder.genderImage.setVisibility(View.GONE);
			}
		} else {
			holder.genderImage.setVisibility(View.GONE);
		}
		holder.campusText.setText(item.getCampusName());
		String isVerify = item.getIsVerified();
		// Uses INVISIBLE rather than GONE, so the badge keeps its layout space when hidden.
		if (!TextUtils.isEmpty(isVerify) && isVerify.equals("true")) {
			holder.verifyImage.setVisibility(View.VISIBLE);
		} else {
			holder.verifyImage.setVisibility(View.INVISIBLE);
		}

		if (pageType.equals("fans")) {
			holder.followButton.setVisibility(View.VISIBLE);
			// Even on fan pages, the button is hidden on the current user's own row and for users
			// whose type is 1.
			if (item.getUserId() != UserPreferences.getInstance().getCurrentUserId()
					&& item.getUserType() != 1) {
				holder.followButton.setVisibility(View.VISIBLE);
				// A new listener is bound on every bind and captures this row's follow state and
				// item, so a recycled row never acts on an earlier user.
				holder.followButton.setOnClickListener(new FollowButtonClickListener(this, follow, item, holder));
			} else {
				holder.followButton.setVisibility(View.GONE);
			}
		} else {
			holder.followButton.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new FindItemClickListener(this, item));
		return convertView;
	}

	/**
	 * Builds the header with action, current user id and target id, then sends it through
	 * FindRequest. The reply goes to FollowRequestHandler, which updates the item and button. The
	 * lock covers only building and sending, not the reply.
	 */
	synchronized final void requestFollowChange(String action, final FindUser item, final Button button) {
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", action);
		requestHeader.getExtra().put("userId", Long.toString(UserPreferences.getInstance().getCurrentUserId()));
		requestHeader.getExtra().put("to", Long.toString(item.getUserId()));
		FindRequest findRequest = new FindRequest();
		RequestCallback requestCallback = new FollowRequestHandler(this, action, item, button);
		findRequest.getPersonalPageInfoData(requestHeader, requestCallback);
	}

	FollowActionListener followListener;

	public void setFollowInterface(FollowActionListener listener) {
		this.followListener = listener;
	}

	interface FollowActionListener {
		void onFollowChanged(boolean follow);

		void onRequestFinished();
	}

	/**
	 * Writes the new follow state into the local find-info store, then broadcasts the user id and
	 * state in a bundle under the "status" extra.
	 */
	final void updateFollowStatus(long userId, boolean follow) {
		DAOManager.getInstance().getFindInfoDAO(context).setFollow(userId, follow);
		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updateFollowStatus");
		intent.setAction("com.ralretec.microcmapus.fans");
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putBoolean("isFollow", follow);
		intent.putExtra("status", bundle);
		context.sendBroadcast(intent);
	}

}
