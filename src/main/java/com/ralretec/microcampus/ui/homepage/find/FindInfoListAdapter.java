/*
 * Binds a list of CachedInfo posts to list rows. getView reuses each row through a
 * FindInfoViewHolder kept as the view's tag and fills every child view from the row's item:
 * content gets emoji and clickable web links, and the images show as one picture or a grid. It
 * then attaches fresh listener objects that capture that item. Those listeners call back into the
 * adapter's package-visible members: context, showImages, requestPraise, broadcastPraise and
 * praiseListener. The update methods change matching items in place and then call
 * notifyDataSetChanged so visible rows rebind. setPraiseListener must be called before any praise
 * tap.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.common.ShowWebImageActivity;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;
import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.view.FixedGridView;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.ralretec.zhangshangxiyou.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * find info list adapter
 * 
 */
public class FindInfoListAdapter extends BaseAdapter {

	/**
	 * The list passed in is kept by reference, not copied, so clearData and appendData change the
	 * caller's list. It must be non-null for getCount and mutable for those calls.
	 */
	private List<CachedInfo> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private int imageSize = 0;
	/**
	 * Package-visible so the row listener classes can start activities and show toasts through it.
	 */
	Context context;
	/**
	 * Stays null until setPraiseListener is called, and requestPraise and PraiseRequestCallback
	 * call it without checking, so it must be set before any praise tap.
	 */
	PraiseListener praiseListener;
	ShareResultListener actionListener;
	/**
	 * Read on each bind in getView, and true by default, so labels open their label page unless
	 * this is turned off.
	 */
	private boolean labelClickable=true;
	private String isVerify="false";

	

	public FindInfoListAdapter(Context context, List<CachedInfo> items,
			ImageLoader imageLoader, DisplayImageOptions displayOptions,
			ShareResultListener actionListener) {
		this.items = items;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.actionListener = actionListener;
		imageSize = AppPreferences.getInstance().getDeviceWidth() / 4;
	}
	/**
	 * 设置点赞操作的监听器
	 *
	 * @param praiseListener 点赞操作回调监听器
     */
	public void setPraiseListener(PraiseListener praiseListener){
		this.praiseListener=praiseListener;
	}

	/**
	 * 点赞请求开始和结束时的回调
	 *
	 */
	interface  PraiseListener{
		/**
		 * Called by requestPraise just before the request is sent.
		 */
		void onPraiseStarted();
		/**
		 * Called by PraiseRequestCallback on both success and failure, so each started call is
		 * paired with one finished call.
		 */
		void onPraiseFinished();
	}

	/***
	 * get data
	 * @return  current data
	 */
	public List<CachedInfo> getData()
	{
		return items;
	}
	
	public void clearData()
	{
		// Empties the current list in place, which is the caller's own list if it came from the
		// constructor or setData.
		items.clear();
		notifyDataSetChanged();
	}
	
	public void setIsVerify(String isVerify){
		this.isVerify=isVerify;
		this.notifyDataSetChanged();
	}

	
	/***
	 * set data
	 * @param items
	 */
	public void setData(List<CachedInfo> items) {
		// Only the reference is replaced. Later appendData and clearData act on this list, so it
		// must support addAll and clear; an unmodifiable list throws
		// UnsupportedOperationException.
		this.items = items;
		notifyDataSetChanged();
	}

	/***
	 * add data
	 * @param items
	 */
	public void appendData(List<CachedInfo> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/***
	 * update praise status and praise count
	 * @param isPraise
	 * @param praiseCount
	 * @param infoId
	 */
	public void updatePraise(boolean isPraise, int praiseCount, long infoId) {
		// Matches by post id, so every copy of that post in the list is updated. The given state
		// is written as is, not toggled. Nothing is redrawn when the list is null or empty.
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CachedInfo cachedInfo = items.get(i);
				if (cachedInfo.getId() == infoId) {
					cachedInfo.setPraised(isPraise);
					cachedInfo.setPraiseCount(praiseCount);
				}
			}
			notifyDataSetChanged();
		}
	}

	/***
	 * update user info
	 * @param name
	 * @param sex
	 * @param campusName
	 * @param avatarUrl
	 * @param userId
	 * @param isVerified
	 */
	public void updateUserInfo(String name, String sex, String campusName,
			String avatarUrl, long userId, String isVerified) {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CachedInfo cachedInfo = items.get(i);
				// Matches by author id rather than post id, so every post by that user picks up
				// the new profile at once; for example, three posts by one user all change name
				// together.
				if (cachedInfo.getUserId() == userId) {
					cachedInfo.setName(name);
					cachedInfo.setSex(sex);
					cachedInfo.setCampusName(campusName);
					cachedInfo.setAvatarUrl(avatarUrl);
					cachedInfo.setIsVerified(isVerified);
				}
			}
			notifyDataSetChanged();
		}
	}

	/***
	 * update user name
	 * @param name
	 * @param userId
	 */
	public void updateName(String name, long userId) {
		// Uses the same author-id matching as updateUserInfo but changes only the name. updateSex,
		// updateAvatar and updateCampusName below follow this pattern for one field each.
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CachedInfo cachedInfo = items.get(i);
				if (cachedInfo.getUserId() == userId) {
					cachedInfo.setName(name);
				}
			}
			notifyDataSetChanged();
		}
	}

	/***
	 * update sex
	 * @param sex
	 * @param userId
	 */
	public void updateSex(String sex, long userId) {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CachedInfo cachedInfo = items.get(i);
				if (cachedInfo.getUserId() == userId) {
					cachedInfo.setSex(sex);
				}
			}
			notifyDataSetChanged();
		}
	}

	/***
	 * update avatar
	 * @param avatarUrl
	 * @param userId
	 */
	public void updateAvatar(String avatarUrl, long userId) {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CachedInfo cachedInfo = items.get(i);
				if (cachedInfo.getUserId() == userId) {
					cachedInfo.setAvatarUrl(avatarUrl);
				}
			}
			notifyDataSetChanged();
		}
	}

	/***
	 * update campus
	 * @param campusName
	 * @param userId
	 */
	public void updateCampusName(String campusName, long userId) {
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CachedInfo cachedInfo = items.get(i);
				if (cachedInfo.getUserId() == userId) {
					cachedInfo.setCampusName(campusName);
				}
			}
			notifyDataSetChanged();
		}
	}

	/***
	 * update praise and comment count
	 * @param isPraise
	 * @param praiseCount
	 * @param commentCount
	 * @param infoId
	 */
	public void updatePraiseAndComment(boolean isPraise, int praiseCount,
			int commentCount, long infoId) {
		// Matches by post id like updatePraise and also sets the comment count.
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CachedInfo cachedInfo = items.get(i);
				if (cachedInfo.getId() == infoId) {
					cachedInfo.setPraised(isPraise);
					cachedInfo.setPraiseCount(praiseCount);
					cachedInfo.setCommentCount(commentCount);
				}
			}
			notifyDataSetChanged();
		}
	}

	/***
	 * update follow 
	 * @param userId
	 * @param isFollow
	 */
	public void updateFollow(long userId, boolean isFollow) {
		// Matches by author id. This keeps the follow flag current, which AvatarClickListener
		// passes to the home page as the isFollow extra.
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				CachedInfo cachedInfo = items.get(i);
				if (cachedInfo.getUserId() == userId) {
					cachedInfo.setFollow(isFollow);
				}
			}
			notifyDataSetChanged();
		}
	}

	/***
	 * get the size of element
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/***
	 * get item by index
	 */
	@Override
	public CachedInfo getItem(int position) {
		return items.get(position);
	}

	/***
	 * get item id by index
	 */
	@Override
	public long getItemId(int position) {
		// Returns the position, not the post id, so an item's id changes when items before it are
		// added or removed.
		return position;
	}

	/***
	 * build the ui view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindInfoViewHolder holder;
		// A new row is inflated and its child views are looked up once; later binds of the same
		// view reuse the holder stored as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.find_info_item, null);
			holder = new FindInfoViewHolder();
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.image_find_info_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_find_info_name);
			holder.sexView = (ImageView) convertView
					.findViewById(R.id.image_find_info_sex);
			holder.campusView = (TextView) convertView
					.findViewById(R.id.text_find_info_campus);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.text_find_info_time);
			holder.contentView = (TextViewFixTouchConsume) convertView
					.findViewById(R.id.text_find_info_content);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_find_info);
			holder.imageGrid = (FixedGridView) convertView
					.findViewById(R.id.grid_find_info_image);
			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_find_comment);
			holder.commentCountView = (TextView) convertView
					.findViewById(R.id.text_find_comment_count);
			holder.praiseLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_find_praise);
			holder.praiseIconView = (ImageView) convertView
					.findViewById(R.id.image_find_praise);
			holder.praiseCountView = (TextView) convertView
					.findViewById(R.id.text_find_praise_count);
			holder.moreLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_find_more);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.label_text);
			holder.labelIconView = (ImageView) convertView
					.findViewById(R.id.label_image);
			holder.verifyView=(ImageView)convertView.findViewById(R.id.image_verify);
			convertView.setTag(holder);
		} else {
			holder = (FindInfoViewHolder) convertView.getTag();
		}
		
		
		// final so the listener objects created below capture this row's item.
		final CachedInfo info = items.get(position);
		
		
		String avatarUrl = info.getAvatarUrl();
		// Cancelling matters on a recycled row: a load started earlier for the previous item would
		// otherwise finish later and replace the default avatar with the wrong picture.
		if (TextUtils.isEmpty(avatarUrl)) {
			imageLoader.cancelDisplayTask(holder.avatarView);
			holder.avatarView.setImageResource(R.drawable.avatar_find_default);
		} else {
			// The load is bound to holder.avatarView, so a load for an item this row no longer
			// shows is cancelled instead of completing into it.
			holder.avatarView.setImageResource(R.drawable.avatar_find_default);
			imageLoader.displayImage(avatarUrl, holder.avatarView, displayOptions,
					new AvatarLoadListener(this, holder));
		}

		String name = info.getName();
		// Every view is set in both branches because a recycled row still shows the values of the
		// item it held before.
		if (TextUtils.isEmpty(name)) {
			holder.nameView.setText("");
		} else {
			holder.nameView.setText(info.getName());
		}

		String sex = info.getSex();
		if (TextUtils.isEmpty(sex)) {
			holder.sexView.setVisibility(View.GONE);
		} else {
			// Accepts either English or Chinese gender values. Any other non-empty value hides the
			// icon, as an empty one does.
			if (info.getSex().equals("boy") || info.getSex().equals("男")) {
				holder.sexView.setVisibility(View.VISIBLE);
				holder.sexView
						.setImageResource(R.drawable.icon_user_gender_male_big);
			} else if(info.getSex().equals("girl") || info.getSex().equals("女")){
				holder.sexView.setVisibility(View.VISIBLE);
				holder.sexView
						.setImageResource(R.drawable.icon_user_gender_female_big);
			} else {
				holder.sexView.setVisibility(View.GONE);
			}
		}

		String campusName = info.getCampusName();
		if (!TextUtils.isEmpty(campusName)) {
			holder.campusView.setText(campusName);
		} else {
			holder.campusView.setText("");
		}

		String content = info.getContent();
		holder.timeView.setText(StringDateUtils.getFindInfoTime(info
				.getCreateAt()));
		
		if (!TextUtils.isEmpty(content)) {
			holder.contentView
					.setMovementMethod(TextViewFixTouchConsume.LinkTouchMovementMethod.getInstance());
			holder.contentView.setVisibility(View.VISIBLE);
			// The text goes through EmojiManager first, and links are then searched in its result,
			// so match offsets refer to that text.
			SpannableStringBuilder sb = EmojiManager.getInstace().getExpressionString(context, content, 1);
			String regex = "http(s)?://+[0-9A-Za-z:/[-]_#[?][=][.][&]]*";
			Pattern patt = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = patt.matcher(sb);
			// Spans go on a copy with the same text as sb, so the match offsets line up;
			// SpannableString also copies the spans already on sb.
			SpannableString spannableString = new SpannableString(sb);
			int end = 0;
			// find(end) restarts the search after the previous match. Every match is at least
			// seven characters long, so end always grows and the loop ends. Each span runs from
			// the start of the match to its end.
			while (matcher.find(end)) {
			    end = matcher.end();
			    String group = matcher.group();
			    WebLinkSpan linkSpan = new WebLinkSpan(group,context);
			    spannableString.setSpan(linkSpan, end - group.length(), end,
			            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.contentView.setText(spannableString);
		} else {
			holder.contentView.setVisibility(View.GONE);
		}

		List<String> miniImageUrls = info.getMiniImageUrls();
		if (miniImageUrls != null && !miniImageUrls.isEmpty()) {
			// A single thumbnail goes to the large image view, with a placeholder set first. Two
			// or more go to a grid with a new ImageGridAdapter on each bind. Taps on either open
			// the full-size list from getImageUrls.
			if (miniImageUrls.size() == 1) {
				holder.imageView.setImageResource(R.drawable.pic_default);
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageGrid.setVisibility(View.GONE);
				imageLoader.displayImage(miniImageUrls.get(0), holder.imageView,
						displayOptions);
			} else {
				holder.imageView.setVisibility(View.GONE);
				holder.imageGrid.setVisibility(View.VISIBLE);
				ImageGridAdapter adapter=new ImageGridAdapter(context, miniImageUrls,
						imageLoader, displayOptions);
				holder.imageGrid.setAdapter(adapter);
			}
		} else {
			holder.imageView.setVisibility(View.GONE);
			holder.imageGrid.setVisibility(View.GONE);
		}

		int commentCount = info.getCommentCount();
		// A zero count shows the label text instead of a number; for example, 0 shows 评论 and 3
		// shows 3.
		if (commentCount == 0) {
			holder.commentCountView.setText("评论");
		} else {
			holder.commentCountView.setText(commentCount + "");
		}

		int praiseCount = info.getPraiseCount();
		if (praiseCount == 0) {
			holder.praiseCountView.setText("赞");
		} else {
			holder.praiseCountView.setText(praiseCount + "");
		}

		if (info.isPraised()) {
			holder.praiseIconView
					.setBackgroundResource(R.drawable.icon_find_praise_pressed);
		} else {
			holder.praiseIconView
					.setBackgroundResource(R.drawable.icon_find_praise_normal);
		}
		
		
		String isVerifyV=info.getIsVerified();
		// Only the exact string true shows the badge. INVISIBLE, unlike GONE, keeps the badge's
		// space, so the row layout does not shift.
		if(!TextUtils.isEmpty(isVerifyV)&&isVerifyV.equals("true")){
			holder.verifyView.setVisibility(View.VISIBLE);
		}
		else{
			holder.verifyView.setVisibility(View.INVISIBLE);
		}

		// New listeners are made on each bind so they hold this row's current item, replacing
		// those of a recycled row's previous item. The praise listener also gets the holder so the
		// server reply can change this row's icon.
		holder.avatarView.setOnClickListener(new AvatarClickListener(this,info));
		holder.commentLayout.setOnClickListener(new CommentClickListener(this,info));
		holder.praiseLayout.setOnClickListener(new PraiseClickListener(this,info,holder));
		holder.moreLayout.setOnClickListener(new FindInfoMoreClickListener(this,info));
		holder.imageView.setOnClickListener(new ImageClickListener(this,info));
		holder.imageGrid.setOnItemClickListener(new GridItemClickListener(this,info));
		
		List labels=info.getLabels();
		// Only the first label is shown, wrapped in #; for example, a label named Sports shows as
		// #Sports#. A null or empty list hides the view, so a hidden label never reaches
		// LabelClickListener's get(0).
		if(labels!=null && labels.size()>0){
			holder.labelView.setVisibility(View.VISIBLE);
			if(labels.get(0)!=null)
			holder.labelView.setText("#"+((FindLabel)labels.get(0)).getName()+"#");
		}else{
			holder.labelView.setVisibility(View.GONE);
		}
		if(labelClickable){
			holder.labelView.setOnClickListener(new LabelClickListener(this,labels));
		}else{
			// When labels are not clickable, the text takes the disabled color and no new listener
			// is set.
			holder.labelView.setTextColor(context.getResources().getColor(R.color.label_text_color_disable));
		}

		convertView.setOnClickListener(new LabelListItemClickListener(this,position));

		convertView.setOnLongClickListener(new ItemLongClickListener(this));

		return convertView;
	}


	/**
	 * Holds the child views of one row, looked up once in getView and kept as the row's tag.
	 */
	static class FindInfoViewHolder {
		ImageView avatarView;
		TextView nameView;
		ImageView sexView;
		TextView campusView;
		TextView timeView;
		TextViewFixTouchConsume contentView;
		ImageView imageView;
		FixedGridView imageGrid;
		LinearLayout commentLayout;
		TextView commentCountView;
		LinearLayout praiseLayout;
		ImageView praiseIconView;
		TextView praiseCountView;
		LinearLayout moreLayout;
		TextView labelView; 
		ImageView labelIconView;
		ImageView verifyView;
	}
	
	/**
	 * Static so it can be called with any context. The item is converted with
	 * CachedInfo.toFindInfo and sent as a fastjson JSON string under find_info. openComment goes
	 * under open_comment; CommentClickListener passes 1.
	 */
	public static void openFindInfoDetail(final Context context,final CachedInfo info,final int openComment){
		Intent intent=new Intent(context,FindInfoCenterDetailActivity.class);
		Object findInfo = CachedInfo.toFindInfo(info);
		intent.putExtra("find_info", com.alibaba.fastjson.JSON.toJSONString(findInfo));
		intent.putExtra("open_comment", openComment);
		context.startActivity(intent);
	}

	/**
	 *  显示某一张图
	 * @param urls 地址
	 * @param position 当前是第几张
     */
	void showImages(List<String> urls,int position){
		// Adds a comma after each URL; for example, [a, b] gives "a,b,". An empty list gives an
		// empty string, and then no viewer starts. position is the index of the image to show
		// first.
		StringBuffer imageUrls = new StringBuffer();
		for (int i = 0; i < urls.size(); i++) {
			imageUrls.append(urls.get(i)).append(",");
		}
		if (!TextUtils.isEmpty(imageUrls.toString())) {
			Intent intent = new Intent();
			intent.putExtra("image_urls", imageUrls.toString());
			intent.putExtra("position", position);
			intent.putExtra("type", "others");
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * 执行点赞操作
	 * @param action 点赞
	 * @param info 详情信息
     */
	void requestPraise(String action, final CachedInfo info, final ImageView praiseIconView){
		// Nothing changes locally here. status sends the praised state before the toggle: 1 if
		// already praised, 0 if not. The flag and count change only in PraiseRequestCallback once
		// the server replies.
		praiseListener.onPraiseStarted();
		RequestHeader header = new RequestHeader();
		header.getExtra().put("action", action);
		header.getExtra().put("shareId", String.valueOf(info.getId()));
		header.getExtra().put("status", info.isPraised()?"1":"0");

		FindRequest findRequest = new FindRequest();
		findRequest.getInfoCenterData(header, new PraiseRequestCallback(this,info,praiseIconView));
	}
	/**
	 * 保存点赞状态并广播通知点赞状态变化
	 * @param info 详情
     */
	void broadcastPraise(CachedInfo info){
		// The new state is saved through the find info DAO first and then broadcast. The post id,
		// praised flag and count go in a Bundle under the praise extra.
		DAOManager.getInstance().getFindInfoDAO(context).updatePraise(info.getId(),info.isPraised(),info.getPraiseCount());

		Intent intent = new Intent();
		intent.setAction("com.ralretec.microcampus.find.updatePraise");
		Bundle bundle = new Bundle();
		bundle.putLong("infoId", info.getId());
		bundle.putBoolean("isPraise", info.isPraised());
		bundle.putInt("praiseCount", info.getPraiseCount());
		intent.putExtra("praise", bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * 设置执行标签点击事件的可用性
	 *
	 * @param labelClickable true可用false不可用
     */
	public void setLabelClickble(boolean labelClickable){
		// Affects only later binds. notifyDataSetChanged is not called, so rows already on screen
		// keep their label behavior until they rebind.
		this.labelClickable=labelClickable;
	}
}
