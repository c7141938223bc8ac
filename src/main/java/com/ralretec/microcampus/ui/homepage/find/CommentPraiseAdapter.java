/*
 * Binds one list, either comments or praises (likes), to rows that show a user's avatar, name,
 * gender icon, verification badge, a time and a line of text in which web links are made
 * clickable. An int type picks the list: 0 reads comments and any other value reads praises.
 * getCount, getItem and getView all branch on that type, so the type and the list it names must be
 * set together. Each row gets a CommentPraiseClickListener holding the adapter and the row
 * position, and that listener reads the public lists again when the row is tapped.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Context;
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
import com.ralretec.microcampus.ui.common.CommentPopup;
import com.ralretec.microcampus.ui.homepage.find.model.FindComment;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraise;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;
import com.ralretec.microcampus.util.EmojiManager;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.view.TextViewFixTouchConsume;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentPraiseAdapter extends BaseAdapter{

	Context context;
	/**
	 * Both lists start empty, so the list the type does not select stays a valid empty list rather
	 * than null.
	 */
	public List<FindComment> comments = new ArrayList<FindComment>();
	public List<FindPraise> praises = new ArrayList<FindPraise>();
	public LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * 0 selects comments; every other value selects praises.
	 */
	private int type = 0;
	CommentPopup.FindCommentListener listener;
	
	/**
	 * The list is cast unchecked according to the type. With type 0 it must hold FindComment
	 * items, otherwise FindPraise items, or a ClassCastException surfaces later when getView reads
	 * an element.
	 */
	public <E> CommentPraiseAdapter(Context context, List<E> list, ImageLoader imageLoader, DisplayImageOptions displayOptions , int type ,CommentPopup.FindCommentListener listener){
		this.type = type;
		if(type == 0){//评论
			comments = (List<FindComment>) list;
		}else{//赞
			praises = (List<FindPraise>) list;
		}
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.context = context;
	}
	/**
	 * 设置评论列表
	 */
	public void setmCommentList(List<FindComment> comments) {
		this.comments = comments;
	}

	/**
	 * 设置点赞列表
	 */
	public void setmPraiseList(List<FindPraise> praises) {
		this.praises = praises;
	}
	/**
	 * 获取评论列表
	 */
	public List<FindComment> getmCommentList() {
		return comments;
	}

	/**
	 * 获取点赞列表
	 */
	public List<FindPraise> getmPraiseList() {
		return praises;
	}
	/**
	 * 设置type
	 */
	public void setType(int type){
		// Only stores the value; the caller has to call notifyDataSetChanged for the list to
		// redraw from the other data set.
		this.type = type;
	}

	@Override
	public int getCount() {
		if(type == 0){
			return comments.size();
		}else{
			return praises.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(type == 0){
			return comments.get(position);
		}else{
			return praises.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CommentPraiseViewHolder viewHolder;
		// New rows cache their child views in a holder stored as the tag, and recycled rows reuse
		// it. Anything set below must be set on every pass, or values from an earlier row stay
		// visible.
		if(convertView == null){
			viewHolder = new CommentPraiseViewHolder();
			convertView = inflater.inflate(R.layout.find_comment_praise_item, null);  
			viewHolder.layout = (LinearLayout)convertView.findViewById(R.id.layout_find_comment_praise);
			viewHolder.avatarImage = (ImageView)convertView.findViewById(R.id.image_find_info_avatar);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.text_find_info_name);//姓名
			viewHolder.sexImage = (ImageView)convertView.findViewById(R.id.image_find_info_sex);//性别
			viewHolder.verifyImage = (ImageView)convertView.findViewById(R.id.image_verify);//官方认证
			viewHolder.contentText = (TextViewFixTouchConsume)convertView.findViewById(R.id.text_find_info_content);//文本内容
			viewHolder.timeText = (TextView)convertView.findViewById(R.id.text_find_info_time);//时间
			viewHolder.lineView = (TextView)convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (CommentPraiseViewHolder)convertView.getTag();
		}

		String avatarUrl = null;//头像
		String name = null;//姓名
		String sex = null;
		Date dateTime = null;
		String content = null;
		FindUser findUser = null;
		if(type == 0){//评论
			FindComment findComment = comments.get(position);
			content = findComment.getContent();
			dateTime = findComment.getTime();
			findUser = findComment.getFindUser();
		}else{//赞
			FindPraise findPraise = praises.get(position);
			dateTime = findPraise.getTime();
			findUser = findPraise.getFindUser();
			// A praise has no text of its own, so the text line shows the praiser's campus name.
			// With no user it stays null and the line is hidden further down.
			content = findUser != null ? findUser.getCampusName() : null;
		}
		if(findUser != null){
			avatarUrl = findUser.getAvatarUrl();
			name = findUser.getName();
			sex = findUser.getSex();
			String isVerified = findUser.getIsVerified();
			// Only the exact string "true" shows the badge; INVISIBLE hides it while keeping its
			// space in the layout.
			if(!TextUtils.isEmpty(isVerified) && isVerified.equals("true")){
				viewHolder.verifyImage.setVisibility(View.VISIBLE);
			}else{
				viewHolder.verifyImage.setVisibility(View.INVISIBLE);
			}
		}
		
		// An empty or null URL shows the bundled default avatar instead of starting a load.
		if(!TextUtils.isEmpty(avatarUrl)){
			imageLoader.displayImage(avatarUrl, viewHolder.avatarImage, displayOptions);
		}else{
			viewHolder.avatarImage.setImageResource(R.drawable.avatar_find_default);
		}
		viewHolder.nameText.setText(name);
		// Only "boy" and "girl" get an icon; any other value, empty or null, removes the icon with
		// GONE.
		if(!TextUtils.isEmpty(sex)){
			if(sex.equals("boy")){
				viewHolder.sexImage.setVisibility(View.VISIBLE);
				viewHolder.sexImage.setBackgroundResource(R.drawable.icon_user_gender_male_big);
			}else if(sex.equals("girl")){
				viewHolder.sexImage.setVisibility(View.VISIBLE);
				viewHolder.sexImage.setBackgroundResource(R.drawable.icon_user_gender_female_big);
			}else{
				viewHolder.sexImage.setVisibility(View.GONE);
			}
		}else{
			viewHolder.sexImage.setVisibility(View.GONE);
		}
		viewHolder.timeText.setText(StringDateUtils.getFindInfoTimeFromDate(dateTime));
		viewHolder.shadowLayout = (LinearLayout)convertView.findViewById(R.id.shadow);
		// The content first passes through EmojiManager, and link spans are then added on top of
		// its result.
		if(!TextUtils.isEmpty(content)){
			viewHolder.contentText.setVisibility(View.VISIBLE);
			SpannableStringBuilder ssb = EmojiManager.getInstace().getExpressionString(context,content,1);
			Pattern p2 = Pattern.compile("http(s)?://+[0-9A-Za-z:/[-]_#[?][=][.][&]]*", Pattern.CASE_INSENSITIVE);   
	        Matcher m2 = p2.matcher(ssb);   
	        SpannableString spannable  = new SpannableString(ssb);   
	        int end = 0;
	        while (m2.find(end)) {  
	            end = m2.end();  
	            String tmp = m2.group(); 
	            WebLinkSpan oitem = new WebLinkSpan(tmp, context);
	            spannable.setSpan(oitem,end-tmp.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   
	        }
			viewHolder.contentText.setText(spannable);
		}else {
			viewHolder.contentText.setVisibility(View.GONE);
		}
		// Set on every bind, even when the text is hidden, so the link spans in the text receive
		// taps.
		viewHolder.contentText.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
		
		// The final row drops its divider and uses the bottom background; every other row keeps
		// the divider and the middle background.
		if(position == getCount()-1){
			viewHolder.lineView.setVisibility(View.GONE);
			viewHolder.layout.setBackgroundResource(R.drawable.bg_find_detail_list_bottom_item);
		}else {
			viewHolder.lineView.setVisibility(View.VISIBLE);
			viewHolder.layout.setBackgroundResource(R.drawable.bg_find_detail_list_mid_item);
		}
		// A new listener is attached on each bind because a recycled row now stands for a
		// different position.
		convertView.setOnClickListener(new CommentPraiseClickListener(this,position));
		return convertView;
	}

	class CommentPraiseViewHolder{
		LinearLayout layout;
		ImageView avatarImage;
		TextView nameText;
		ImageView sexImage;
		TextViewFixTouchConsume contentText;//文本内容
		TextView timeText;
		ImageView verifyImage;
		TextView lineView;
		LinearLayout shadowLayout;
	}
}
